/*
 * Switches the screen between fragments while keeping a separate back stack of HistoryElement for
 * each of six fixed chapters. toChapter selects the stack and shows its top, or the chapter's own
 * root fragment when the stack is empty. show pushes onto the current stack. goBack and goUp pop
 * it and rebuild the fragment below, or jump to a returnToFragment target. init must supply the
 * host, and a chapter must be selected before show, goBack or clearHistory, because history lookup
 * needs a current chapter among the six keys.
 */
package ru.velrofen.data;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Stack;

import ru.velrofen.fragments.FF;
import ru.velrofen.fragments.FF.FRAGMENTS;

public class Navigator {
    private static final String DEBUG_TAG = "GSA:Navigator";

    private static boolean mDebug = false;
    private static volatile Navigator instance = null;

    private HostActivity mActivity;

    /**
     * The top of each stack is the fragment shown in that chapter. An empty stack means the
     * chapter's root fragment is shown.
     */
    private EnumMap<FRAGMENTS, Stack<HistoryElement>> mChapters =
            new EnumMap<FRAGMENTS, Stack<HistoryElement>>(FRAGMENTS.class);
    private FRAGMENTS mCurrentChapter;

    public interface HostActivity {
        public void replaceFragment(Fragment fragment);
    }

    /**
     * goBack and goUp return true when the fragment used the data itself; otherwise the navigator
     * calls setDesirableData. emptyChapter tells the fragment whether its chapter's history is
     * empty.
     */
    public interface FragmentNavigation {
        public boolean goBack(Navigator navigator, Object data);
        public boolean goUp(Navigator navigator, Object data);
        public void setDesirableData(Object data);
        public void emptyChapter(boolean yes);
    }

    public interface Modificator {
        public boolean modifyIfShould(Stack<HistoryElement> history);
    }

