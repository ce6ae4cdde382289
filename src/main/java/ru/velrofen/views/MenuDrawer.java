/*
 * Side menu panel that inflates its layout, shows the menu entries in a single-choice list and
 * paints a background image taken from the shop's theme. The constructor registers the view with
 * the shop-info store, so later shop changes arrive through update and repaint the background.
 * onDetachedFromWindow unregisters it. Item taps are turned into the fragment enum held by the
 * adapter and passed to the one MenuDrawerClickListener. Basket changes are fanned out to the
 * registered basket listeners.
 */
package ru.velrofen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ru.velrofen.R;
import ru.velrofen.Updatable;
import ru.velrofen.adapters.DrawerAdapter;
import ru.velrofen.comm.json.ShopInfo;
import ru.velrofen.data.BasketData;
import ru.velrofen.data.Informer;
import ru.velrofen.fragments.FF;
import ru.velrofen.tools.Utils;

/**
 * Menu drawer
 */
public class MenuDrawer extends CompatibleLinearLayout implements BasketData.BasketListener, AdapterView.OnItemClickListener,
                                                                  Updatable.UpdateListener {

    private static final String DEBUG_TAG = "GSA:MenuDrawer";

    private final LinearLayout mBackground;
    private final ImageView mLogo;
    /**
     * Cached drawable from the last finished image load; once it is set, changeBackground reuses
     * it instead of loading the image again.
     */
    private Drawable mBackgroundDrawable = null;
    private final ListView mList;
    private BackgroundSetter backgroundSetter = new BackgroundSetter();

    private MenuDrawerClickListener  mClickListener;
    private List<BasketData.BasketListener> mBasketListeners  = new ArrayList<BasketData.BasketListener>();

    private class BackgroundSetter extends SimpleImageLoadingListener {
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mBackground != null) {
                mBackgroundDrawable = new BitmapDrawable(getResources(), loadedImage);
                mBackground.setBackgroundDrawable(mBackgroundDrawable);
            }
        }
    }

    // interface for click listener
    public interface MenuDrawerClickListener {
        public void onMenuItemClick(FF.FRAGMENTS frg);
    }

    @Override
    public void update(Object up) {
        // Expects the ShopInfo that the store publishes; any other object type fails the cast.
        changeBackground((ShopInfo)up);
    }

    public MenuDrawer(Context context) {
        this(context, null);
    }

    public MenuDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateView(R.layout.menu_drawer);

        mBackground = (LinearLayout)findViewById(R.id.background_layout);
        mLogo      = (ImageView)findViewById(R.id.gsa_logo);
        mList       = (ListView)findViewById(R.id.drawer_menu_list);

        mList.setOnItemClickListener(this);
        // Single choice lets setItemChecked highlight exactly one entry through the Checkable
        // rows.
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Registered before the current shop info is read, so changes made later still reach
        // update.
        Informer.getInstance().storableShopInfo().addListener(this);
        ShopInfo shopInfo = Informer.getInstance().shopInfo();
        if (!shopInfo.showGSABranding)
            mLogo.setVisibility(View.GONE);

        changeBackground(shopInfo);
    }

    private void changeBackground(ShopInfo shopInfo) {
        // When the theme gives no phone menu background, the method leaves the current background
        // untouched.
        String phoneBackground = shopInfo.shopTheme.images.getMenuBackground().phone;
        if (!Utils.isEmpty(phoneBackground)) {
            if (mBackgroundDrawable != null)
                mBackground.setBackgroundDrawable(mBackgroundDrawable);
            else {
                // A bundled drawable covers the panel while the remote image loads asynchronously.
                // backgroundSetter then replaces it and caches the result, so later calls skip the
                // load.
                mBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_drawer_background_wrapper));
                ImageLoader.getInstance().loadImage(phoneBackground, backgroundSetter);
            }
        }
    }

    public void setAdapter(DrawerAdapter adapter) {
        mList.setAdapter(adapter);
    }

    public void setOnItemClickListener(MenuDrawerClickListener listener) {
        mClickListener = listener;
    }

    public void setItemChecked(FF.FRAGMENTS frg, boolean flag) {
        // Assumes the adapter was set through setAdapter as a DrawerAdapter; the enum is mapped to
        // its row, and that row is checked or unchecked.
        DrawerAdapter adapter = (DrawerAdapter)mList.getAdapter();
        int pos = adapter.getPosition(frg);
        mList.setItemChecked(pos, flag);
    }

    @Override
    public void basketChanged(BasketData basket) {
        for(BasketData.BasketListener l : mBasketListeners)
            l.basketChanged(basket);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drawer leaves its window only with its activity; a recreated one registers anew.
        Informer.getInstance().storableShopInfo().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mClickListener != null)
            mClickListener.onMenuItemClick((FF.FRAGMENTS)mList.getAdapter().getItem(position));
    }
}
