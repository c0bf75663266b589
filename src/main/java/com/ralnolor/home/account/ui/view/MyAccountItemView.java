package com.ralnolor.home.account.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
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

public class MyAccountItemView extends RelativeLayout implements DataBindable<MyItemEntity> {
    public MyAccountItemView(Context context) {
        super(context);
        initViews();
    }

    public MyAccountItemView(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyAccountItemView(Context context,
                      AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyAccountItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_myaccount_item, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_right_arrow);
    }

    @Override
    public void bindData(MyItemEntity data) {
        if (data != null) {
            nameView.setText(StringUtils.toSafeString(data.getName()));
            if (!TextUtils.isEmpty(data.getInfo())) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(StringUtils.toSafeString(data.getInfo()));
            } else {
                infoView.setVisibility(View.GONE);
            }
        } else {
            nameView.setText("");
            infoView.setText("");
        }
    }

    public void setInfoColor(int colorId){
        infoView.setTextColor(colorId);
    }

    public void setRightArrowVisible(int visible){
        arrowView.setVisibility(visible);
    }

    public void setName(String name){
        nameView.setText(StringUtils.toSafeString(name));
    }

    public void setInfo(String info){
        infoView.setText(StringUtils.toSafeString(info));
    }
    private TextView nameView;
    private TextView infoView;
    private ImageView arrowView;
}
