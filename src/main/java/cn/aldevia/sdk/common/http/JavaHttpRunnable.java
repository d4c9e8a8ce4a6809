package cn.aldevia.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HttpRunnable over java.net.HttpURLConnection. A non-2xx status gives an HttpException whose
 * message is the error body, so the SDK's error code parser can read it; a failed connection gives
 * an HttpException caused by the IOException. enqueue runs the call on a shared background pool
 * and calls back on that thread.
 */
public class JavaHttpRunnable<T> implements HttpRunnable<T> {

    /**
     * Cached pool: a thread per concurrent call, idle threads reused; daemon threads do not keep
     * the JVM alive.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xlink-http");
        thread.setDaemon(true);
        return thread;
    });

    public final HttpRequest mRequest;
    public final Class<?> mResultClass;
    public HttpConvertable<T> mConverter;
    /**
     * Volatile because enqueue, cancel and the pool thread touch these from different threads.
     */
    public volatile HttpCallback<T> mCallback;
    public volatile boolean mExecuted;
    public volatile boolean mCanceled;
    /**
     * Non-null only while execute is inside the call, so cancel can disconnect it.
     */
    public volatile HttpURLConnection mConnection;

    public JavaHttpRunnable(HttpRequest request, Class<?> resultClass) {
        mRequest = request;
        mResultClass = resultClass;
    }

    @Override
    public boolean isExecuted() {
        return mExecuted;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Aborts a running call; the callback hears onCancel once, and never onSuccess or onError.
     */
    @Override
    public void cancel() {
        if (mCanceled) {
            return;
        }
        // Set before disconnecting so execute reports the broken stream as a cancel, not an I/O
        // error.
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        // A cancel before enqueue notifies no one, since no callback is set yet.
        if (mCallback != null) {
            mCallback.onCancel(this, mRequest);
        }
    }

    @Override
    public void enqueue(HttpCallback<T> callback) {
        mCallback = callback;
        EXECUTOR.execute(() -> {
            HttpResponse<T> response = execute();
            HttpCallback<T> cb = mCallback;
            // Once cancelled, onCancel from cancel() is the only callback; a response finishing
            // afterwards is dropped.
            if (mCanceled || cb == null) {
                return;
            }
            if (response.getError() == null) {
                cb.onSuccess(this, response);
            } else {
                cb.onError(this, response, response.getError());
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public HttpResponse<T> execute() {
        // Set before the cancel check, so a cancelled call still counts as executed.
        mExecuted = true;
        HttpResponse<T> response = new HttpResponse<>(mRequest);
        if (mCanceled) {
            response.setError(new HttpCancelException("request canceled"));
            return response;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.buildUrl()).openConnection();
            // Stored before connecting so cancel() can break this attempt.
            mConnection = connection;
            connection.setConnectTimeout(mRequest.mConfig.mConnectTimeout);
            connection.setReadTimeout(mRequest.mConfig.mReadTimeout);
            connection.setRequestMethod(mRequest.mRequestMethod);
            for (Map.Entry<String, String> header : mRequest.mHeaders.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = mRequest.buildBody();
            if (body != null) {
                connection.setDoOutput(true);
                // Set after the headers, so it overrides a Content-Type header the caller added.
                connection.setRequestProperty("Content-Type", mRequest.mContentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(Charset.forName("UTF-8")));
                }
            }
            int code = connection.getResponseCode();
            response.setCode(code);
            // getInputStream throws for status 400 and above, so those are read from the error
            // stream; a missing stream reads as empty.
            String content = readText(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            // For example 204 is a success, while 304 and 404 become errors whose message is the
            // body text.
            if (code < 200 || code >= 300) {
                response.setError(new HttpException(content));
            } else if (mConverter != null) {
                response.setBody(mConverter.onResponseConvert(this, response, content));
            } else if (mResultClass == String.class) {
                response.setBody((T) content);
            }
        } catch (Exception e) {
            // An exception from the converter also ends up here as an HttpException.
            response.setError(mCanceled ? new HttpCancelException("request canceled") : new HttpException(e));
        } finally {
            // Cleared on every path so a later cancel does not touch a finished connection.
            mConnection = null;
        }
        return response;
    }

    public static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        }
    }

    @Override
    public HttpRequest getRequest() {
        return mRequest;
    }

    @Override
    public HttpRunnable<T> setResponseConverter(HttpConvertable<T> convertable) {
        mConverter = convertable;
        return this;
    }

    @Override
    public HttpCallback<T> getCallback() {
        return mCallback;
    }
}
