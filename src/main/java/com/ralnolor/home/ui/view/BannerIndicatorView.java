/*
 * Row of dot ImageViews for a banner. addPoints creates one dot per page and marks the first as
 * current, setcurrentPoint moves that mark, and clearPoints removes every dot. The current dot is
 * the one with enabled set to false while all others are enabled, so the dot drawable's enabled
 * state decides how each looks.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.application.BaseApplication;
import com.ralnolor.home.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerIndicatorView extends LinearLayout {

    /**
     * Loaded once when the class initializes, so BaseApplication.instance must already be set;
     * each dot gets its own copy through newDrawable.
     */
    private static Drawable defaultDrawable = BaseApplication.instance.getResources().getDrawable(R.drawable.banner_indicator_bg);
    
    private Drawable pointDrawable = null;
    private List<ImageView> points = new ArrayList<ImageView>();
    private Context context;
    private int spaceBetweenPoints = 0;

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public void setSpaceBetweenPoints(int spaceBetweenPoints) {
        this.spaceBetweenPoints = spaceBetweenPoints;
    }

    /**
     * Takes effect only for dots created by later addPoints calls.
     */
    public void setPagePointDrawable(int pagePointDrawable) {
        this.pointDrawable = BaseApplication.instance.getResources().getDrawable(pagePointDrawable);
    }

    /**
     * Out-of-range indexes, including any call when no dots exist, are ignored.
     */
    public void setcurrentPoint(int point) {
        if (point < 0 || point >= points.size()) {
            return;
        }

        for (int i = 0; i < points.size(); i ++) {
            points.get(i).setEnabled(true);
        }

        points.get(point).setEnabled(false);
    }

    /**
     * Appends dots without removing earlier ones, so clearPoints is needed before rebuilding, and
     * a count of 0 or 1 adds nothing. For example count 3 with spacing 8 gives dots 0 and 1 a
     * right margin of 8, leaves dot 2 on default params, and starts dot 0 disabled as current.
     */
    public void addPoints(int count) {
        if (count <= 1) {
            return;
        }

        for (int i = 0; i < count; i ++) {
            ImageView pointView = new ImageView(context);

            if (pointDrawable == null) {
                // A fresh drawable from the constant state keeps each dot's enabled state separate
                // from the other dots.
                pointView.setImageDrawable(defaultDrawable.getConstantState().newDrawable());
            } else {
                pointView.setImageDrawable(pointDrawable.getConstantState().newDrawable());
            }

            pointView.setPadding(CommonUtil.dpToPx(context, 2f), 0, CommonUtil.dpToPx(context, 2f), 0);

            points.add(pointView);

            if (i != count - 1) {
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = spaceBetweenPoints;
                pointView.setLayoutParams(params);
            }

            addView(points.get(i));

            if (i == 0) {
                points.get(i).setEnabled(false);
            }
        }
    }

    public void clearPoints() {
        points.clear();
        removeAllViews();
    }

}
