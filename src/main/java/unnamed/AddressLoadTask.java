package unnamed;

import com.aldatix.lifaair.TimeChoiceActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Loads the places a family can be set to, as "display||location" entries (location parts joined
 * by "&&", the country last). The places are the countries the platform knows, named in the
 * user's language.
 */
public class AddressLoadTask implements Runnable {
    public final TimeChoiceActivity activity;

    public AddressLoadTask(TimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> list = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // The display name, then the two-letter code, e.g. "France||FR".
            list.add(new Locale("", code).getDisplayCountry() + "||" + code);
        }
        // Sorting whole entries orders them by display name, since the name comes first.
        Collections.sort(list);
        // The adapter is changed on the UI thread only; addressList is set on this task's own
        // thread.
        activity.runOnUiThread(() -> activity.adapter.setData(list));
        activity.addressList = list;
    }
}
