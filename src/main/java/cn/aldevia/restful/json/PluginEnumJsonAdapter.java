/*
 * Gson adapters for two plugin enums that travel as integer codes. Serializing writes the
 * constant's getValue code. Deserializing scans the constants in declaration order for the first
 * whose code equals the JSON integer, and returns null when none matches. The static equals
 * helpers carry out those comparisons.
 */
package cn.aldevia.restful.json;

import cn.aldevia.restful.HttpUtils;
import cn.aldevia.restful.XLinkRestfulPluginEnum;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PluginEnumJsonAdapter {

    /**
     * Delegates string comparison to HttpUtils.equals.
     */
    public static boolean equals(String s1, String s2) {
        return HttpUtils.equals(s1, s2);
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static class IdentitySourceAdapter implements JsonSerializer<XLinkRestfulPluginEnum.IdentitySource>, JsonDeserializer<XLinkRestfulPluginEnum.IdentitySource> {
        @Override
        public XLinkRestfulPluginEnum.IdentitySource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Linear scan over the constants; for example, JSON 2 maps to the first constant whose
            // getValue() is 2.
            int count = XLinkRestfulPluginEnum.IdentitySource.values().length;
            for (int i = 0; i < count; i++) {
                XLinkRestfulPluginEnum.IdentitySource value = XLinkRestfulPluginEnum.IdentitySource.values()[i];
                // getAsInt is called per constant, so a non-numeric element throws instead of
                // returning null.
                if (PluginEnumJsonAdapter.equals(json.getAsInt(), value.getValue())) {
                    return value;
                }
            }
            // An unknown code deserializes to null instead of raising an error.
            return null;
        }

        @Override
        public JsonElement serialize(XLinkRestfulPluginEnum.IdentitySource src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getValue());
        }
    }

    public static class ProcessedStatusAdapter implements JsonSerializer<XLinkRestfulPluginEnum.ProcessedStatus>, JsonDeserializer<XLinkRestfulPluginEnum.ProcessedStatus> {
        @Override
        public XLinkRestfulPluginEnum.ProcessedStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Same lookup as IdentitySourceAdapter: first code match wins, and no match gives
            // null.
            int count = XLinkRestfulPluginEnum.ProcessedStatus.values().length;
            for (int i = 0; i < count; i++) {
                XLinkRestfulPluginEnum.ProcessedStatus value = XLinkRestfulPluginEnum.ProcessedStatus.values()[i];
                if (PluginEnumJsonAdapter.equals(json.getAsInt(), value.getValue())) {
                    return value;
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(XLinkRestfulPluginEnum.ProcessedStatus src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the numeric code, the same form the deserializer expects back.
            return new JsonPrimitive(src.getValue());
        }
    }
}
