/*
 * Stores and reads app files in three places: the external cache directory (text and bitmaps), a
 * private "resources" directory from the application context (CSV, GIF and downloaded files looked
 * up by key), and a "smarun" folder on external storage (log appends and a deprecated lookup).
 * Most writers first resolve a target File through getCacheFile or getAppResourceByKey and delete
 * any old file. They then pass the stream to writeInputStreamToFile or its progress variant, which
 * copy in 1024-byte chunks and close both streams. Every context-based directory lookup needs
 * SRApplication.getContext() to be non-null. Errors are caught and turned into null or false
 * rather than thrown.
 */
package com.hp.run.activity.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.engine.common.ExecutorManager;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.RunnableProgress;
import com.hp.run.activity.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class FileManager {

    /**
     * Reads a cache file as text, applying the same slash-to-underscore mapping as
     * writeFile(String, String), so "a/b" and "a_b" name the same file. The bytes are decoded by
     * ByteArrayOutputStream.toString() with the platform default charset. It returns null for an
     * empty name, an unavailable cache directory or any read error, including a missing file,
     * which makes FileInputStream throw.
     */
    public static String readFileToString(String _fileName) {
        try {
            byte[] _buffer = new byte[1024];
            if (TextUtils.isEmpty(_fileName)) {
                return null;
            }
            File _cacheFile = getCacheFile(_fileName.replaceAll("/", "_"));
            if (_cacheFile == null) {
                return null;
            }
            InputStream _is = new FileInputStream(_cacheFile);
            ByteArrayOutputStream _baos = new ByteArrayOutputStream();
            int _length = 0;
            try {
                while ((_length = _is.read(_buffer)) != -1) {
                    _baos.write(_buffer, 0, _length);
                }
            } finally {
                // Closing in finally releases the file handle even when a read throws partway
                // through.
                _is.close();
            }
            _baos.close();
            return _baos.toString();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Writes the stream into the root of the resources directory under the name as given, with no
     * slash mapping. It returns the absolute path of the written file, or null if the directory is
     * unavailable or the copy reports failure.
     */
    public static String writeCsv(String _fileName,InputStream _inputStream){
        File _resourceFile = null;
        try {
            _resourceFile = getResourceRootFile();
            if (_resourceFile == null){
                return null;
            }
            if (!_resourceFile.exists()){
                _resourceFile.mkdirs();
            }
            File _csvFile = new File(_resourceFile,_fileName);
            if (_csvFile.exists()){
                _csvFile.delete();
            }
            _csvFile.createNewFile();
            if (!writeInputStreamToFile(_csvFile,_inputStream)){
                return null;
            }
            return _csvFile.getAbsolutePath();
        }catch (Exception _e){
            _e.printStackTrace();
        }
        return null;
    }
    /**
     * The target comes from getAppResourceByKey, which yields null when the key is empty or the
     * resources directory does not exist. The result is true only when writeInputStreamToFile
     * copied the whole stream.
     */
    public static boolean writeGif(InputStream _inputstream,String _fileName){
        try {
            File _gifFile = getAppResourceByKey(_fileName);
            if (_gifFile == null){
                return false;
            }
            if (_gifFile.exists()){
                _gifFile.delete();
            }
            return writeInputStreamToFile(_gifFile,_inputstream);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return false;
    }
    /**
     * _content is the expected total byte count of the stream. It is handed to
     * writeInputStreamToFileAndProgress, so a stream that ends early or runs long makes this
     * return false even though a partial file is left on disk.
     */
    public static boolean writeFile(InputStream _inputStream,long _content,String _fileName, RunnableProgress _runnableProgress){
        try {
            File _videoFile = getAppResourceByKey(_fileName);
            if (_videoFile == null){
                return false;
            }
            if (_videoFile.exists()){
                _videoFile.delete();
            }
            return writeInputStreamToFileAndProgress(_videoFile,_inputStream,_content,_runnableProgress);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * Same resource-directory target as writeGif, but returns the written file's absolute path
     * instead of a flag, or null on any failure.
     */
    public static String writeFile(String _fileName,InputStream _inputstream){
        try {
            File _File = getAppResourceByKey(_fileName);
            if (_File == null){
                return null;
            }
            if (_File.exists()){
                _File.delete();
            }
            _File.createNewFile();

            if (!writeInputStreamToFile(_File,_inputstream)){
                return null;
            }
            return _File.getAbsolutePath();
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Stores text in the cache directory. Empty content is rejected, so this method never writes
     * an empty file. getBytes() uses the default charset, which matches the decoding in
     * readFileToString. If getCacheFile returns null, the exists() call throws, and the catch
     * returns false.
     */
    public static boolean writeFile(String _fileName, String _content) {
        try {
            if (TextUtils.isEmpty(_fileName) || TextUtils.isEmpty(_content)) {
                return false;
            }
            Context _context = SRApplication.getContext();
            if (_context == null) {
                return false;
            }

            File _cacheFile = getCacheFile(_fileName.replaceAll("/", "_"));
            if (_cacheFile.exists()) {
                _cacheFile.delete();
            }
            InputStream _is = new ByteArrayInputStream(_content.getBytes());
            return writeInputStreamToFile(_cacheFile, _is);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }
    /**
     * Unlike the text methods, the name is used without slash mapping. The result is the absolute
     * path of the written image, or null when the name is empty, the bitmap is missing or
     * recycled, or writing fails.
     */
    public static String writeCacheBitmap(String _fileName, Bitmap _bm, int _quality, Bitmap.CompressFormat _format) {
        FileOutputStream _fos = null;
        try {
            if (TextUtils.isEmpty(_fileName)) {
                return null;
            }
            if (_bm == null || _bm.isRecycled()) {
                return null;
            }
            File _cacheFile = getCacheFile(_fileName);
            if (_cacheFile == null) {
                return null;
            }
            // An existing file that cannot be deleted stops the write here instead of writing over
            // it.
            if (_cacheFile.exists() && !_cacheFile.delete()) {
                return null;
            }
            _fos = new FileOutputStream(_cacheFile);
            // Quality is clamped to the 0..100 range that Bitmap.compress accepts. For example,
            // 150 becomes 100 and -5 becomes 0.
            if (_quality > 100) {
                _quality = 100;
            } else if (_quality < 0) {
                _quality = 0;
            }
            _bm.compress(_format, _quality, _fos);
            _fos.flush();
            return _cacheFile.getAbsolutePath();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        } finally {
            if (_fos != null) {
                try {
                    _fos.close();
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Only builds a File inside the cache directory without checking whether it exists. Readers
     * and writers decide whether to open or create it.
     */
    public static File getCacheFile(String _fileName) {
        try {
            if (TextUtils.isEmpty(_fileName)) {
                return null;
            }
            File _cacheDir = getCacheDir();
            if (_cacheDir == null) {
                return null;
            }
            File _result = new File(_cacheDir, _fileName);
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Uses the same slash-to-underscore mapping as the text read and write methods. It returns
     * true only when the file existed and File.delete succeeded, and false for a missing file or
     * cache directory.
     */
    public static boolean deleteCacheFileByName(String _fileName) {
        if (TextUtils.isEmpty(_fileName)) {
            return false;
        }
        _fileName = _fileName.replaceAll("/", "_");
        File _cacheDir = getCacheDir();
        if (_cacheDir == null || !_cacheDir.exists()) {
            return false;
        }
        File _destFile = new File(_cacheDir, _fileName);

        boolean _deleted = false;
        if (_destFile.exists()) {
            _deleted = _destFile.delete();
        }
        return _deleted;
    }

    /**
     * getExternalCacheDir can return null when external storage is unavailable. The mkdirs call
     * then throws, and the catch turns that into a null result. Otherwise mkdirs makes sure the
     * directory exists before callers create files in it.
     */
    protected static File getCacheDir() {
        try {
            Context _context = SRApplication.getContext();
            if (_context == null) {
                return null;
            }
            File _result = _context.getExternalCacheDir();
            _result.mkdirs();
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * The key is used as a path relative to the resources root. The returned File may not exist
     * yet, and the caller creates it.
     */
    public static File getAppResourceByKey(String _key) {
        try {
            if (StringUtil.isEmpty(_key)) {
                return null;
            }
            File _resourceRoot = getResourceRootFile();
            if (_resourceRoot == null || !_resourceRoot.exists()) {
                return null;
            }
            File _resourceFile = new File(_resourceRoot, _key);
            return _resourceFile;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    /**
     * Returns a path even when no file exists at it yet. It is null only when the key is empty or
     * the resources directory is unavailable.
     */
    public static String getResourceAbsolutePath(String _key){
        try {
            File _f = FileManager.getAppResourceByKey(_key);
            if (_f != null) {
                return _f.getAbsolutePath();
            }
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return null;
    }
    /**
     * Context.getDir creates the private "resources" directory if it is missing. The existence
     * check in getAppResourceByKey therefore only fails when that creation fails.
     */
    protected static File getResourceRootFile() {
        try {
            Context _context = SRApplication.getContext();
            if (_context == null) {
                return null;
            }
            return _context.getDir("resources", Context.MODE_PRIVATE);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Performs the same delete, create and copy steps as the boolean overload, but gives the
     * caller no result. Any failure is only printed.
     */
    @Deprecated
    protected static void writeInputStreamToFile(InputStream _inputStream, File _destFile){
        FileOutputStream _fos = null;
        try{
            byte[] _buffer = new byte[1024];
            if (_destFile == null){
                return ;
            }
            if (_inputStream == null ){
                return;
            }
            if (_destFile.exists()){
                _destFile.delete();
            }

            _destFile.createNewFile();

            _fos = new FileOutputStream(_destFile);
            int len = 0;
            while ((len = _inputStream.read(_buffer)) > 0) {
                _fos.write(_buffer, 0, len);
            }
            _fos.flush();
        }catch (Exception _e){
            _e.printStackTrace();
        }finally {
            if (_fos != null ){
                try {
                    _fos.flush();
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
                try {
                    _fos.close();
                } catch (Exception _e) {
                    _e.printStackTrace();
                }
            }

            if (_inputStream != null){
                try {
                    _inputStream.close();
                } catch (Exception _e){
                    _e.printStackTrace();
                }
            }
        }
    }
    /**
     * Copies the stream into the file, overwriting it. It returns true after the stream ends and
     * the bytes are flushed. It returns false on null arguments, on a failed createNewFile or on
     * any I/O exception. The caller's input stream is closed in every case, so it cannot be reused
     * afterward.
     */
    protected static boolean writeInputStreamToFile(File _destFile,InputStream _inputStream){
        FileOutputStream _fos = null;
        try{
            byte[] _buffer = new byte[1024];
            if (_destFile == null){
                return false;
            }
            if (_inputStream == null ){
                return false;
            }
            if (_destFile.exists()){
                _destFile.delete();
            }

            // createNewFile returns false if the file is still present, for example when the
            // delete above failed. The copy is skipped in that case.
            if(!_destFile.createNewFile()){
                return false;
            }

            _fos = new FileOutputStream(_destFile);
            int len = 0;
            while ((len = _inputStream.read(_buffer)) > 0) {
                _fos.write(_buffer, 0, len);
            }
            _fos.flush();
            return true;
        }catch (Exception _e){
            _e.printStackTrace();
            return false;
        }finally {
            // Flushing again before close is harmless after a successful copy, and it still pushes
            // buffered bytes out when the loop threw.
            if (_fos != null ){
                try {
                    _fos.flush();
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
                try {
                    _fos.close();
                } catch (Exception _e) {
                    _e.printStackTrace();
                }
            }

            if (_inputStream != null){
                try {
                    _inputStream.close();
                } catch (Exception _e){
                    _e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports progress as a percentage. The maximum is set to 100, and after each chunk the
     * current value is 100*current/_content. For example, with _content 4096 and 1024-byte reads
     * the values are 25, 50, 75 and 100. The multiplication happens in long before the cast to
     * int, so large files do not overflow the product. A _content of 0 makes the first division
     * throw, and the method returns false.
     */
    protected static boolean writeInputStreamToFileAndProgress(File _destFile,InputStream _inputStream,long _content,RunnableProgress _runnableProgress){
        FileOutputStream _fos = null;
        try{
            byte[] _buffer = new byte[1024];
            if (_destFile == null){
                return false;
            }
            if (_inputStream == null ){
                return false;
            }
            if (_destFile.exists()){
                _destFile.delete();
            }

            _destFile.createNewFile();
            // A null _runnableProgress throws here, and the catch returns false before any data is
            // written.
            _runnableProgress.setmMaxProgress(100);

            _fos = new FileOutputStream(_destFile);
            int len = 0;
            long _current = 0;
            while ((len = _inputStream.read(_buffer)) > 0) {
                _fos.write(_buffer, 0, len);
                _current = _current+len;
                _runnableProgress.setmCurrentProgress((int)(100*_current/_content));
                // The same runnable object is submitted after every chunk and mutated in between.
                // When it runs on the executor, it may already see a later percentage than the one
                // set for its own chunk.
                ExecutorManager.execute(_runnableProgress);
            }
            _fos.flush();
            // an incomplete download counts as a failure
            if (_current!=_content){
                return false;
            }
            return true;
        }catch (Exception _e){
            _e.printStackTrace();
            return false;
        }finally {
            if (_fos != null ){
                try {
                    _fos.flush();
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
                try {
                    _fos.close();
                } catch (Exception _e) {
                    _e.printStackTrace();
                }
            }

            if (_inputStream != null){
                try {
                    _inputStream.close();
                } catch (Exception _e){
                    _e.printStackTrace();
                }
            }
        }
    }
    /**
     * Checks only the resources directory. The result is false when the key is empty or the
     * directory is unavailable.
     */
    public static boolean fileExists(String _key) {
        try {
            File _file = getAppResourceByKey(_key);
            if (_file == null) {
                return false;
            }
            return _file.exists();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * Resolves the key under a "smarun" folder at the external storage root, creating that folder
     * if needed. This path does not depend on the application context.
     */
    @Deprecated
    public static File getResourceFileByKey(String _key){
        try {
            File _sdFile = Environment.getExternalStorageDirectory();
            File _srFile = new File(_sdFile, "smarun");
            if (!_srFile.exists()) {
                _srFile.mkdirs();
            }
            File _gifFile = new File(_srFile, _key);
            return _gifFile;
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return null;
    }

    /**
     * Appends one UTF-8 line, ending with the system line separator, to smarun/log.txt. It returns
     * quietly without writing when external storage is not mounted.
     */
    public static void writeLogs(String data) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                return;
            }
            File _sdFile = Environment.getExternalStorageDirectory();
            File _srFile = new File(_sdFile, "smarun");
            if (!_srFile.exists()) {
                _srFile.mkdirs();
            }
            File file = new File(_srFile, "log.txt");
            // The true flag opens the file in append mode, so earlier log lines are kept.
            fos = new FileOutputStream(file,true);
            osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(data+System.getProperty("line.separator"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (osw != null) {
                    // Closing the writer also closes the underlying FileOutputStream, so the
                    // second close below has nothing left to release.
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the storage state is exactly MEDIA_MOUNTED. A read-only mount or any other
     * state counts as absent.
     */
    public static boolean hasSdCard(){
        boolean sdCardExist = false;
        try {
            sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
            return false;
        }
        if (sdCardExist) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * Writes a JPEG at quality 100 into the external cache of the context passed in, not
     * SRApplication's, and overwrites any file with that name. It returns null when storage is not
     * mounted, the bitmap is null or writing fails.
     */
    public static File saveBitmapToSD(Context context, Bitmap newBitmap,String fileName) {
        try {
            File file = null;
            if(hasSdCard() && newBitmap != null){
                file = new File(context.getExternalCacheDir(), fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } finally {
                    fileOutputStream.close();
                }
                return file;
            }

        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * Takes a full path, so it can delete a file anywhere, not only in the cache directory. A
     * missing file is a no-op.
     */
    public static void deleteCacheFile(String _filePath) {
        try {
            File _file = new File(_filePath);
            if (_filePath != null) {
                if (!_file.exists())
                    return;
                _file.delete();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    /**
     * The null check here means a null path returns quietly instead of reaching deleteCacheFile,
     * where the File constructor would throw.
     */
    public static void deleteFile(String _mFilePaht) {
        try {
            if (_mFilePaht != null) {
                deleteCacheFile(_mFilePaht);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }
}
