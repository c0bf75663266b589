package com.ralnolor.home.feed.request;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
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
public class FeedListRequest extends BaseRequest<FeedsBean, FeedsEntity, b_2<String>> {

    public FeedListRequest(b_2<String> listParamsHolder, ItemData itemData, BaseCallback callback) {
        super(listParamsHolder, itemData, callback);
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
     * same key for the same cid.
     */
    @Override
    protected String getCacheKey(e_2 callback) {
        return "key_feed_list" + getParam("cid", callback);
    }

    /**
     * Writes the received feeds to the feed-item table, then reports success or failure through
     * resultCallback.
     */
    @Override
    protected void saveAndNotify(final FeedsEntity data, final e_2 request, final ResultCallback resultCallback) {
        y.a(new aa<Boolean>() {
            @Override
            public void a(z e) {
                String type = getParam("pull", request);
                String cid = getParam("cid", request);
                FeedItemEntityDao dao = DatabaseHolder.getDao().getFeedItemEntityDao();
                List<FeedItemEntity> list = data.getFeeds();
                //如果是下拉刷新，并且已经达到保存条数，则删除之前保存的数据
                if (list != null) {
                    // A pull-down returning 20 or more items first deletes every stored row for
                    // this cid. Smaller pages, or any other pull type, are merged by
                    // insert-or-replace.
                    if ("down".equals(type) && list.size() >= 20) {
                        List<FeedItemEntity> listBean = dao.queryBuilder().where(FeedItemEntityDao.Properties.cid.eq(cid)).build().list();
                        if (listBean != null && listBean.size() > 0) {
                            dao.deleteInTx(listBean);
                        }
                    }
                    dao.insertOrReplaceInTx(list);
                }
                e.a(true);
                e.a();
            }
        }).c(b.a.m.a_2.b()).a(b.a.a.b.a_2.a()).b(new g<Boolean>() {
            @Override
            public void a(Boolean aBoolean) {
                resultCallback.onSuccess(true);
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                // Failures are reported with code 0 and the throwable's message, which can be
                // null, and are also sent to Analytics.
                resultCallback.onError(0, throwable.getMessage());
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(throwable.toString()));
            }
        });
    }
}
