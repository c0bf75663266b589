package com.ralnolor.home.account.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.ui.view.DataBindable;
import com.ralnolor.home.ui.view.entity.TabEntity;

public class MessageSelectorView extends RelativeLayout implements DataBindable<TabEntity> {
    public MessageSelectorView(Context context) {
        super(context);
        initViews(null);
    }

    public MessageSelectorView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public MessageSelectorView(Context context,
                               AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageSelectorView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(attrs);
    }


    private void initViews(AttributeSet attrs) {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_message_title_tab, this);
        titleView = (TextView) rootView.findViewById(R.id.text);
        newsView = (TextView) rootView.findViewById(R.id.news);

        final TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BottomSelector);
        String title = ta.getString(R.styleable.BottomSelector_selectorTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        ta.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setEnabled(selected);
        titleView.setSelected(selected);
        setBackground(getResources().getDrawable(R.drawable.msg_pager_tab_indicator));
    }

    @Override
    public void bindData(TabEntity data) {
        this.tabEntity = data;
        if (data != null) {
            titleView.setText(StringUtils.toSafeString(data.getText()));
            setNewsCount(data.getNews());
        } else {
            titleView.setText("");
            newsView.setVisibility(GONE);
        }
    }

    public TabEntity getTabEntity() {
        return tabEntity;
    }

    private TabEntity tabEntity;

    public void setNewsCount(String news) {
        final int max_show_count = 99;
        if(news == null || TextUtils.isEmpty(news) || "0".equals(news)){
            newsView.setVisibility(GONE);
        }else{
            newsView.setVisibility(View.VISIBLE);
            try{
                int count = Integer.parseInt(news);
                if(count > 0){
                    if(count > max_show_count){
                        count = max_show_count;
                    }
                    newsView.setText(String.valueOf(count));
                }
            }catch (Exception e){
                newsView.setText(news);
            }
        }
    }
    private TextView titleView;
    private TextView newsView;
}
