package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Builds the {"status":n,...} strings every SDK action answers with, and opens the encrypted
 * device cookies the SDK layer hands out.
 */
public final class ResponseUtil {

    /**
     * AES-128 key and IV of the device cookie (EasyConfigController.deviceToJson and the family
     * endpoint list make it; parseDevice and AddEndpoint open it).
     */
    public static final byte[] key = "LetDeviceCookie0".getBytes(StandardCharsets.UTF_8);
    public static final byte[] iv = "LetDeviceCookieV".getBytes(StandardCharsets.UTF_8);

    public static String fromStatus(int status) {
        return fromResult(status, null);
    }

    /** The status plus every entry of values; values may be null. */
    public static String fromResult(int status, Map<String, Object> values) {
        JSONObject json = new JSONObject();
        try {
            // status is put first, so an entry named status in values overwrites it.
            json.put("status", status);
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // A JSONException, for example from a NaN value, stops the loop. Later entries are
            // skipped, but the JSON built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Opens a Base64 device cookie; null when it does not decrypt. */
    public static String decodeCookie(String cookie) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.decode(cookie, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A null cookie, bad Base64, or a failed decryption or padding check all end here as
            // null. Callers cannot tell these cases apart.
            return null;
        }
    }
}
