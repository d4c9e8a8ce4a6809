// Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner), which Maven Central does not
// serve: only the members this project calls, written from its callers.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages in a ViewPager: setData inflates one item view per model, and the Adapter
 * fills each item view with its model.
 */
public class BGABanner extends FrameLayout {

    /** Fills an item view of the banner from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private Adapter adapter;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @param layoutResId layout of one item view
     * @param models      one model per page
     * @param tips        page titles; this banner shows none
     */
    @SuppressWarnings("unchecked")
    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            View item = LayoutInflater.from(getContext()).inflate(layoutResId, viewPager, false);
            if (adapter != null) {
                adapter.fillBannerItem(this, item, models.get(i), i);
            }
            views.add(item);
        }
        // Pages here never turn by themselves or wrap round, unlike the BGABanner library, which
        // auto-plays in a loop by default.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
