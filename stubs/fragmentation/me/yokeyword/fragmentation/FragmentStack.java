// Stand-in for Fragmentation's transaction handling (me.yokeyword:fragmentation, not served): a
// fragment stack kept on a support FragmentManager. A start adds the new fragment to the
// container and hides the one below in one back-stack entry, so a pop shows it again.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

final class FragmentStack {
    private FragmentStack() {
    }

    /** Runs commits still pending; skipped when the manager is busy (nothing is run then). */
    static void flush(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException ignored) {
        }
    }

    /** The shown fragment added last (to containerId, or to any container when it is 0). */
    static SupportFragment top(FragmentManager fm, int containerId) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()
                    && (containerId == 0 || f.getId() == containerId)) return (SupportFragment) f;
        }
        return null;
    }

    static SupportFragment find(FragmentManager fm, Class<?> cls) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f.getClass() == cls && !f.isRemoving()) return (SupportFragment) f;
        }
        return null;
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment target, int launchMode,
                      SupportFragment resultTo, int requestCode) {
        SupportFragment to = (SupportFragment) target;
        flush(fm);
        SupportFragment top = top(fm, containerId);
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == to.getClass()) {
            top.onNewBundle(to.getArguments());
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            SupportFragment old = find(fm, to.getClass());
            if (old != null) {
                popTo(fm, old);
                old.onNewBundle(to.getArguments());
                return;
            }
        }
        to.mResultTo = resultTo;
        to.mRequestCode = requestCode;
        String tag = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag);
        if (top != null) ft.hide(top);
        ft.addToBackStack(tag).commitAllowingStateLoss();
        Fragmentation.log("start " + tag + " over " + (top == null ? "nothing" : top.getClass().getName()));
    }

    static void pop(FragmentManager fm) {
        if (fm == null || fm.isStateSaved() || fm.getBackStackEntryCount() == 0) return;
        String name = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        fm.popBackStack();
        Fragmentation.log("pop " + name);
    }

    /** Pops every entry above f; f is the newest fragment of its class, so its entry is the highest of that name. */
    static void popTo(FragmentManager fm, Fragment f) {
        if (fm.isStateSaved()) return;
        int n = fm.getBackStackEntryCount();
        for (int i = n - 1; i >= 0; i--) {
            if (fm.getBackStackEntryAt(i).getName() != null && fm.getBackStackEntryAt(i).getName().equals(f.getTag())) {
                if (i < n - 1) fm.popBackStack(fm.getBackStackEntryAt(i + 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        // f is a root that was loaded without a back-stack entry: everything above it goes.
        if (n > 0) fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Shows `show` in the container (adding it the first time) and hides the others there. */
    static void show(FragmentManager fm, int containerId, ISupportFragment target, boolean addToBackStack) {
        Fragment show = (Fragment) target;
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != show && f.getId() == containerId && !f.isHidden()) ft.hide(f);
        }
        String tag = show.getClass().getName();
        if (show.isAdded()) ft.show(show);
        else ft.add(containerId, show, tag);
        if (addToBackStack) ft.addToBackStack(tag).commitAllowingStateLoss();
        else ft.commitNowAllowingStateLoss();
    }

    /** Offers the back press to the shown top fragment of fm, its children first. */
    static boolean dispatchBack(FragmentManager fm) {
        SupportFragment top = top(fm, 0);
        if (top == null) return false;
        if (top.isAdded() && dispatchBack(top.getChildFragmentManager())) return true;
        return top.onBackPressedSupport();
    }
}
