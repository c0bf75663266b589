/*
 * Supplies feed pages for a channel: FeedsApi is the request model, and loadFromCache merges the
 * entity that getCache returns for cid with feed item rows from the database. The work runs on an
 * io thread, and the result is posted to the callback on the main thread, with null on any error.
 */
package com.ralnolor.home.feed.model.source;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.google.gson.reflect.TypeToken;
import com.greendao.dao.FeedItemEntityDao;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.feed.model.api.FeedsApi;
import com.ralnolor.home.feed.model.bean.FeedsBean;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.net.RequestParams;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.view.entity.ImageEntity;
import com.ralnolor.home.log.Logger;

import java.util.List;

@SuppressWarnings("unchecked")
public class CachedFeedsDataSource extends EntityCache<GetRequest<String>, FeedsEntity, FeedsBean> {

    /**
     * Maximum number of stored feed items returned by one cache load.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    protected BaseRequest<FeedsEntity, FeedsBean, GetRequest<String>> createModel() {
        return new FeedsApi();
    }

    // Combines the in-memory cached entity with the newest feed items stored in the database.
    @Override
    public void loadFromCache(final String cid,
                              final Request request,
                              final BaseCallback callback) {

        Observable.create(new ObservableOnSubscribe<FeedsEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FeedsEntity> emitter) {
                // When getCache has nothing for cid, an empty entity is used so that database
                // items can still be returned, but banners and hot topics are then unset.
                FeedsEntity feedsEntity = CachedFeedsDataSource.this.getCache(cid);
                if (feedsEntity == null) {
                    Logger.warn("no feed banner cache!");
                    feedsEntity = new FeedsEntity();
                }
                // The query filters on the request's "cid" parameter, not on the cid argument. It
                // takes the PAGE_SIZE rows with the highest SortKey, for example 20 of 35 stored
                // items.
                List<FeedItemEntity> items = DatabaseHolder.getDao().getFeedItemEntityDao().queryBuilder()
                        .where(FeedItemEntityDao.Properties.Cid.eq(RequestParams.getParam("cid", request)))
                        .limit(PAGE_SIZE)
                        .orderDesc(FeedItemEntityDao.Properties.SortKey)
                        .build().list();
                if (items != null && items.size() > 0) {
                    for (FeedItemEntity entity : items) {
                        // Rows keep their tags, image URLs and tag icon as JSON strings. These are
                        // parsed back into the entity's object fields before the items are handed
                        // on.
                        entity.setTags((List) JsonUtils.fromJson(entity.getTagsStr(), new TypeToken<List<String>>() {
                        }.getType()));
                        entity.setImgUrls((List) JsonUtils.fromJson(entity.getImgsStr(), new TypeToken<List<String>>() {
                        }.getType()));
                        entity.setTagIcon(JsonUtils.fromJson(entity.getTagIconStr(), ImageEntity.class));
                    }
                }
                // The queried items overwrite the feeds of the entity returned by getCache. A null
                // query result is set as it is.
                feedsEntity.setFeeds(items);
                emitter.onNext(feedsEntity);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<FeedsEntity>() {
            @Override
            public void accept(FeedsEntity feedsEntity) {
                callback.onDataChanged(feedsEntity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onDataChanged(null);
            }
        });
    }
}
