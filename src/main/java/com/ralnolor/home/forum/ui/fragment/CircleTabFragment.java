/*
 * Shows the community home: the shared circle post list from BaseCircleListFragment plus two list
 * headers, a one-time guide and a group strip. onCreate adds the guide header only until the shown
 * flag is stored. loadData and reloadFirstPage each run the base list load and then a group
 * request, the first with CACHE_THEN_NETWORK and a reload with CACHE_NONE. Each group response
 * with items adds groupView as a header, fills it and scrolls to the top, while an empty one
 * removes it; onDestroy cancels the latest group request.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.home.R;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.forum.api.CircleGroupResponseRequest;
import com.ralnolor.home.forum.model.api.CircleGroupModel;
import com.ralnolor.home.forum.ui.view.CircleGroupView;
import com.ralnolor.home.forum.ui.view.CircleTipsView;
import com.ralnolor.home.forum.ui.view.entity.CircleGroupResponseEntity;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.LRecyclerView;

/**
 * 社区首页
 */
public class CircleTabFragment extends BaseCircleListFragment {
    /**
     * Replaced by each loadGroups call; only this latest request is cancelled in onDestroy.
     */
    private CircleGroupResponseRequest groupRequest;
    /**
     * Created once in onViewCreated and reused; it counts as a list header only while it has a
     * parent.
     */
    private CircleGroupView groupView;

    @Override
    protected LRecyclerView getRecyclerView() {
        return findView(R.id.recycler_view);
    }

    @Override
    protected LPtrFrameLayout getPtrFrameLayout() {
        return findView(R.id.ptr_layout);
    }

    @Override
    protected ImageView getPublishButton() {
        return findView(R.id.iv_select_pic);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示圈子引导页
        final boolean shown = PrefsUtils.getBoolean(getContext(), "show_circle_guide2", false);
        if (!shown) {
            final CircleTipsView tipsView = new CircleTipsView(getContext());
            tipsView.setOnBtnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    adapter.removeHeaderView(tipsView);
                }
            });
            // The adapter must already exist here, after super.onCreate.
            adapter.addHeaderView(tipsView);
            PrefsUtils.putBoolean(getContext(), "show_circle_guide2", true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (groupRequest != null) {
            groupRequest.cancel();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // 圈子分组头部，与列表一样先读缓存
        loadGroups(ItemData.CACHE_THEN_NETWORK);
    }

    @Override
    protected void reloadFirstPage() {
        super.reloadFirstPage();
        // A reload uses CACHE_NONE for the group header instead of reading the cache first.
        loadGroups(ItemData.CACHE_NONE);
    }

    /**
     * Puts the given cache mode in ItemData's count with selected set. A response with items shows them in
     * groupView as a list header; an empty response removes that header.
     */
    private void loadGroups(int cacheMode) {
        BaseCallback callback = new BaseCallback<CircleGroupResponseEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onNext(CircleGroupResponseEntity entity) {
                super.onNext(entity);
                // Only a non-empty item list keeps the header; an empty or missing list removes
                // it.
                if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                    addGroupHeader();
                    groupView.setData(entity.getItems());
                    // Scrolls to the top so the group strip is in view.
                    recyclerView.scrollToPosition(0);
                } else {
                    removeGroupHeader();
                }
            }

            @Override
            public void onError(CircleGroupResponseEntity entity) {
                super.onError(entity);
                // An error that still carries a non-null entity shows that entity's items in the
                // header.
                if (entity != null) {
                    addGroupHeader();
                    groupView.setData(entity.getItems());
                    recyclerView.scrollToPosition(0);
                }
            }
        };

        ItemData data = new ItemData();
        data.setCount(cacheMode);
        data.setSelected(true);
        groupRequest = new CircleGroupResponseRequest(CircleGroupModel.listGroups(this), data, callback);
        groupRequest.start();
    }

    private void addGroupHeader() {
        // groupView is null before onViewCreated; the parent check keeps the header from being
        // added twice.
        if (groupView != null && groupView.getParent() == null) {
            adapter.addHeaderView(groupView);
        }
    }

    private void removeGroupHeader() {
        // Removing only when attached makes repeated empty responses harmless.
        if (groupView.getParent() != null) {
            adapter.removeHeaderView(groupView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after the base onViewCreated, and attached only when a group response has items.
        groupView = new CircleGroupView(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
