/*
 * Loads a channel's feed list over GET into FeedsBean, converts it through CachedFeedsDataSource
 * and stores the items in the local greenDAO FeedItemEntity table. saveAndNotify does the write on
 * an io thread and reports to the callback on the main thread. A pull-down that returns at least a
 * full page first removes the channel's stored items, so the fresh page replaces them. Shorter
 * pull-downs and every pull-up are merged into the existing rows.
 */
package com.ralnolor.home.feed.request;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.greendao.dao.FeedItemEntityDao;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.callback.ResultCallback;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.model.source.CachedFeedsDataSource;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;
import com.ralnolor.home.thirdparty.analytics.Analytics;

import java.util.List;

/**
 * 消息列表
 */
public class FeedListRequest extends BaseRequest<FeedsBean, FeedsEntity, GetRequest<String>> {

    public FeedListRequest(GetRequest<String> request, ItemData itemData, BaseCallback callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return FeedsBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new CachedFeedsDataSource();
    }

    /**
     * Keyed per channel. For example, cid 3 gives "key_feed_list3". FeedDatasRequest builds the
     * same key for the same cid. A load-more page (pull=up) has no banners and is not cached, so it
     * does not replace the channel's first page.
     */
    @Override
    protected String getCacheKey(Request request) {
        if ("up".equals(getParam("pull", request))) {
            return null;
        }
        return "key_feed_list" + getParam("cid", request);
    }

    @Override
    protected void saveAndNotify(final FeedsEntity data, final Request request, final ResultCallback resultCallback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter e) {
                String type = getParam("pull", request);
                String cid = getParam("cid", request);
                FeedItemEntityDao dao = DatabaseHolder.getDao().getFeedItemEntityDao();
                // data is used without a null check, so a null entity throws inside subscribe and
                // ends in the error consumer below.
                List<FeedItemEntity> list = data.getFeeds();
                //如果是下拉刷新，并且已经达到保存条数，则删除之前保存的数据
                if (list != null) {
                    // A pull-down that returns PAGE_SIZE or more items clears the channel first,
                    // while one that returns one item fewer is inserted alongside the old rows.
                    if ("down".equals(type) && list.size() >= CachedFeedsDataSource.PAGE_SIZE) {
                        List<FeedItemEntity> listBean = dao.queryBuilder().where(FeedItemEntityDao.Properties.Cid.eq(cid)).build().list();
                        if (listBean != null && listBean.size() > 0) {
                            dao.deleteInTx(listBean);
                        }
                    }
                    // Runs whenever the list is non-null, including empty lists and pull-up pages,
                    // and rows with an existing key are replaced rather than duplicated.
                    dao.insertOrReplaceInTx(list);
                }
                // true is emitted even when the list is null and nothing was written.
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
                // Any failure reports code 0 with the exception message and also sends the
                // throwable's text to analytics.
                resultCallback.onError(0, throwable.getMessage());
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(throwable.toString()));
            }
        });
    }
}
