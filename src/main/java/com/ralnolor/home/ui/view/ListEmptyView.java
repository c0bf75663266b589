/*
 * Empty-state panel for lists, filled by bindData from an EmptyInfoEntity. The type picks the
 * content: the error and logged-out states use fixed icons and strings plus a button, and the
 * no-data state takes icon, title and subtitle from the entity with no button. show hides each
 * part that has nothing to display. A button tap is routed by the type last bound, so the same
 * button means refresh or login.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.entity.EmptyInfoEntity;

/**
 * 列表为空时显示的View，按EmptyInfoEntity的type显示：
 * 0 加载中，什么都不显示；1 加载失败，显示刷新按钮；2 没有数据，显示图标、标题和副标题；3 未登录，显示登录按钮
 */
public class ListEmptyView extends FrameLayout implements DataBindable<EmptyInfoEntity> {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_LOGIN = 3;

    private View contentLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView buttonView;

    /**
     * Last bound type; the button handler reads it at tap time.
     */
    private int type = TYPE_NONE;
    private OnEmptyBtnClickListener btnClickListener;

    public ListEmptyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated straight into this frame, so the layout's views become its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_list_empty, this);
        contentLayout = view.findViewById(R.id.layout_empty_content);
        iconView = (ImageView) view.findViewById(R.id.iv_empty_icon);
        titleView = (TextView) view.findViewById(R.id.tv_empty_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_empty_subtitle);
        buttonView = (TextView) view.findViewById(R.id.tv_empty_button);
        buttonView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps made before setOnBtnClickListener are ignored.
                if (btnClickListener == null) {
                    return;
                }
                // No button shows for TYPE_EMPTY or TYPE_NONE, and any other type does nothing
                // here.
                if (type == TYPE_ERROR) {
                    btnClickListener.onRefreshClick();
                } else if (type == TYPE_LOGIN) {
                    btnClickListener.onLoginClick();
                }
            }
        });
        // Starts hidden, matching TYPE_NONE until data is bound.
        contentLayout.setVisibility(GONE);
    }

    public void setOnBtnClickListener(OnEmptyBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public int getType() {
        return type;
    }

    @Override
    public void bindData(EmptyInfoEntity info) {
        // A null entity counts as loading; an unknown type falls into default, which hides the
        // content, and is still kept in type.
        type = info == null ? TYPE_NONE : info.getType();
        switch (type) {
            case TYPE_ERROR:
                show(R.drawable.ui_empty_icon_error, getResources().getString(R.string.empty_load_error),
                        null, getResources().getString(R.string.empty_refresh));
                break;
            case TYPE_EMPTY:
                // info is non-null here, because a null entity yields TYPE_NONE; the null button
                // text hides the button.
                show(info.getIconResId(), info.getTitle(), info.getSubTitle(), null);
                break;
            case TYPE_LOGIN:
                show(R.drawable.ui_empty_icon_login, getResources().getString(R.string.empty_not_login),
                        null, getResources().getString(R.string.empty_login));
                break;
            default:
                // Loading: the list area stays blank.
                contentLayout.setVisibility(GONE);
                break;
        }
    }

    /**
     * Same as {@link #bindData(EmptyInfoEntity)}.
     */
    public void setEmptyInfo(EmptyInfoEntity info) {
        bindData(info);
    }

    private void show(int iconRes, String title, String subTitle, String button) {
        contentLayout.setVisibility(VISIBLE);
        // An icon resource of 0 hides the icon instead of showing an empty image.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        setText(titleView, title);
        setText(subTitleView, subTitle);
        setText(buttonView, button);
    }

    private static void setText(TextView view, String text) {
        // Null or empty text sets the view to GONE, so an unused subtitle or button takes no
        // space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setText(text);
            view.setVisibility(VISIBLE);
        }
    }

    public interface OnEmptyBtnClickListener {

        /**
         * The refresh button of the load-error state was tapped.
         */
        void onRefreshClick();

        /**
         * The login button of the logged-out state was tapped.
         */
        void onLoginClick();
    }
}
