/*
 * Static helpers shared by the feed screens: read-history lookup, time bounds of a loaded list,
 * per-channel refresh timing, database replacement of stored items, opening article details with
 * click tracking, and inserting date dividers into the first page. shouldRefreshOnInit and
 * saveRefreshTime share one per-channel preference key. saveRefreshTime therefore has to be called
 * after a refresh for the check to hold off for CACHE_EXPIRE_TIME seconds.
 */
package com.ralnolor.home.feed.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnolor.home.R;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.router.RouteRequest;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.feed.config.FeedConfig;
import com.ralnolor.home.feed.ui.view.entity.FeedCircleEntranceItem;
import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedTimeDividerItem;
import com.ralnolor.home.feed.ui.view.entity.RecommendItem;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.bus.event.ChannelSwitchEvent;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedUtils {

    public static boolean isFeedRead(Context context, String aid) {
        // History is one comma-separated string in the sp_cache preferences, and the match is on
        // whole entries. For "12,34,56" the aid "34" is found but "3" is not, and a null aid is
        // never found.
        String readHistory = PrefsUtils.getString(
                context, "feed_read_history", "", "sp_cache");
        boolean isFound = false;
        String[] splits = readHistory.split(",");
        for (int i = 0; i < splits.length; i++) {
            if (splits[i].equals(aid)) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    /**
     * 返回本地新闻列表中最新的新闻时间
     *
     * @param items FeedItem列表
     * @return 新闻列表中, 时间最新的新闻的时间
     */
    public static long getLatestTime(List<RecommendItem> items) {
        // Only FeedItemEntity entries count, so dividers and other items are skipped; 0 is
        // returned for a null list or one with no feed items.
        long latest = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                RecommendItem item = items.get(i);
                if (item instanceof FeedItemEntity) {
                    FeedItemEntity feedItem = (FeedItemEntity) item;
                    long time = feedItem.getTimeInfo();
                    if (time > latest) {
                        latest = time;
                    }
                }
            }
        }
        return latest;
    }

    /**
     * 返回本地所有新闻中最旧的一条新闻时间。
     *
     * @param items 新闻列表
     * @return 最旧的一条新闻时间
     */
    public static long getEarliestTime(List<RecommendItem> items) {
        // 0 doubles as "not yet set", so the first feed item seen always seeds it. For times 300,
        // 100, 200 the result is 100, and 0 comes back when there are no feed items. Walking from
        // the end does not change the result, because every item is compared.
        long earliest = 0;
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                RecommendItem item = items.get(i);
                if (item instanceof FeedItemEntity) {
                    FeedItemEntity feedItem = (FeedItemEntity) item;
                    long time = feedItem.getTimeInfo();
                    if (earliest == 0 || time < earliest) {
                        earliest = time;
                    }
                }
            }
        }

        return earliest;
    }

    public static boolean shouldRefreshOnInit(Context context, long channelId) {
        // The stored value is in seconds, written by saveRefreshTime under the same key with the
        // channel id appended.
        long refreshTime = PrefsUtils.getLong(context, "time_millis_refresh_oninit" + channelId, 0);
        long now = DateUtil.nowSeconds();
        // The channel is refreshed if no time was ever saved, or if now and the saved time are
        // more than CACHE_EXPIRE_TIME seconds apart in either direction. With 1000 saved, now 4700
        // gives 3700, so true, while now 4600 gives 3600, not greater, so false. Math.abs also
        // triggers a refresh when the clock moved back.
        return refreshTime == 0 || Math.abs(now - refreshTime) > FeedConfig.CACHE_EXPIRE_TIME;
    }

    /**
     * Both lists are read later on an io thread, so callers must not change them after this call.
     */
    public static void replaceFeedItemsInDb(final List<FeedItemEntity> deleteToDb, final List<FeedItemEntity> insertToDb) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                // The delete runs before the insert, so an item present in both lists ends up
                // stored with its new values.
                DatabaseHolder.getDao().getFeedItemEntityDao().deleteInTx(deleteToDb);
                DatabaseHolder.getDao().getFeedItemEntityDao().insertOrReplaceInTx(insertToDb);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Logger.debug("update db success");
            }
        });
    }

    public static void saveRefreshTime(Context context, long channelId) {
        long now = DateUtil.nowSeconds();
        // Writes seconds, which is what shouldRefreshOnInit compares against.
        PrefsUtils.putLong(context, "time_millis_refresh_oninit" + channelId, now);
    }

    public static void onFeedItemClick(Fragment fragment, BaseQuickAdapter adapter, int position) {
        Object entity = adapter.getItem(position);
        if (entity instanceof FeedItemEntity) {
            FeedItemEntity item = (FeedItemEntity) entity;
            // The first image, if any, is passed as imgUrl; an item without images sends null.
            String url = item.getImgUrls() != null && item.getImgUrls().size() > 0 ?
                    item.getImgUrls().get(0) : null;
            openFeedDetail(fragment, item.getAid(), url);

            Map analyEvent = new HashMap<>();
            analyEvent.put("aid", "" + item.getAid());
            Analytics.trackEventWithMap(fragment.getContext(), "article_click", analyEvent);
        } else if(entity instanceof FeedCircleEntranceItem) {
            // Tapping the circle entrance posts a ChannelSwitchEvent with argument 1 through
            // EventBus instead of opening a detail page; other item types do nothing.
            EventBus.getDefault().post(new ChannelSwitchEvent(1));
        }
    }

    public static void openArticle(Context context, FeedInfoEntity item) {
        // Follows the same flow as onFeedItemClick, for FeedInfoEntity, but passes no fragment, so
        // the detail route is opened from the context alone.
        String url = item.getImgs() != null && item.getImgs().size() > 0 ?
                item.getImgs().get(0).getUrl() : null;
        FeedUtils.startFeedDetail(context, null, item.getAid(), url);

        Map analyEvent = new HashMap<>();
        analyEvent.put("aid", "" + item.getAid());
        Analytics.trackEventWithMap(context, "article_click", analyEvent);
    }


    public static void startFeedDetail(Context context, Fragment fragment, long aid, String imgUrl) {
        // imgUrl and aid travel as query parameters of the routed URL, and request code 2 is set
        // on every detail request.
        String url = Router.buildUrl("/feed_detail");
        UrlBuilder builder = new UrlBuilder(url);
        builder.setParam("imgUrl", imgUrl);
        builder.setParam("aid", "" + aid);

        RouteRequest request = new RouteRequest();
        request.setContext(context);
        request.setUrl(builder.toUrlString());
        request.setRequestCode(2);
        request.setFragment(fragment);
        Router.openRequest(request);
    }

    public static void openFeedDetail(Fragment fragment, long aid, String url) {
        // Uses the fragment's context and also passes the fragment, so the route is started from
        // it.
        startFeedDetail(fragment.getContext(), fragment, aid, url);
    }

    /**
     * 第一页时按日期分组, 在日期变化处插入时间分隔条
     */
    public static void insertTimeDividers(final List<RecommendItem> entities, long current) {
        // Runs only for page 1 of a non-empty list; other pages are left as they are.
        if (current == 1 && entities != null && entities.size() != 0) {
            List<RecommendItem> result = new ArrayList<>();
            String previous = null;

            String yesterday = LApplication.instance.getString(R.string.yesterday);
            // The list is rebuilt. Existing FeedTimeDividerItem entries are dropped and
            // regenerated, so calling this again does not double them, and other non-feed items
            // are kept in their place.
            for (int i = 0; i < entities.size(); i++) {
                RecommendItem entity = entities.get(i);
                if (entity instanceof FeedItemEntity) {
                    FeedItemEntity item = (FeedItemEntity) entity;
                    // timeInfo is in seconds and formatDay takes milliseconds, hence the
                    // multiplication.
                    String day = DateUtil.formatDay(item.getTimeInfo() * 1000);
                    String date = day;

                    String yesterdayDate = DateUtil.yesterday();
                    String theBeforeYesterdayDate = DateUtil.dayBeforeYesterday();
                    // Yesterday's and the previous day's dates are replaced by localized words;
                    // other days keep the formatted date.
                    if (StringUtils.isEqual(day, yesterdayDate)) {
                        date = yesterday;
                    } else if (StringUtils.isEqual(day, theBeforeYesterdayDate)) {
                        date = LApplication.instance.getString(R.string.the_day_before_yesterday);
                    }

                    // The first group gets no divider; a divider is added only when the label
                    // changes.
                    if (previous == null) {
                        previous = date;
                    } else if (!StringUtils.isEqual(previous, date)) {
                        // When the new group is yesterday, a circle entrance is placed before its
                        // divider, unless result already holds an equal one.
                        if (StringUtils.isEqual(day, yesterdayDate)) {
                            FeedCircleEntranceItem entranceItem = new FeedCircleEntranceItem();
                            if (!result.contains(entranceItem)) {
                                result.add(entranceItem);
                            }
                        }

                        FeedTimeDividerItem dividerEntity = new FeedTimeDividerItem(date);
                        if (!result.contains(dividerEntity)) {
                            result.add(dividerEntity);
                        }
                        previous = date;
                    }

                    result.add(item);
                } else if (!(entity instanceof FeedTimeDividerItem)) {
                    result.add(entity);
                }
            }

            // The contents are replaced in place, so callers holding this list see the new order.
            entities.clear();
            entities.addAll(result);
        }
    }
}
