/*
 * Lays out a group of feed entries as one optional big image card followed by five common cards.
 * bindData reads the entity's list. When the first entry has type 1, it goes to the big card and
 * the later entries shift by one onto the common cards. Cards with no entry left are hidden, and
 * each shown card opens its own entry through FeedUtils.openArticle. A null or empty list hides
 * every card.
 */
package com.ralnolor.home.feed.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.ui.callback.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FeedCardView extends LinearLayout {
    private FeedCardBigImgItemView bigImgCard;
    private List<FeedCardItemBaseView> itemCards;

    public FeedCardView(Context context) {
        this(context, null);
    }

    public FeedCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_card_layout, this);
        bigImgCard = (FeedCardBigImgItemView) findViewById(R.id.card_big_img);

        itemCards = new ArrayList<>();
        // The casts need card1 to card5 in the layout to be FeedCardCommonItemView views, and the
        // order they are added decides which entry each card shows.
        itemCards.add((FeedCardCommonItemView) findViewById(R.id.card1));
        itemCards.add((FeedCardCommonItemView) findViewById(R.id.card2));
        itemCards.add((FeedCardCommonItemView) findViewById(R.id.card3));
        itemCards.add((FeedCardCommonItemView) findViewById(R.id.card4));
        itemCards.add((FeedCardCommonItemView) findViewById(R.id.card5));
    }

    public void bindData(FeedCardEntity entity) {
        List<FeedInfoEntity> data = entity.getData();
        if (data != null && data.size() > 0) {
            FeedInfoEntity first = data.get(0);
            boolean hasBigImg = false;
            if (first.getType() == 1) {
                hasBigImg = true;
                bigImgCard.bindData(first);
                bigImgCard.setVisibility(View.VISIBLE);
                bigImgCard.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        FeedUtils.openArticle(getContext(), first);
                    }
                });
            } else {
                bigImgCard.setVisibility(View.GONE);
            }
            // Card i shows entry i + offset. For example, with a type 1 first entry and 4 entries,
            // cards 0 to 2 show entries 1 to 3, and card 3 is hidden because 4 <= 3 + 1. Entries
            // past the last card are never shown.
            int offset = 0;
            if (hasBigImg) {
                offset = 1;
            }
            for (int i = 0; i < itemCards.size(); i++) {
                if (data.size() <= i + offset) {
                    itemCards.get(i).setVisibility(View.GONE);
                } else {
                    itemCards.get(i).setVisibility(View.VISIBLE);
                    // Each pass makes a new final local, so every click listener keeps its own
                    // entry rather than a shared loop value.
                    final FeedInfoEntity item = data.get(i + offset);
                    itemCards.get(i).bindData(item);
                    itemCards.get(i).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            FeedUtils.openArticle(getContext(), item);
                        }
                    });
                }
            }
        } else {
            bigImgCard.setVisibility(View.GONE);
            for (int i = 0; i< itemCards.size(); i++) {
                itemCards.get(i).setVisibility(View.GONE);
            }
        }
    }
}