    public static Navigator getInstance() {
        Navigator localInstance = instance;
        if (localInstance == null) {
            synchronized (Navigator.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new Navigator();
                }
            }
        }
        return localInstance;
    }

    public void init(final HostActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Passes checkEquals=false so the current chapter is shown again even when it is already
     * selected, falling back to CATALOGUE before any chapter has been chosen.
     */
    public void toLastChapter() {
        FRAGMENTS desiredChapter = mCurrentChapter;
        if (mCurrentChapter == null)
            desiredChapter = FRAGMENTS.CATALOGUE;
        toChapter(desiredChapter, false);
    }

    public void clearHistory() {
        getCurrentHistory().clear();
    }

    /**
     * Does nothing when the requested chapter is already current.
     */
    public void toChapter(FRAGMENTS desiredChapter) {
        toChapter(desiredChapter, true);
    }

    public void show(FRAGMENTS desiredFragment) {
        show(desiredFragment, null, false, null);
    }

    public void show(FRAGMENTS desiredFragment, Object desiredData) {
        show(desiredFragment, desiredData, false, null);
    }

    public void show(FRAGMENTS desiredFragment, Object desiredData, boolean replaceData) {
        show(desiredFragment, desiredData, replaceData, null);
    }

    /**
     * The host's fragment is replaced only when the desired type differs from the stack top; the
     * history element is pushed in every case.
     */
    public void show(FRAGMENTS desiredFragment, Object desiredData, boolean replaceData,
                      FRAGMENTS returnToFragment) {
        logCurrentHistory();

        Fragment frg = FF.get().build(desiredFragment);
        if (frg instanceof Navigator.FragmentNavigation) {
            Navigator.FragmentNavigation navFrg = (Navigator.FragmentNavigation) frg;
            navFrg.setDesirableData(desiredData);
            navFrg.emptyChapter(false);
        }
        if (!desiredFragment.equals(getCurrFragment()))
            mActivity.replaceFragment(frg);

        // With replaceData, a top of the same type is swapped rather than stacked. For example,
        // [CATALOGUE, ITEM] followed by show(ITEM, d2, true) gives [CATALOGUE, ITEM(d2)] rather
        // than two ITEM entries.
        if (replaceData&& !getCurrentHistory().isEmpty()) {
                if (getCurrFragment().equals(desiredFragment))
                    getCurrentHistory().pop();
        }
        getCurrentHistory().push(new HistoryElement(desiredFragment, desiredData, returnToFragment));
    }

    public boolean goBack() {
        return goBackward(true);
    }
    public boolean goUp() { return goBackward(false); }

    public FRAGMENTS currentChapter() {
        return mCurrentChapter;
    }

    /**
     * Only the listed chapters get a stack, and only they can become current.
     */
    private Navigator(List<FRAGMENTS> chapters, FRAGMENTS currentChapter) {
        for (FRAGMENTS chapter : chapters) {
            mChapters.put(chapter, new Stack<HistoryElement>());
        }
        mCurrentChapter = currentChapter;
    }

    private Navigator() {
        this(Arrays.asList(new FRAGMENTS[]{
                FRAGMENTS.PROMOTION_LIST,
                FRAGMENTS.CATALOGUE,
                FRAGMENTS.BASKET,
                FRAGMENTS.PERSONALITY,
                FRAGMENTS.SETTINGS,
                FRAGMENTS.ABOUT
        }), null);
    }

    /**
     * History is kept per chapter, so switching back restores the top element and its data. The
     * host fragment is replaced every time.
     */
    private void toChapter(final FRAGMENTS desiredChapter, boolean checkEquals) {
        if (mCurrentChapter != null && checkEquals && mCurrentChapter.equals(desiredChapter))
            return;

        mCurrentChapter = desiredChapter;
        FRAGMENTS desiredFragment = desiredChapter;
        Object data = null;
        if (!getCurrentHistory().isEmpty()) {
            HistoryElement desired = getCurrentHistory().peek();
            data = desired.data;
            desiredFragment = desired.fragment;
        }

        Fragment frg = FF.get().build(desiredFragment);
        if (frg instanceof Navigator.FragmentNavigation) {
            Navigator.FragmentNavigation navFrg = (Navigator.FragmentNavigation) frg;
            navFrg.setDesirableData(data);
            navFrg.emptyChapter(getCurrentHistory().isEmpty());
        }
        mActivity.replaceFragment(frg);
    }

    /**
     * Returns false and changes nothing when the current chapter's stack is already empty.
     * Otherwise the top element is popped and the fragment that becomes visible is rebuilt.
     */
    private boolean goBackward(boolean goBack) {
        logCurrentHistory();

        boolean backedUp = true;
        if (getCurrentHistory().isEmpty()) {
            backedUp =  false;
        } else {
            HistoryElement current = getCurrentHistory().pop();
            FRAGMENTS desiredFragment = mCurrentChapter;
            FRAGMENTS returnToFragment = current.returnToFragment;
            Object data = null;

            // Pops elements until one matches returnToFragment and has no target of its own; that
            // element is pushed back and shown. A match that has its own target is dropped, and
            // the search continues toward that target. For example, [LIST, ITEM, PAY→LIST] pops
            // PAY and ITEM, keeps LIST, and leaves [LIST]. With no match the stack empties and the
            // chapter root is shown.
            if (returnToFragment != null) {
                desiredFragment = mCurrentChapter;
                Stack<HistoryElement> hist = getCurrentHistory();
                if (!hist.isEmpty()) {
                    do {
                        HistoryElement next = hist.pop();
                        if (next.fragment.equals(returnToFragment)) {
                            if (next.returnToFragment == null) {
                                desiredFragment = next.fragment;
                                data = next.data;
                                hist.push(next);
                                break;
                            } else
                                returnToFragment = next.returnToFragment;
                        }
                    } while (!hist.isEmpty());
                }

            } else if (!getCurrentHistory().isEmpty()) {
                // A plain step back peeks rather than pops, because the element below stays in
                // history as the one now on screen.
                HistoryElement desiredElement = getCurrentHistory().peek();
                desiredFragment = desiredElement.fragment;
                data = desiredElement.data;
            }

            Fragment frg = FF.get().build(desiredFragment);
            if (frg instanceof FragmentNavigation) {
                FragmentNavigation navFrg = (FragmentNavigation) frg;
                // Called after the pops, so an emptied stack tells the fragment it is the chapter
                // root.
                navFrg.emptyChapter(getCurrentHistory().isEmpty());
                boolean handled = goBack ?
                        navFrg.goBack(this, data) :
                        navFrg.goUp(this, data);
                if (!handled)
                    navFrg.setDesirableData(data);
            }

            // When the type does not change, the fragment built above is never attached and the
            // one on screen stays.
            if (!current.fragment.equals(desiredFragment))
                mActivity.replaceFragment(frg);
        }
        return backedUp;
    }

    private void logCurrentHistory() {
        if (mDebug) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (HistoryElement historyElement : getCurrentHistory()) {
                stringBuilder.append(historyElement.toString()).append(", ");
            }
            stringBuilder.append("]");
            Log.d(DEBUG_TAG, stringBuilder.toString());
        }
    }

    /**
     * Returns null for an empty stack, so in show any desired fragment differs and triggers a
     * replace.
     */
    private FRAGMENTS getCurrFragment() {
        return getCurrentHistory().isEmpty() ? null : getCurrentHistory().peek().fragment;
    }

    public void modifyHistory(Modificator modificator) {
        modificator.modifyIfShould(getCurrentHistory());
    }

    private Stack<HistoryElement> getCurrentHistory() {
        return getHistory(mCurrentChapter);
    }

    /**
     * Throws for any fragment that is not one of the six chapter keys.
     */
    private Stack<HistoryElement> getHistory(FRAGMENTS fragment) {
        if (!mChapters.containsKey(fragment))
            throw new IllegalArgumentException(
                    String.format("Navigator doesn't contain %s chapter", fragment.toString()));
        return mChapters.get(fragment);
    }

    private boolean isEmptyLine(FRAGMENTS fragment) {
        return getHistory(fragment).isEmpty();
    }

    /**
     * Immutable history entry. data is whatever was passed to show, and a null returnToFragment
     * means a plain one-step back.
     */
    public class HistoryElement {
        public final FRAGMENTS fragment;
        public final FRAGMENTS returnToFragment;
        public final Object data;

        private HistoryElement(FRAGMENTS fragment) {
            this(fragment, null, null);
        }

        private HistoryElement(FRAGMENTS fragment, Object data, FRAGMENTS returnToFragment) {
            this.fragment = fragment;
            this.returnToFragment = returnToFragment;
            this.data = data;
        }

        @Override
        public String toString() {
            return String.format("{%s : %s, %s}", fragment, data, returnToFragment);
        }
    }
}
