/*
 * Hands out one shared screen fragment per FRAGMENTS id, so repeated navigation to the same screen
 * reuses the instance while it is still alive. A lazily created singleton keeps an EnumMap from
 * each id to a weak reference. build reads that reference and returns the fragment if the garbage
 * collector has not taken it; otherwise it creates a new fragment and stores it. Because the
 * references are weak, the cache never keeps a fragment alive by itself, and clear resets every
 * entry so the next builds make fresh instances.
 */
package ru.velrofen.fragments;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.EnumMap;

public class FF {
    @SuppressWarnings("unused")
    private static final String DEBUG_TAG = "GSA:FF";
    /**
     * Holds an entry for every id after construction, so lookups in build never return a null
     * reference object. An entry whose referent is null means nothing is cached for that id.
     */
    private EnumMap<FRAGMENTS, WeakReference<Fragment>> weakReferences;
    private static FF instance = null;

    public enum FRAGMENTS {
        CATALOGUE("CATALOGUE"), BASKET("BASKET"), PERSONALITY("PERSONALITY"), SETTINGS("SETTINGS"),
        PROMOTION_LIST("PROMOTION_LIST"), PROMOTION("PROMOTION"), RECOMMENDATIONS("RECOMMENDATIONS"),
        ABOUT("ABOUT"), REVIEWS("REVIEWS"), POSITION("POSITION"), ORDER_CREATION("ORDER_CREATION"),
        ORDER_DESCRIPTION("ORDER_DESCRIPTION"), ORDER_SEND("ORDER_SEND"), POSITION_IMAGE("POSITION_IMAGE"),
        CARD_PAYMENT("CARD_PAYMENT"), CARD_PAYMENT_SEND("CARD_PAYMENT_SEND");

        private final String value;

        private FRAGMENTS(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private FF() {
        weakReferences = new EnumMap<FRAGMENTS, WeakReference<Fragment>>(FRAGMENTS.class);
        // clear fills the map; without it, build would dereference a missing entry.
        clear();
    }

    public void clear() {
        for (FRAGMENTS frg : FRAGMENTS.values()) {
            weakReferences.put(frg, new WeakReference<Fragment>(null));
        }
    }

    public static FF get() {
        // Created on the first call and reused after that.
        if (instance == null)
            instance = new FF();
        return instance;
    }

    public Fragment build(FRAGMENTS fragment) {
        final WeakReference<Fragment> old = weakReferences.get(fragment);
        // Null either when nothing was stored or when the stored fragment has been collected; both
        // cases build a new one.
        Fragment actual = old.get();

        if (actual == null) {
            switch (fragment) {
            case POSITION:
                actual = new Position();
                break;
            case POSITION_IMAGE:
                actual = new PositionImage();
                break;
            case CATALOGUE:
                actual = new Catalogue();
                break;
            case PROMOTION:
                actual = new PromotionFragment();
                break;
            case PROMOTION_LIST:
                actual = new PromotionListFragment();
                break;
            case BASKET:
                actual = new Basket();
                break;
            case PERSONALITY:
                actual = new Personality();
                break;
            case SETTINGS:
                actual = new Settings();
                break;
            case ABOUT:
                actual = new About();
                break;
            case ORDER_CREATION:
                actual = new OrderCreation();
                break;
            case ORDER_SEND:
                actual = new OrderSend();
                break;
            case ORDER_DESCRIPTION:
                actual = new OrderDescription();
                break;
            case CARD_PAYMENT:
                actual = new CardPayment();
                break;
            case CARD_PAYMENT_SEND:
                actual = new CardPaymentSend();
                break;
            // Values with no case here (RECOMMENDATIONS, REVIEWS) fall through to a plain Fragment.
            default:
                // unknown fragments are not cached
                actual = new Fragment();
                return actual;
            }
            // Replaces the stale reference. The map still holds no strong reference, so the
            // fragment stays cached only while something else keeps it.
            weakReferences.put(fragment, new WeakReference<Fragment>(actual));
        }

        return actual;
    }
}
