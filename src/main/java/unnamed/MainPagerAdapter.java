package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the main screen's tab fragments. It also carries the tab titles and icons; tabText and
 * tabIcon point at the views of the tab being built by the activity.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public List<String> titles;
    public List<Integer> icons;
    public List<Fragment> fragments;
    public TextView tabText;
    public ImageView tabIcon;

    public MainPagerAdapter(FragmentManager fm, List<String> titles, Context context, List<Fragment> fragments, List<Integer> icons) {
        super(fm);
        this.titles = titles;
        this.context = context;
        // The lists are kept by reference, not copied, so getItem and getCount see fragments as it
        // stands at each call.
        this.fragments = fragments;
        this.icons = icons;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only fragments sets the page count; titles and icons play no part in it.
        return fragments.size();
    }
}
