/*
 * Shows a swipeable gallery of one item's image URLs. setDesirableData must store a String[]
 * before onCreateView, because the adapter is built from mImgUrls when the view is created. A
 * later call does not refresh an existing gallery.
 */
package ru.velrofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velrofen.R;
import ru.velrofen.tools.gallery.GalleryAdapter;
import ru.velrofen.tools.gallery.GalleryViewPager;

public class PositionImage extends NavigableFragment {

    private String[] mImgUrls;
    private GalleryAdapter galleryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Built from whatever mImgUrls holds at this moment, which is null if no data was set.
        galleryAdapter = new GalleryAdapter(getSherlockActivity(), mImgUrls);

        View view = inflateView(inflater, R.layout.item_image, container);

        GalleryViewPager gallery =
            (GalleryViewPager) view.findViewById(R.id.gallery);

        // Keeps two pages on each side of the current one loaded.
        gallery.setOffscreenPageLimit(2);
        gallery.setAdapter(galleryAdapter);

        return view;
    }

    @Override
    public void setDesirableData(Object desiredData) {
        // Anything other than a String[] throws.
        if(!(desiredData instanceof String[]))
            throw new IllegalArgumentException(
                    "PositionImage fragment expects String in setDesirableData");
        mImgUrls = (String[])desiredData;
    }

    @Override
    public FF.FRAGMENTS getFragmentId() {
        return FF.FRAGMENTS.POSITION_IMAGE;
    }
}
