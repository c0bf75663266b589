/*
 * Shows the post list of one circle category, using the shared list behavior of
 * BaseCircleListFragment with its own layout and a title bar. The base class gets the list, the
 * pull-to-refresh layout and the publish button through the three getters, which look them up by
 * id in the inflated view. onCreate reads the title argument, and onViewCreated writes it into the
 * title bar and wires the back button to close the activity.
 */
package com.ralnolor.home.forum.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.support.ptr.LPtrFrameLayout;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.LRecyclerView;

/**
 * 圈子分类下的帖子列表
 */
public class CircleListFragment extends BaseCircleListFragment {
    private String title;

    @Override
    protected LRecyclerView getRecyclerView() {
        // Looked up by id, so these getters work only once the view from onCreateView exists.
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
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
        TextView titleView = findView(R.id.tv_title);
        // The title comes from the "title" argument and stays null when no arguments were passed.
        titleView.setText(StringUtils.valueOf(title));
    }
}
