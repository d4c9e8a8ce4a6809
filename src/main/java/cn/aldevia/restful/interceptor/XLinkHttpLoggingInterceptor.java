package cn.aldevia.restful.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each call through the SDK's own logger. At BODY level it writes the request line, headers
 * and body, then the response status, headers and body; the response body is read from a copy of
 * its buffer, so the caller still gets it whole.
 */
public class XLinkHttpLoggingInterceptor implements Interceptor {

    public static final String TAG = "XLinkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public interface Logger {
        void log(String tag, String message);

        /**
         * Prints through the restful module's Logger, which writes to standard output.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String tag, String message) {
                cn.aldevia.restful.Logger.print(cn.aldevia.restful.Logger.DEBUG, tag, message, null);
            }
        };
    }

    public enum Level {
        NONE, BODY
    }

    public final Logger logger;
    /**
     * volatile so a setLevel from another thread applies to the next call; a call already past the
     * level check is unaffected.
     */
    public volatile Level level = Level.NONE;

    public XLinkHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public XLinkHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE nothing is read or buffered and the request goes out untouched.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log(TAG, "--> " + request.method() + " " + request.url());
        logger.log(TAG, request.headers().toString());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The request body is written once into this buffer and again when the call is sent.
            request.body().writeTo(buffer);
            logger.log(TAG, buffer.readString(UTF8));
        }
        logger.log(TAG, "--> END " + request.method());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown so the caller still sees the failure; logging never swallows it.
            throw e;
        }
        // Integer division truncates: 2,900,000 ns logs as 2ms.
        long tookMs = (System.nanoTime() - startNs) / 1000000L;
        logger.log(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        logger.log(TAG, response.headers().toString());
        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            // Buffers the whole response body in memory before it reaches the caller.
            source.request(Long.MAX_VALUE);
            logger.log(TAG, source.buffer().clone().readString(UTF8));
        }
        logger.log(TAG, "<-- END HTTP");
        return response;
    }
}
