/*
 * Loads a JSON object from a stream once, at construction, and answers slash-separated path
 * lookups against it. A null stream, a read failure or unparsable text all give an empty object,
 * so lookups then return their default.
 */
package com.huawei.agconnect.config.a;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class f implements d {
    public final JSONObject a;

    public f(InputStream inputStream) {
        this.a = a(inputStream);
    }

    private JSONObject a(InputStream inputStream) {
        if (inputStream != null) {
            try {
                return new JSONObject(j.a(inputStream, "UTF-8"));
            } catch (IOException | JSONException e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    @Override
    public String a(String path, String defVal) {
        // A trailing slash would name no final key, so the default is returned at once.
        if (path.endsWith("/")) {
            return defVal;
        }
        String[] split = path.split("/");
        try {
            JSONObject jsonObj = a;
            // Starting at 1 skips the empty segment that the leading "/" produces.
            // "/client/app_id" descends into "client" and returns the string form of "app_id". A
            // path with no further segments, such as "", never enters the loop.
            for (int i = 1; i < split.length; i++) {
                if (i != split.length - 1) {
                    jsonObj = jsonObj.getJSONObject(split[i]);
                } else {
                    return jsonObj.get(split[i]).toString();
                }
            }

        } catch (JSONException ignored) {
            // Missing key or value that is not a JSONObject.
        }
        return defVal;
    }

    @Override
    public String toString() {
        // Only a hash of the JSON text is shown, so the configuration values do not appear in the
        // output.
        return "InputStreamReader{" +
               "config=" + a.toString().hashCode() +
               '}';
    }
}
