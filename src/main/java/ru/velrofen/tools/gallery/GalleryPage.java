/*
 * Wraps one full-size TouchImageView in a frame and loads a picture into it by URL through the
 * shared Universal Image Loader instance. Both constructors store the context and call init, which
 * creates the image view before any setter can use it.
 */
package ru.velrofen.tools.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryPage extends FrameLayout {

    protected Context mContext;
    protected TouchImageView mImageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    public GalleryPage(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GalleryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    /**
     * Called from both constructors after mContext is set, because the image view is created from
     * that context.
     */
    protected void init() {
        mImageView = new TouchImageView(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(lp);
        addView(mImageView);
    }

    public void setUrl(String url) {
        ImageLoader.getInstance().displayImage(url, mImageView);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

}
