/*
 * Drives the Baidu text-to-speech SDK as a lazily created singleton. The first getInstance call,
 * when the application context is available, copies the two offline model files from the app
 * assets into a folder on external storage. It then configures, authenticates and initialises the
 * synthesizer in mixed mode, pointing it at those copies. Speech requests go to the synthesizer,
 * which reports back through the listener methods here. End of playback and errors are passed to
 * the delegate, or to a static fallback delegate when none is set, and whether authentication
 * succeeded gates the plain-text speak path.
 */
package com.hp.run.activity.engine.service;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.hp.run.activity.app.SRApplication;
import com.hp.run.activity.engine.base.EngineBase;
import com.hp.run.activity.engine.delegate.EngineSpeechDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.SRLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EngineSpeech<T extends EngineSpeechDelegate> extends EngineBase<T> implements SpeechSynthesizerListener {
    /**
     * Set true only after auth and initTts both succeed in startTTS; it stays false if either
     * fails or throws.
     */
    protected boolean mAuthSucceed = false;
    protected SpeechSynthesizer mSpeechSynthesizer;
    private boolean mPhoneIdel = true;
    /**
     * Static, so every instance shares it; the delegate constructor fills it when given a non-null
     * delegate, and the notify methods use it only when getDelegate returns null.
     */
    public static EngineSpeechDelegate mDElegates;
    private static EngineSpeech sInstance;


    private EngineSpeech() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. If the application
     * context is null on that first call, the instance stays uninitialised and later calls return
     * it as is, leaving the synthesizer null so every speak call returns early.
     */
    public static synchronized EngineSpeech getInstance() {
        if (sInstance == null) {
            sInstance = new EngineSpeech();
            Context _context = SRApplication.getContext();
            if (_context != null) {
                sInstance.initialize(_context);
            }

        }
        return sInstance;
    }

    private EngineSpeech(Context _context) {
        this(_context, null);
    }

    /**
     * A null delegate leaves the static fallback untouched, so an earlier delegate is not erased.
     */
    private EngineSpeech(Context _context, T _delegate) {
        super(_context, _delegate);
        if (_delegate != null) {
            mDElegates = _delegate;
        }
    }

    private static final String SAMPLE_DIR_NAME = "smarun";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private String mSampleDirPath;

    /**
     * initialEnv has to run first, because startTTS builds the model file paths it hands to the
     * synthesizer from mSampleDirPath, which initialEnv sets.
     */
    public void initialize(Context _context) {
        super.setContext(_context);

        try {
            // 初始化语音合成环境
            initialEnv();

            // 启动TTS引擎
            startTTS();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    private void initialEnv() {
        try {
            // The folder path is worked out once per instance and reused on later calls.
            if (mSampleDirPath == null) {
                String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
                Log.e("mSampleDirPath", "" + mSampleDirPath);
            }
            makeDir(mSampleDirPath);
            // With overwrite off, a model file already on storage is kept, so the assets are
            // copied only when the target file is missing.
            copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
            copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    private void makeDir(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 将assets中的文件拷贝到目标路径。
     *
     * @param isCover 是否覆盖已存在的目标文件
     * @param source  assets中的文件名
     * @param dest    目标文件路径
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // The condition reduces to isCover or a missing target file.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getContext().getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 only at end of stream, which ends the loop; each chunk of up to
                // 1024 bytes is written using the count actually read.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Removing a partial copy matters because, with overwrite off, a truncated file
                // would otherwise count as present and never be replaced.
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startTTS() {
        try {
            // 获取语音合成对象实例
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            // 获取上下文
            mSpeechSynthesizer.setContext(getContext());
            // 设置语音合成状态监听
            mSpeechSynthesizer.setSpeechSynthesizerListener(this);
            // 设置appId
            mSpeechSynthesizer.setAppId("YOUR_APP_ID");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
            // 设置音量
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
                    mSampleDirPath + "/" + TEXT_MODEL_NAME);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                    mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
            // 进行认证
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);

            // On failure the synthesizer object is still stored but initTts is not called and
            // mAuthSucceed stays false, so speak(String) reports failure while the two-argument
            // speak still passes text through.
            if (authInfo.isSuccess()) {
                mSpeechSynthesizer.initTts(TtsMode.MIX);
                mAuthSucceed = true;
            } else {
                Log.e("Voice", authInfo.getTtsError().getDetailMessage());
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Returns quietly if called before startTTS has created the synthesizer; the values are passed
     * to the SDK as strings.
     */
    protected void setParams() {
        if (mSpeechSynthesizer == null) {
            return;
        }

        // 设置发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);
    }

    public boolean isEnabled() {
        try {
            return mAuthSucceed;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return false;
    }

    /**
     * Unlike speak(String), this checks neither authentication nor empty text, and it reports no
     * skipped request to the delegate; results arrive only through the listener callbacks under
     * the given utterance id.
     */
    public void speak(String _text, String _utteranceId) {
        try {
            if (mSpeechSynthesizer == null) {
                return;
            }

            SpeechSynthesizeBag _bag = new SpeechSynthesizeBag();
            _bag.setText(_text);
            _bag.setUtteranceId(_utteranceId);
            mSpeechSynthesizer.speak(_bag);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void speak(String _text) {
        try {
            // Skips speaking when there is no synthesizer, auth failed or the text is null or empty.
            // The skip is reported like a failed utterance, posted as the engine posts its own
            // reports, so a caller that waits for the end of speech (the run's step rhythm) is not
            // held for ever.
            if (mSpeechSynthesizer == null || !isEnabled() || TextUtils.isEmpty(_text)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySpeechFailure();
                    }
                });
                return;
            }

            mSpeechSynthesizer.speak(_text);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A null context returns without any failure report, whereas an empty string resource reaches
     * speak(String), which does report a failure.
     */
    public void speak(int _resId) {
        try {
            Context _context = getContext();
            if (_context == null) {
                return;
            }

            String _ttsString = _context.getResources().getString(_resId);
            speak(_ttsString);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void stop() {
        try {
            if (mSpeechSynthesizer == null) {
                return;
            }

            mSpeechSynthesizer.stop();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void release() {
        try {
            if (mSpeechSynthesizer == null) {
                return;
            }

            mSpeechSynthesizer.release();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Looks up the instance delegate first and falls back to the static one; with neither set, the
     * event is dropped.
     */
    protected void notifySpeechFinished() {
        try {
            EngineSpeechDelegate _delegate = getDelegate();
            if (_delegate == null) {
                _delegate = mDElegates;
            }

            if (_delegate != null) {
                _delegate.onSpeechFinished();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Uses the same delegate lookup as notifySpeechFinished, ending in onSpeechFailure instead.
     */
    protected void notifySpeechFailure() {
        try {
            EngineSpeechDelegate _delegate = getDelegate();
            if (_delegate == null) {
                _delegate = mDElegates;
            }
            if (_delegate != null) {
                _delegate.onSpeechFailure();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void setContext(Context _context) {
        super.setContext(_context);
    }

    @Override
    public void setDelegate(T _delegate) {
        super.setDelegate(_delegate);
    }

    /**
     * Only logs; of the listener callbacks, only onSpeechFinish and onError reach the delegate.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        SRLog.e("onSynthesizeStart--" + utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
        // 合成数据的回调接口，分多次回调
        SRLog.e("onSynthesizeDataArrived--" + utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        // 合成完成
        SRLog.e("onSynthesizeFinish--" + utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        // 语音开始播放
        SRLog.e("onSpeechStart--" + utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        SRLog.e("onSpeechProgressChanged--" + utteranceId);
    }

    /**
     * End of playback is the one place a successful utterance is reported to the delegate.
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        SRLog.e("onSpeechFinish--" + utteranceId);
        notifySpeechFinished();
    }

    /**
     * Any synthesis or playback error for an utterance is reported as a failure.
     */
    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Log.e("speechError", "speechError:" + speechError);
        notifySpeechFailure();
    }

    /**
     * Setting false stops playback and reports it as finished, not failed, so a caller waiting for
     * the end of speech moves on; setting true only stores the flag.
     */
    public void setmPhoneIdel(boolean mPhoneIdel) {
        try {
            this.mPhoneIdel = mPhoneIdel;
            if (!this.mPhoneIdel) {
                stop();
                notifySpeechFinished();
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
