/*
 * Fragment base that calls loadData at most once per instance, and only once both
 * onActivityCreated has marked the view as created and setUserVisibleHint has reported the
 * fragment visible; whichever of the two arrives last starts the load. The visibility hint and
 * onResume/onPause both write the same state field, so it holds whichever of them ran last.
 * Because dataLoaded is not cleared in this class, a view that is destroyed and created again does
 * not load a second time unless a subclass resets the flag.
 */
package com.ralnolor.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类，可见且视图已创建时懒加载一次数据
 */
public class BaseFragment extends Fragment {

    public static final int STATE_RESUMED = 0;
    public static final int STATE_PAUSED = 1;

    protected boolean userVisible;
    protected boolean viewCreated;
    protected boolean dataLoaded;

    protected int state;

    /**
     * Per-instance key made from a fixed prefix plus this object's hash code; hash codes are not
     * guaranteed unique, so two instances can share a key.
     */
    protected final String httpTaskKey;

    public BaseFragment() {
        httpTaskKey = "HttpTaskKey_" + hashCode();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The load check runs before state is updated; a hint that arrives before the view exists
        // leaves viewCreated false, so the load waits for onActivityCreated.
        tryLazyLoad();
        if (isVisibleToUser) {
            state = STATE_RESUMED;
        } else {
            state = STATE_PAUSED;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        state = STATE_RESUMED;
    }

    @Override
    public void onPause() {
        super.onPause();
        state = STATE_PAUSED;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that a visibility change after the view is gone cannot start a
        // load.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void tryLazyLoad() {
        if (isReadyToLoad()) {
            // The flag is set before loadData runs, so a call back into tryLazyLoad from inside
            // loadData does not load again.
            dataLoaded = true;
            loadData();
        }
    }

    protected boolean isReadyToLoad() {
        return viewCreated && userVisible && !dataLoaded;
    }

    protected void loadData() {

    }

    /**
     * Returns null before onCreateView has returned a view and after the view is destroyed,
     * because getView() is then null.
     */
    protected <V extends View> V findView(@IdRes int viewId) {
        return findViewIn(getView(), viewId);
    }

    protected <V extends View> V findViewIn(View root, @IdRes int viewId) {
        if (root == null) {
            return null;
        }
        // Unchecked cast: a mismatch between V and the real view type fails with
        // ClassCastException at the caller's assignment, not here.
        return (V) root.findViewById(viewId);
    }
}
