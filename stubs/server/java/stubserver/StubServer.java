package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stands in for the app's backend and the hosts around it, which cannot be reached: the API at
 * https://www.runner-api.example/hpwy/ (answered by {@link StubApi}), the media/CDN hosts
 * media.example and images.example, the avatar hosts avatar.example and userinfo.example, and the
 * Qiniu upload service the served SDK (com.qiniu:qiniu-android-sdk:7.3.15) talks to (its zone
 * query at https://uc.qbox.me/v2/query and a multipart form POST to the upload host named there).
 *
 * It is an HTTP proxy on one loopback port: the JVM settings http(s).proxyHost/proxyPort point the
 * app's OkHttp (and Fresco, and the Qiniu SDK) at it; plain http requests arrive in absolute form,
 * https ones as "CONNECT host:443", which is answered 200 and served TLS with a self-signed
 * certificate (made with the JDK's keytool) whose names cover the https hosts of the data file.
 * Behind the proxy, one JDK HttpServer on another loopback port answers every host by its Host
 * header. Data: stubserver/data.json on the class path. Everything is kept in memory.
 *
 * Alone: java -cp <classes>:stubs/server/resources:<gson jar> stubserver.StubServer [port]
 * In-process: {@link #installProxy()} (starts it when needed) before the app's first request.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String STORE_PASS = "stubserver";
    /** JVM-wide marks, so each class loader (Robolectric sandboxes) finds the one running server. */
    static final String PROP_PORT = "stubserver.port", PROP_TRUST = "stubserver.truststore";

    final JsonObject data;
    final StubApi api;
    final SSLSocketFactory tls;
    final File trustStore;
    final int internalPort;
    final int port;
    /**
     * Upload tokens are signed and checked with this random key, made anew for each server, not
     * with an account's SecretKey as at Qiniu. So only tokens made by qiniuToken in the same run
     * pass the check in qiniuUpload, and a token from any other signer is answered 401.
     */
    final byte[] qiniuSecret = randomBytes();
    /** Files uploaded through the Qiniu form upload, by key. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    public static void main(String[] _args) throws Exception {
        int _port = start(_args.length > 0 ? Integer.parseInt(_args[0]) : 0);
        System.out.println("stub server: proxy on 127.0.0.1:" + _port + ", trust store "
                + System.getProperty(PROP_TRUST) + " (password " + STORE_PASS + ", type JKS)");
        Thread.currentThread().join();
    }

    /** Starts the server on any free loopback port (once per JVM) and returns its port. */
    public static int start() throws Exception {
        return start(0);
    }

    public static synchronized int start(int _port) throws Exception {
        String _running = System.getProperty(PROP_PORT);
        if (_running != null) {
            return Integer.parseInt(_running);
        }
        StubServer _server = new StubServer(_port);
        System.setProperty(PROP_TRUST, _server.trustStore.getAbsolutePath());
        System.setProperty(PROP_PORT, String.valueOf(_server.port));
        return _server.port;
    }

    /**
     * Starts the server if needed and routes the JVM's http and https traffic through it, trusting
     * its certificate. Must run before the app builds its OkHttp client (first request).
     */
    public static int installProxy() throws Exception {
        int _port = start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(_port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(_port));
        System.setProperty("javax.net.ssl.trustStore", System.getProperty(PROP_TRUST));
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        return _port;
    }

    StubServer(int _port) throws Exception {
        Reader _reader = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8);
        data = GSON.fromJson(_reader, JsonObject.class);
        _reader.close();
        api = new StubApi(this);

        // One self-signed certificate naming every https host of the data file.
        File _dir = File.createTempFile("stubserver", "");
        _dir.delete();
        _dir.mkdirs();
        _dir.deleteOnExit();
        File _keyStore = new File(_dir, "server.p12");
        _keyStore.deleteOnExit();
        StringBuilder _san = new StringBuilder("SAN=");
        for (JsonElement _host : data.getAsJsonArray("httpsHosts")) {
            _san.append(_san.length() > 4 ? "," : "").append("dns:").append(_host.getAsString());
        }
        Process _keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", _san.toString(), "-keystore", _keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASS, "-keypass", STORE_PASS)
                .redirectErrorStream(true).start();
        String _keytoolOut = new String(readAll(_keytool.getInputStream()), StandardCharsets.UTF_8);
        if (_keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + _keytoolOut);
        }
        KeyStore _keys = KeyStore.getInstance("PKCS12");
        InputStream _in = new FileInputStream(_keyStore);
        _keys.load(_in, STORE_PASS.toCharArray());
        _in.close();
        Certificate _cert = _keys.getCertificate("stub");
        KeyStore _trust = KeyStore.getInstance("JKS");
        _trust.load(null, null);
        _trust.setCertificateEntry("stub", _cert);
        trustStore = new File(_dir, "trust.jks");
        trustStore.deleteOnExit();
        OutputStream _out = new FileOutputStream(trustStore);
        _trust.store(_out, STORE_PASS.toCharArray());
        _out.close();
        KeyManagerFactory _kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        _kmf.init(_keys, STORE_PASS.toCharArray());
        // The first provider's TLS: SunJSSE on a plain JVM, Conscrypt inside Robolectric.
        SSLContext _context = SSLContext.getInstance("TLS");
        _context.init(_kmf.getKeyManagers(), null, null);
        tls = _context.getSocketFactory();

        InetAddress _loopback = InetAddress.getLoopbackAddress();
        final HttpServer _http = HttpServer.create(new InetSocketAddress(_loopback, 0), 50);
        _http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange _exchange) throws IOException {
                serve(_exchange);
            }
        });
        _http.setExecutor(Executors.newCachedThreadPool(DAEMON));
        // Started from a daemon thread, so its dispatcher thread is one too and never keeps a JVM alive.
        Thread _starter = DAEMON.newThread(new Runnable() {
            @Override
            public void run() {
                _http.start();
            }
        });
        _starter.start();
        _starter.join();
        internalPort = _http.getAddress().getPort();

        final ServerSocket _proxy = new ServerSocket(_port, 50, _loopback);
        port = _proxy.getLocalPort();
        DAEMON.newThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket _client = _proxy.accept();
                        DAEMON.newThread(new Runnable() {
                            @Override
                            public void run() {
                                proxy(_client);
                            }
                        }).start();
                    } catch (IOException _e) {
                        return;
                    }
                }
            }
        }).start();
    }

    // ---------------------------------------------------------------- proxy front

    /** CONNECT → 200, TLS, then the decrypted stream goes to the HttpServer; anything else goes there as is. */
    void proxy(Socket _client) {
        try {
            InputStream _in = _client.getInputStream();
            String _line = readLine(_in);
            if (_line == null) {
                _client.close();
                return;
            }
            if (_line.startsWith("CONNECT ")) {
                String _target = _line.split(" ")[1];
                while (readLine(_in).length() > 0) {
                    // the proxy headers carry nothing needed here
                }
                _client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                _client.getOutputStream().flush();
                int _colon = _target.lastIndexOf(':');
                SSLSocket _secure = (SSLSocket) tls.createSocket(_client, _target.substring(0, _colon),
                        Integer.parseInt(_target.substring(_colon + 1)), true);
                _secure.setUseClientMode(false);
                _secure.startHandshake();
                splice(_secure, new byte[0]);
            } else {
                splice(_client, (_line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (IOException _e) {
            closeQuietly(_client);
        }
    }

    void splice(final Socket _client, byte[] _prefix) throws IOException {
        final Socket _origin = new Socket(InetAddress.getLoopbackAddress(), internalPort);
        _origin.getOutputStream().write(_prefix);
        DAEMON.newThread(new Runnable() {
            @Override
            public void run() {
                pump(_client, _origin);
            }
        }).start();
        pump(_origin, _client);
    }

    static void pump(Socket _from, Socket _to) {
        try {
            InputStream _in = _from.getInputStream();
            OutputStream _out = _to.getOutputStream();
            byte[] _buffer = new byte[16384];
            int _n;
            while ((_n = _in.read(_buffer)) > 0) {
                _out.write(_buffer, 0, _n);
                _out.flush();
            }
        } catch (IOException _e) {
            // the other side went away
        }
        closeQuietly(_from);
        closeQuietly(_to);
    }

    /** Reads one header line byte by byte, so nothing after it is consumed. */
    static String readLine(InputStream _in) throws IOException {
        ByteArrayOutputStream _line = new ByteArrayOutputStream();
        int _b;
        while ((_b = _in.read()) >= 0 && _b != '\n') {
            if (_b != '\r') {
                _line.write(_b);
            }
        }
        return _b < 0 && _line.size() == 0 ? null : new String(_line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- hosts

    void serve(HttpExchange _exchange) throws IOException {
        try {
            String _host = _exchange.getRequestHeaders().getFirst("Host");
            _host = _host == null ? "" : _host.replaceFirst(":\\d+$", "").toLowerCase();
            String _path = _exchange.getRequestURI().getRawPath();
            String _method = _exchange.getRequestMethod();
            byte[] _body = readAll(_exchange.getRequestBody());
            JsonObject _qiniu = data.getAsJsonObject("qiniu");
            if (_host.equals(data.get("apiHost").getAsString())) {
                String _prefix = "/hpwy/%20";
                Object _answer = _path.startsWith(_prefix)
                        ? api.call(_method, _path.substring(_prefix.length()), query(_exchange.getRequestURI().getRawQuery()),
                                new String(_body, StandardCharsets.UTF_8))
                        : null;
                if (_answer == null) {
                    send(_exchange, 404, "application/json", json(StubApi.error(StubApi.ERR_NO_SUCH_API, "no such api")));
                } else {
                    send(_exchange, 200, "application/json; charset=utf-8", json(_answer));
                }
            } else if (_host.equals(_qiniu.get("ucHost").getAsString()) && _path.equals("/v2/query")) {
                qiniuQuery(_exchange, query(_exchange.getRequestURI().getRawQuery()));
            } else if (_host.equals(_qiniu.get("upHost").getAsString()) && _method.equals("POST")) {
                qiniuUpload(_exchange, _body);
            } else if (_method.equals("GET") && (hostIn("mediaHosts", _host) || hostIn("uploadHosts", _host))) {
                String _key = URLDecoder.decode(_path.substring(1).replace("+", "%2B"), "UTF-8");
                byte[] _file = file(_host, _key);
                if (_file == null) {
                    send(_exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(_exchange, 200, contentType(_key), _file);
                }
            } else {
                send(_exchange, 404, "text/plain", "unknown host".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException _e) {
            _e.printStackTrace();
            send(_exchange, 500, "text/plain", String.valueOf(_e).getBytes(StandardCharsets.UTF_8));
        }
    }

    boolean hostIn(String _list, String _host) {
        for (JsonElement _fileHost : data.getAsJsonArray(_list)) {
            if (_fileHost.getAsString().equals(_host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploaded files on every file host; on the media hosts (media, images) also the course CSVs
     * and placeholder GIF/WAV/PNG/MP4 files, made in code, for the keys the data file names.
     */
    byte[] file(String _host, String _key) {
        synchronized (uploads) {
            if (uploads.containsKey(_key)) {
                return uploads.get(_key);
            }
        }
        if (!hostIn("mediaHosts", _host)) {
            return null;
        }
        String _csv = api.courseCsv(_key);
        if (_csv != null) {
            return _csv.getBytes(StandardCharsets.UTF_8);
        }
        if (!api.mediaKeys.contains(_key)) {
            return null;
        }
        String _type = _key.substring(_key.lastIndexOf('.') + 1).toLowerCase();
        int _seed = _key.hashCode();
        if (_type.equals("gif")) {
            return gif(_seed);
        } else if (_type.equals("wav")) {
            return wav(_seed);
        } else if (_type.equals("png") || _type.equals("jpg")) {
            return png(_seed);
        } else if (_type.equals("mp4")) {
            return mp4();
        }
        return null;
    }

    static String contentType(String _key) {
        String _type = _key.substring(_key.lastIndexOf('.') + 1).toLowerCase();
        if (_type.equals("gif")) return "image/gif";
        if (_type.equals("wav")) return "audio/wav";
        if (_type.equals("png")) return "image/png";
        if (_type.equals("mp4")) return "video/mp4";
        if (_type.equals("csv")) return "text/csv; charset=utf-8";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- Qiniu

    /** Upload token for a key, in Qiniu's layout: AK:urlsafe-base64(HMAC-SHA1(policy)):policy. */
    String qiniuToken(String _key) {
        JsonObject _qiniu = data.getAsJsonObject("qiniu");
        Map<String, Object> _policy = new LinkedHashMap<String, Object>();
        _policy.put("scope", _qiniu.get("bucket").getAsString() + ":" + _key);
        _policy.put("deadline", System.currentTimeMillis() / 1000 + _qiniu.get("tokenSeconds").getAsLong());
        String _encoded = base64(GSON.toJson(_policy).getBytes(StandardCharsets.UTF_8));
        return _qiniu.get("ak").getAsString() + ":" + base64(hmac(_encoded)) + ":" + _encoded;
    }

    /** The SDK's zone query: which hosts to upload to (all four lists must be present). */
    void qiniuQuery(HttpExchange _exchange, Map<String, String> _query) throws IOException {
        JsonObject _qiniu = data.getAsJsonObject("qiniu");
        if (!_qiniu.get("ak").getAsString().equals(_query.get("ak"))
                || !_qiniu.get("bucket").getAsString().equals(_query.get("bucket"))) {
            send(_exchange, 401, "application/json", json(StubApi.map("error", "unknown ak or bucket")));
            return;
        }
        Map<String, Object> _up = new LinkedHashMap<String, Object>();
        JsonArray _hosts = new JsonArray();
        _hosts.add(_qiniu.get("upHost"));
        _up.put("acc", StubApi.map("main", _hosts));
        _up.put("src", StubApi.map("main", _hosts));
        _up.put("old_acc", StubApi.map("main", new JsonArray()));
        _up.put("old_src", StubApi.map("main", new JsonArray()));
        send(_exchange, 200, "application/json", json(StubApi.map("ttl", 86400, "up", _up)));
    }

    /** Form upload (multipart: file, key, token, crc32): checks token and CRC, stores the file under its key. */
    void qiniuUpload(HttpExchange _exchange, byte[] _body) throws IOException {
        String _contentType = _exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> _parts = multipart(_body, _contentType);
        String _token = _parts.containsKey("token") ? new String(_parts.get("token"), StandardCharsets.UTF_8) : "";
        String[] _tokenParts = _token.split(":");
        JsonObject _qiniu = data.getAsJsonObject("qiniu");
        JsonObject _policy = null;
        if (_tokenParts.length == 3 && _tokenParts[0].equals(_qiniu.get("ak").getAsString())
                && _tokenParts[1].equals(base64(hmac(_tokenParts[2])))) {
            _policy = GSON.fromJson(new String(Base64.getUrlDecoder().decode(_tokenParts[2]), StandardCharsets.UTF_8), JsonObject.class);
        }
        // Of the put policy, only the deadline and the key part of the scope are checked. Qiniu
        // also applies the policy's other fields and uploads into the bucket the scope names. Here
        // any other field is ignored, and the bucket part of the scope is compared with nothing.
        if (_policy == null || _policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            send(_exchange, 401, "application/json", json(StubApi.map("error", "bad token")));
            return;
        }
        String _scope = _policy.get("scope").getAsString();
        String _key = _parts.containsKey("key") ? new String(_parts.get("key"), StandardCharsets.UTF_8) : null;
        String _scopeKey = _scope.contains(":") ? _scope.substring(_scope.indexOf(':') + 1) : null;
        byte[] _file = _parts.get("file");
        if (_file == null || (_scopeKey != null && !_scopeKey.equals(_key))) {
            send(_exchange, 400, "application/json", json(StubApi.map("error", "file or key does not match the token")));
            return;
        }
        CRC32 _crc = new CRC32();
        _crc.update(_file);
        if (_parts.containsKey("crc32") && !new String(_parts.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(_crc.getValue()))) {
            send(_exchange, 406, "application/json", json(StubApi.map("error", "crc32 mismatch")));
            return;
        }
        // With no key field, the file is stored under the URL-safe Base64 of an HMAC-SHA1 of its
        // bytes, keyed with qiniuSecret. Qiniu instead names such a file by its etag hash, so the
        // same content gets a different key here than at the service.
        if (_key == null) {
            _key = base64(hmac(new String(_file, StandardCharsets.ISO_8859_1)));
        }
        synchronized (uploads) {
            uploads.put(_key, _file);
        }
        // The "hash" returned here is the upload's CRC32 in lower-case hex. Qiniu's default reply
        // carries the file's etag there instead, so the two values differ for the same file.
        send(_exchange, 200, "application/json", json(StubApi.map("key", _key, "hash", Long.toHexString(_crc.getValue()))));
    }

    /** Parts of a multipart/form-data body by field name (the raw bytes of each). */
    static Map<String, byte[]> multipart(byte[] _body, String _contentType) {
        Map<String, byte[]> _parts = new HashMap<String, byte[]>();
        int _at = _contentType == null ? -1 : _contentType.indexOf("boundary=");
        if (_at < 0) {
            return _parts;
        }
        String _boundary = _contentType.substring(_at + 9).replace("\"", "").split(";")[0].trim();
        byte[] _delimiter = ("\r\n--" + _boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary"; prefixing CRLF lets every delimiter look the same.
        byte[] _all = new byte[_body.length + 2];
        _all[0] = '\r';
        _all[1] = '\n';
        System.arraycopy(_body, 0, _all, 2, _body.length);
        int _start = indexOf(_all, _delimiter, 0);
        while (_start >= 0) {
            int _headersStart = _start + _delimiter.length + 2;
            int _next = indexOf(_all, _delimiter, _headersStart);
            if (_next < 0) {
                break;
            }
            int _headersEnd = indexOf(_all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), _headersStart);
            String _headers = new String(_all, _headersStart, _headersEnd - _headersStart, StandardCharsets.UTF_8);
            Matcher _name = Pattern.compile("name=\"([^\"]*)\"").matcher(_headers);
            if (_name.find()) {
                byte[] _value = new byte[_next - _headersEnd - 4];
                System.arraycopy(_all, _headersEnd + 4, _value, 0, _value.length);
                _parts.put(_name.group(1), _value);
            }
            _start = _next;
        }
        return _parts;
    }

    static int indexOf(byte[] _data, byte[] _pattern, int _from) {
        outer:
        for (int i = _from; i <= _data.length - _pattern.length; i++) {
            for (int j = 0; j < _pattern.length; j++) {
                if (_data[i + j] != _pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    byte[] hmac(String _text) {
        try {
            Mac _mac = Mac.getInstance("HmacSHA1");
            _mac.init(new SecretKeySpec(qiniuSecret, "HmacSHA1"));
            return _mac.doFinal(_text.getBytes(StandardCharsets.ISO_8859_1));
        } catch (Exception _e) {
            throw new IllegalStateException(_e);
        }
    }

    static String base64(byte[] _bytes) {
        return Base64.getUrlEncoder().encodeToString(_bytes);
    }

    // ---------------------------------------------------------------- placeholder media, made in code

    /** A 1x1 GIF89a of a colour taken from the key. */
    static byte[] gif(int _seed) {
        return new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) _seed, (byte) (_seed >> 8), (byte) (_seed >> 16), (byte) 0xff, (byte) 0xff, (byte) 0xff,
                0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0x02, 0x02, 0x44, 0x01, 0, 0x3b};
    }

    /** Half a second of a quiet tone, 8 kHz mono 8-bit PCM WAV; the pitch comes from the key. */
    static byte[] wav(int _seed) {
        int _rate = 8000, _samples = _rate / 2;
        double _hz = 300 + Math.abs(_seed % 500);
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        writeAscii(_out, "RIFF");
        writeLe(_out, 36 + _samples, 4);
        writeAscii(_out, "WAVEfmt ");
        writeLe(_out, 16, 4);
        writeLe(_out, 1, 2);
        writeLe(_out, 1, 2);
        writeLe(_out, _rate, 4);
        writeLe(_out, _rate, 4);
        writeLe(_out, 1, 2);
        writeLe(_out, 8, 2);
        writeAscii(_out, "data");
        writeLe(_out, _samples, 4);
        for (int i = 0; i < _samples; i++) {
            _out.write(128 + (int) (20 * Math.sin(2 * Math.PI * _hz * i / _rate)));
        }
        return _out.toByteArray();
    }

    /** A 16x16 RGB PNG of one colour taken from the key. */
    static byte[] png(int _seed) {
        int _size = 16;
        ByteArrayOutputStream _raw = new ByteArrayOutputStream();
        for (int y = 0; y < _size; y++) {
            _raw.write(0);
            for (int x = 0; x < _size; x++) {
                _raw.write(_seed);
                _raw.write(_seed >> 8);
                _raw.write(_seed >> 16);
            }
        }
        Deflater _deflater = new Deflater();
        _deflater.setInput(_raw.toByteArray());
        _deflater.finish();
        byte[] _buffer = new byte[4096];
        int _length = _deflater.deflate(_buffer);
        _deflater.end();
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        _out.write(0x89);
        writeAscii(_out, "PNG\r\n\u001a\n");
        ByteArrayOutputStream _header = new ByteArrayOutputStream();
        writeBe(_header, _size);
        writeBe(_header, _size);
        _header.write(8);
        _header.write(2);
        _header.write(0);
        _header.write(0);
        _header.write(0);
        pngChunk(_out, "IHDR", _header.toByteArray());
        byte[] _idat = new byte[_length];
        System.arraycopy(_buffer, 0, _idat, 0, _length);
        pngChunk(_out, "IDAT", _idat);
        pngChunk(_out, "IEND", new byte[0]);
        return _out.toByteArray();
    }

    static void pngChunk(ByteArrayOutputStream _out, String _type, byte[] _data) {
        writeBe(_out, _data.length);
        byte[] _typeBytes = _type.getBytes(StandardCharsets.ISO_8859_1);
        _out.write(_typeBytes, 0, 4);
        _out.write(_data, 0, _data.length);
        CRC32 _crc = new CRC32();
        _crc.update(_typeBytes);
        _crc.update(_data);
        writeBe(_out, (int) _crc.getValue());
    }

    /** An MP4 holding only its "ftyp" box: a well-formed file with no tracks. */
    static byte[] mp4() {
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        writeBe(_out, 24);
        writeAscii(_out, "ftypisom");
        writeBe(_out, 512);
        writeAscii(_out, "isommp41");
        return _out.toByteArray();
    }

    static void writeAscii(ByteArrayOutputStream _out, String _text) {
        byte[] _bytes = _text.getBytes(StandardCharsets.ISO_8859_1);
        _out.write(_bytes, 0, _bytes.length);
    }

    static void writeLe(ByteArrayOutputStream _out, int _value, int _bytes) {
        for (int i = 0; i < _bytes; i++) {
            _out.write(_value >> (8 * i));
        }
    }

    static void writeBe(ByteArrayOutputStream _out, int _value) {
        for (int i = 3; i >= 0; i--) {
            _out.write(_value >> (8 * i));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Raw query → map; percent-decoded, '+' kept as '+' (the app does not encode its values). */
    static Map<String, String> query(String _rawQuery) {
        Map<String, String> _params = new HashMap<String, String>();
        if (_rawQuery == null) {
            return _params;
        }
        for (String _pair : _rawQuery.split("&")) {
            int _eq = _pair.indexOf('=');
            if (_eq <= 0) {
                continue;
            }
            try {
                _params.put(_pair.substring(0, _eq), URLDecoder.decode(_pair.substring(_eq + 1).replace("+", "%2B"), "UTF-8"));
            } catch (Exception _e) {
                _params.put(_pair.substring(0, _eq), _pair.substring(_eq + 1));
            }
        }
        return _params;
    }

    static byte[] json(Object _value) {
        return GSON.toJson(_value).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange _exchange, int _status, String _type, byte[] _body) throws IOException {
        _exchange.getResponseHeaders().set("Content-Type", _type);
        _exchange.sendResponseHeaders(_status, _body.length == 0 ? -1 : _body.length);
        OutputStream _out = _exchange.getResponseBody();
        _out.write(_body);
        _out.close();
    }

    static byte[] readAll(InputStream _in) throws IOException {
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        byte[] _buffer = new byte[8192];
        int _n;
        while ((_n = _in.read(_buffer)) > 0) {
            _out.write(_buffer, 0, _n);
        }
        return _out.toByteArray();
    }

    static byte[] randomBytes() {
        byte[] _bytes = new byte[20];
        new SecureRandom().nextBytes(_bytes);
        return _bytes;
    }

    static void closeQuietly(Socket _socket) {
        try {
            _socket.close();
        } catch (IOException _e) {
            // already closed
        }
    }

    static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable _runnable) {
            Thread _thread = new Thread(_runnable, "stubserver");
            _thread.setDaemon(true);
            return _thread;
        }
    };
}
