/*
 * Feeds a ViewPager one GalleryPage per URL. Each page is built only when the pager asks for it,
 * given its URL, added to the container at full size and returned as its own key. So
 * isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package ru.velrofen.tools.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter with one GalleryPage per image URL.
 */
public class GalleryAdapter extends PagerAdapter {

    private final Context mContext;
    private final String[] mUrls;

    public GalleryAdapter(Context context, String[] urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryPage page = new GalleryPage(mContext);
        page.setUrl(mUrls[position]);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
