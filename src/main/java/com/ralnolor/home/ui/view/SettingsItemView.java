/*
 * One settings row bound from a MyItemEntity: a name, an optional info line and an arrow that a
 * progress spinner can replace. The arrow visibility the entity asks for is remembered, so a row
 * busy with showProgress keeps its spinner through rebinding, and hideProgress restores the arrow
 * as last bound.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;

/**
 * 设置页的一行：名称、说明和右箭头，忙时显示进度
 */
public class SettingsItemView extends RelativeLayout implements DataBindable<MyItemEntity> {

    private TextView nameView;
    private TextView infoView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    /**
     * Visible until the first entity is bound.
     */
    private int arrowVisibility = View.VISIBLE;

    public SettingsItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_settings_item, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public void bindData(MyItemEntity data) {
        // A null entity only blanks the texts; the visibility of info and arrow stays as it was.
        if (data == null) {
            nameView.setText("");
            infoView.setText("");
            return;
        }
        nameView.setText(data.getName() == null ? "" : data.getName());
        // Null or empty info hides the line instead of showing it blank.
        if (TextUtils.isEmpty(data.getInfo())) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(data.getInfo());
        }
        arrowVisibility = data.getArrowVisibility();
        // While the spinner shows, the new visibility is only stored; applying it now would show
        // the arrow and the spinner together.
        if (progressBar.getVisibility() != View.VISIBLE) {
            arrowView.setVisibility(arrowVisibility);
        }
    }

    /**
     * Same as {@link #bindData(MyItemEntity)}.
     */
    public void setData(MyItemEntity data) {
        bindData(data);
    }

    /**
     * Shows a spinner in place of the arrow while the row's action runs.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        arrowView.setVisibility(arrowVisibility);
    }

    public boolean isProgressShowing() {
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
