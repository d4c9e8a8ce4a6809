/*
 * Loads the country dialing-code list for the area-code picker and filters it by one search
 * keyword. doInBackground parses the bundled area_code.json with Gson on a worker thread and keeps
 * the matching entries. onPostExecute then replaces the picker adapter's list on the UI thread and
 * redraws it. Each search is its own task, holding its keyword and the screen.
 */
package unnamed;

import android.os.AsyncTask;

import com.aldatix.smart_purifier.login.AreaCodeSelectActivity;
import com.aldatix.smart_purifier.model.AreaCodeBean;
import com.aldatix.smart_purifier.model.ParseAreaCodeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the country list (assets/area_code.json) off the UI thread and keeps the entries whose
 * name, English name, short code, dialing code or pinyin contain the keyword (all for an empty
 * one); the result fills the screen's list.
 */
public class AreaCodeLoadTask extends AsyncTask<String, Integer, ParseAreaCodeBean> {
    public final AreaCodeSelectActivity activity;
    public final String keyword;

    public AreaCodeLoadTask(AreaCodeSelectActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public ParseAreaCodeBean doInBackground(String... params) {
        ParseAreaCodeBean result = new ParseAreaCodeBean();
        try (Reader reader = new InputStreamReader(activity.getAssets().open("area_code.json"), StandardCharsets.UTF_8)) {
            List<AreaCodeBean> all = new Gson().fromJson(reader, new TypeToken<List<AreaCodeBean>>() {}.getType());
            // Null and blank keywords become "", which every entry contains, so the whole list is
            // kept; otherwise matching ignores case and outer spaces, e.g. " CN " becomes "cn".
            String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            List<AreaCodeBean> found = new ArrayList<>();
            for (AreaCodeBean bean : all) {
                // The fields are joined with spaces into one lowercase string, so a keyword can
                // also match across the boundary of two neighbouring fields.
                String text = (bean.getName() + " " + bean.getEn() + " " + bean.getShortX() + " " + bean.getTel() + " " + bean.getPinyin()).toLowerCase(Locale.ROOT);
                if (text.contains(key)) {
                    found.add(bean);
                }
            }
            result.setAreaCodeBeanList(found);
        } catch (Exception e) {
            AppUtils.logError("AreaCodeLoadTask", "area codes: " + e);
        }
        return result;
    }

    @Override
    public void onPostExecute(ParseAreaCodeBean result) {
        activity.countryCodeAdapter.areaCodes = result.getAreaCodeBeanList();
        activity.countryCodeAdapter.notifyDataSetChanged();
    }
}
