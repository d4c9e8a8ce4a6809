package cn.aldevia.restful;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * The platform answers a failed call with a body like {"error":{"msg":"...","code":4031002}}.
 */
public class XLinkRestfulError {

    /**
     * error stays null when the body has no "error" key, and parse then returns null.
     */
    public static class ErrorWrapper {
        public Error error;

        /**
         * Read through ErrorDeserializer, because Gson cannot fill the private fields an Exception
         * inherits from Throwable.
         */
        @JsonAdapter(ErrorDeserializer.class)
        public static class Error extends Exception {
            public String msg;
            public int code;

            public Error(String msg, int code) {
                super(msg);
                this.msg = msg;
                this.code = code;
            }
        }
    }

    static class ErrorDeserializer implements JsonDeserializer<ErrorWrapper.Error> {
        @Override
        public ErrorWrapper.Error deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            // A JSON null msg is kept as null, because getAsString throws on JsonNull.
            String msg = obj.has("msg") && !obj.get("msg").isJsonNull() ? obj.get("msg").getAsString() : null;
            // A missing code reads as 0. A code that is not a number throws, and both public parse
            // methods catch that.
            int code = obj.has("code") ? obj.get("code").getAsInt() : 0;
            return new ErrorWrapper.Error(msg, code);
        }
    }

    /**
     * Reads the error from a failed Retrofit response, consuming its error body. Returns null when
     * the body holds no platform error.
     */
    public static ErrorWrapper.Error parseError(Response<?> response) {
        try {
            // errorBody() is null on a successful response, and the resulting exception gives
            // null. string() consumes the body, so a second parse of the same response also gives
            // null.
            return parse(response.errorBody().string());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the error without consuming the body, so the response can still be handed on. A body
     * without a platform error gives an Error of the HTTP message and code, never null.
     */
    public static ErrorWrapper.Error parseOkHttpErrorDefaultWithHttpCode(okhttp3.Response response) {
        ErrorWrapper.Error error = null;
        try {
            // Long.MAX_VALUE lets peekBody copy the whole body into memory while the original body
            // stays readable for later handlers.
            error = parse(response.peekBody(Long.MAX_VALUE).string());
        } catch (Exception e) {
            Logger.d("XLinkRestfulError", "error body unreadable: " + e);
        }
        // A 502 whose body is an HTML page fails to parse as JSON and gives an Error with the
        // response's status message and code 502.
        return error != null ? error : new ErrorWrapper.Error(response.message(), response.code());
    }

    private static ErrorWrapper.Error parse(String body) {
        // An empty body makes fromJson return null, which the next line handles.
        ErrorWrapper wrapper = new Gson().fromJson(body, ErrorWrapper.class);
        return wrapper != null ? wrapper.error : null;
    }
}
