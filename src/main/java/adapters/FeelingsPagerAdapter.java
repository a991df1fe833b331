/*
 * Shows the same items as pages, one ImageView per page. instantiateItem builds the page and loads
 * it through FeelingsAdapter.loadImage, so the pages share that request queue. The page view
 * itself is the key object returned, which is why isViewFromObject compares identity and
 * destroyItem removes the object as a view.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import common.FeelingItem;

import java.util.List;

/**
 * One page a picture of the feed.
 */
public class FeelingsPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FeelingItem> feelings;

    public FeelingsPagerAdapter(Context context, List<FeelingItem> feelings) {
        this.context = context;
        this.feelings = feelings;
    }

    @Override
    public int getCount() {
        return feelings.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // FIT_CENTER shows the whole picture on the page, rather than a crop.
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FeelingsAdapter.loadImage(page, feelings.get(position).getUrl());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
