/*
 * Builds a custom analytics event and serializes it to JSON: the event id goes under "ei", a
 * positive duration under "du", and then either the explicit args array under "ar" or a key/value
 * object under "kv". When there are no args, properties registered in
 * AnalyticsTracker.eventProperties for the event id are merged into the event's own properties
 * before they are written.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent {

    public EventParams params;

    /**
     * -1 marks an unset duration; fillJson writes "du" only when it is greater than zero, so 0 and
     * -1 are both left out.
     */
    public long duration = -1;

    public CustomEvent(Context context, int priority, String paramKey, PageInfo pageInfo) {
        super(context, priority, pageInfo);
        params = new EventParams();
        this.params.eventId = paramKey;
    }

    @Override
    public EventType getEventType() {
        return EventType.CUSTOM;
    }


    @Override
    public boolean fillJson(JSONObject json) throws JSONException {
        json.put("ei", this.params.eventId);
        if (duration > 0) {
            json.put("du", duration);
        }

        JSONArray args = this.params.args;
        if (args == null) {
            if (this.params.eventId != null) {
                Properties method_tags =
                        AnalyticsTracker.eventProperties.get(this.params.eventId);
                // If registered properties exist and the event has none, they become its
                // properties as a new JSONObject; otherwise each registered entry is put into the
                // existing object, overwriting keys with the same name.
                if (method_tags != null && method_tags.size() > 0
                        && (this.params.properties == null || this.params.properties.length() == 0)) {
                    this.params.properties = new JSONObject(method_tags);
                } else if (method_tags != null && method_tags.size() > 0) {
                    for (Map.Entry<Object, Object> entry : method_tags.entrySet()) {
                        try {
                            this.params.properties.put(entry.getKey().toString(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // properties can still be null here, and org.json treats put with a null value as
            // removing the key, so "kv" is then absent.
            json.put("kv", this.params.properties);
        } else {
            // Args take precedence, so neither the event's properties nor the registered ones are
            // written.
            json.put("ar", args);
        }

        return true;
    }

}
