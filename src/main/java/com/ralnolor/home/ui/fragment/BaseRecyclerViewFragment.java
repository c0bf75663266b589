/*
 * Builds a pull-to-refresh list screen: it inflates a fixed layout, sets a vertical linear list,
 * attaches the pull header, and takes the adapter and empty-view data from the subclass. Every
 * fetch goes through requestData with a page number and an action string. The lazy first load
 * sends page 1 with "init", a pull or an empty-view button sends page 1 with "down", and scrolling
 * to the end sends page + 1 with "up". The page, loading and itemCount fields are only declared
 * here; the subclass must keep them current from its requestData results.
 */
package com.ralnolor.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.support.ptr.LPtrHeaderView;
import com.ralnolor.home.support.ptr.PtrDefaultHandler;
import com.ralnolor.home.support.ptr.PtrFrameLayout;
import com.ralnolor.home.support.ptr.PtrHandler;
import com.ralnolor.home.ui.view.LRecyclerView;
import com.ralnolor.home.ui.view.ListEmptyView;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;
import com.ralnolor.home.ui.view.LLoadMoreView;

/**
 * RecyclerView 适用列表 Fragment 基类
 */
public abstract class BaseRecyclerViewFragment extends LBaseFragment
        implements BaseQuickAdapter.OnItemClickListener {

    protected LRecyclerView recyclerView;
    protected LPtrFrameLayout ptrLayout;
    protected ListEmptyView emptyView;
    protected EmptyInfoEntity emptyInfo;
    protected LPtrHeaderView headerView;

    protected boolean loading;
    protected int itemCount;
    /**
     * Starts at 1; loadNextPage asks for page + 1, so if the subclass never advances page after a
     * successful load, every load-more asks for page 2 again.
     */
    protected int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        ptrLayout = findView(R.id.ptr_layout);
        headerView = new LPtrHeaderView(getContext());
        ptrLayout.setHeaderView(headerView);
        // The header is set as the visible header and also added as a UI handler, so it receives
        // the layout's pull and refresh callbacks.
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull passes false and the empty-view refresh button passes true; the base
                // onRefresh ignores the flag, so subclasses override it to tell the two apart.
                onRefresh(false);
            }
        });

        final BaseQuickAdapter adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        // The load-more listener is bound to recyclerView, which is already assigned above, and it
        // is set up before the adapter is attached to the list.
        setupLoadMore(adapter);

        recyclerView.setAdapter(adapter);

        emptyInfo = createEmptyInfo();
        emptyView = new ListEmptyView(getActivity());
        emptyView.setOnBtnClickListener(new ListEmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onRefreshClick() {
                onRefresh(true);
            }

            @Override
            public void onLoginClick() {
                // Request code 1 sends the login result back to this fragment's onActivityResult.
                LoginActivity.launch(getContext(), BaseRecyclerViewFragment.this, 1);
            }
        });
        emptyView.bindData(emptyInfo);
        adapter.setEmptyView(emptyView);

        // Rebinds at once so the empty view set on the line above is shown before any data
        // arrives.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    protected void setupLoadMore(BaseQuickAdapter adapter) {
        adapter.setLoadMoreView(new LLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, recyclerView);
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract EmptyInfoEntity createEmptyInfo();

    protected abstract void requestData(int pageNum, String action);

    protected void loadNextPage() {
        requestData(page + 1, "up");
    }

    protected void onRefresh(boolean isClickRefreshBtn) {
        refreshData();
    }

    @Override
    protected void loadData() {
        // Reached only through BaseFragment's lazy load, so the views built in onViewCreated
        // already exist when the first request starts.
        requestData(1, "init");
    }

    protected void refreshData() {
        // Resets the empty view to TYPE_NONE before the request, so an earlier empty or error
        // message is not left showing during the refresh; emptyInfo and emptyView exist only after
        // onViewCreated.
        emptyInfo.setType(ListEmptyView.TYPE_NONE);
        emptyView.bindData(emptyInfo);
        requestData(1, "down");
    }
}
