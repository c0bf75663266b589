/*
 * Shows one hot topic as a picture, a title and a subtitle, and opens that topic's detail page
 * when tapped. The constructors inflate the layout into this view and attach the click handler
 * once. bindData later stores the entity that the handler reads. Until bindData runs, a tap does
 * nothing. After it runs, a tap builds a /feed_detail route carrying the picture URL and aid,
 * opens it, and records a hot_topic_click analytics event keyed by the same aid.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.feed.ui.view.entity.HotTopicItemEntity;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.view.DataBindable;

import java.util.HashMap;
import java.util.Map;

public class HotTopicItemView extends RelativeLayout implements
        DataBindable<HotTopicItemEntity> {

    private static final String TOPIC_TAG = "#topic#";
    private ImageView picView;
    private TextView titleView;
    private TextView subtitleView;

    /**
     * Holds the item last passed to bindData. The click handler reads it when the tap happens, not
     * when the handler is created.
     */
    private HotTopicItemEntity entity;

    public HotTopicItemView(Context context) {
        super(context);
        initViews();
    }

    public HotTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HotTopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout directly to this RelativeLayout,
        // so the child views are looked up inside it.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.view_hot_topic_item, this);
        picView = (ImageView) view.findViewById(R.id.iv_hot_pic);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap before any data is bound is ignored, so the handler never reads a null
                // entity.
                if (entity != null) {
                    String url = Router
                            .buildUrl("/feed_detail");
                    UrlBuilder urlBuilder = new UrlBuilder(url);
                    // The detail route gets two query parameters: imgUrl from the entity's picture
                    // and aid as a string.
                    urlBuilder.setParam("imgUrl", entity.getPic());
                    urlBuilder.setParam("aid",
                            entity.getAid() + "");
                    Router.openUrl(getContext(), urlBuilder.toUrlString());

                    // The analytics event carries only the aid, as a string, under the key "aid".
                    Map<String, String> map = new HashMap<>();
                    map.put("aid", entity.getAid() + "");
                    Analytics.trackEventWithMap(getContext(), "hot_topic_click", map);
                }
            }
        });
    }

    @Override
    public void bindData(HotTopicItemEntity entity) {
        // The entity is stored before the views are filled, so a tap on this row always opens the
        // most recently bound topic.
        this.entity = entity;
        titleView.setText(StringUtils.toSafeString(entity.getTitle()));
        subtitleView.setText(StringUtils.toSafeString(entity.getSubtitle()));
        ImageLoader.with(this).load(entity.getPic()).into(picView);
    }
}
