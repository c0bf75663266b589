package com.ralnolor.home.account.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.ui.view.DataBindable;

public class MyTabItemView extends RelativeLayout implements DataBindable<MyItemEntity> {
    public MyTabItemView(Context context) {
        super(context);
        initViews();
    }

    public MyTabItemView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyTabItemView(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyTabItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_my_tab_item, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public void bindData(MyItemEntity data) {
        if (data != null) {
            nameView.setText(StringUtils.toSafeString(data.getName()));
            if (data.getResId() != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(getResources().getDrawable(data.getResId()));
            } else {
                iconView.setVisibility(View.GONE);
            }
        } else {
            nameView.setText("");
            iconView.setImageDrawable(null);
        }
    }

    private TextView nameView;
    private ImageView iconView;
}
