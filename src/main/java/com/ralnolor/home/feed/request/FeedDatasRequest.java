/*
 * Loads one page of a channel's feed data over GET, parses it into FeedDatasBean and converts it
 * through CachedFeedDatasDataSource, with a cache key built per channel. The saveAndNotify
 * override writes the converted entity to the local greenDAO table on an io thread and then
 * reports to the callback on the Android main thread. A pull-down clears the channel's stored rows
 * once the gap since the recorded refresh exceeds FeedConfig.CACHE_EXPIRE_TIME, and it records the
 * new refresh time in preferences. Pull-up pages are stored with a negated timestamp. The callback
 * is told of success even when the response held no feeds.
 */
package com.ralnolor.home.feed.request;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.greendao.dao.FeedDatasEntityDao;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.callback.ResultCallback;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.feed.config.FeedConfig;
import com.ralnolor.home.feed.model.bean.FeedDatasBean;
import com.ralnolor.home.feed.model.source.CachedFeedDatasDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.request.BaseRequest;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import java.util.List;

/**
 * 消息列表
 */
public class FeedDatasRequest extends BaseRequest<FeedDatasBean, FeedDatasEntity,
        GetRequest<String>> {

    public FeedDatasRequest(GetRequest<String> request, ItemData itemData,
                            BaseCallback callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedDatasBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new CachedFeedDatasDataSource();
    }

    /**
     * The key is the fixed prefix followed by the "cid" parameter. For example, cid 7 gives
     * "key_feed_list7", the same string FeedListRequest builds for a pull-down of that cid.
     */
    @Override
    protected String getCacheKey(Request request) {
        return "key_feed_list" + getParam("cid", request);
    }

    /**
     * Replaces the base save step and finishes by calling either resultCallback.onSuccess(true) or
     * resultCallback.onError(0, message).
     */
    @Override
    protected void saveAndNotify(final FeedDatasEntity data, final Request request,
                                 final ResultCallback resultCallback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter e) {
                // The pull direction, channel id and timestamp come from the request's parameters
                // as strings, and the last two are parsed only inside the non-empty branch.
                String type = getParam("pull", request);
                String cid = getParam("cid", request);
                String timestampStr = getParam("timestamp", request);
                FeedDatasEntityDao dao = DatabaseHolder.getDao().getFeedDatasEntityDao();
                //如果是下拉刷新，并且距上次刷新已超过一小时，则删除之前保存的数据
                if (data != null && data.getFeeds() != null && data.getFeeds().size() > 0) {
                    // The parsed channel id is stored on the entity, so the Cid query below can
                    // find this row on a later expired refresh.
                    data.setCid(CommonUtil.parseIntSafe(cid));
                    long timeStamp = CommonUtil.parseLongSafe(timestampStr);
                    // Each channel keeps its own last refresh time. With no stored value, the
                    // default 0 means the first pull-down clears the channel whenever its
                    // timestamp is above CACHE_EXPIRE_TIME.
                    long lastRefreshTime = PrefsUtils.getLong(LApplication.instance,
                            "key_feed_refresh_time_" + cid, 0);
                    if ("down".equals(type)) {
                        // CACHE_EXPIRE_TIME is 3600 seconds, so the timestamp is in seconds. For
                        // example, last 1000 and new 5000 gives a gap of 4000, so the channel's rows
                        // are cleared.
                        if (timeStamp - lastRefreshTime > FeedConfig.CACHE_EXPIRE_TIME) {
                            // Loads every stored row of this channel so that all of them are
                            // deleted in one transaction before the fresh page is inserted.
                            List<FeedDatasEntity> listBean = dao.queryBuilder().where(FeedDatasEntityDao.Properties.Cid.eq(getParam("cid", request))).build().list();
                            if (listBean != null) {
                                dao.deleteInTx(listBean);
                            }
                        }
                        // The time is recorded on every non-empty pull-down, even when nothing was
                        // deleted, so the gap is always measured from the latest pull-down.
                        PrefsUtils.putLong(LApplication.instance, "key_feed_refresh_time_" + cid,
                                timeStamp);
                    }
                    //上拉加载的数据以负时间戳保存
                    if ("up".equals(type)) {
                        // For example, a pull-up with timestamp 5000 is stored as -5000, which is
                        // below every positive refresh timestamp.
                        timeStamp = -timeStamp;
                    }
                    data.setTimeStamp(timeStamp);
                    // insertOrReplace overwrites a row that has the same key instead of failing on
                    // the duplicate.
                    dao.insertOrReplaceInTx(data);
                }
                // This is reached with an empty or null feed list too, which skips every write yet
                // still reports success.
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                resultCallback.onSuccess(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure, including a database exception, reports code 0 with the exception
                // message and also sends the throwable's text to analytics.
                resultCallback.onError(0, throwable.getMessage());
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(throwable.toString()));
            }
        });
    }
}
