package ru.velrofen.tools.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of gallery pages; a zoomed TouchImageView keeps horizontal drags until it reaches its
 * edge (through canScrollHorizontally).
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pinch can leave the pager a pointer index it no longer has; that touch is not taken.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the page, for example a TouchImageView in the
            // middle of a pinch.
            return false;
        }
    }
}
