/*
 * Supplies feed card data for a channel: FeedDatasApi is the request model, and loadFromCache
 * rebuilds cards from database rows. The cache query runs on an RxJava io thread, and the result
 * is delivered to the callback on the Android main thread. Failures never reach the callback as
 * errors; it receives null instead.
 */
package com.ralnolor.home.feed.model.source;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.google.gson.reflect.TypeToken;
import com.greendao.dao.FeedDatasEntityDao;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.feed.model.api.FeedDatasApi;
import com.ralnolor.home.feed.model.bean.FeedDatasBean;
import com.ralnolor.home.feed.ui.view.entity.FeedCardEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.net.RequestParams;
import com.ralnolor.home.support.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CachedFeedDatasDataSource extends EntityCache<GetRequest<String>, FeedDatasEntity, FeedDatasBean> {

    @Override
    protected BaseRequest<FeedDatasEntity, FeedDatasBean, GetRequest<String>> createModel() {
        // Supplies FeedDatasApi as this source's BaseRequest model.
        return new FeedDatasApi();
    }

    // Merges the feed cards of the latest three database snapshots for the requested channel.
    @Override
    public void loadFromCache(final String cid,
                              final Request request,
                              final BaseCallback callback) {
        Observable.create(new ObservableOnSubscribe<FeedDatasEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FeedDatasEntity> emitter) {

                FeedDatasEntity feedDatasEntity = new FeedDatasEntity();
                // The channel id comes from the request's "cid" parameter, not from the cid
                // argument. Rows are sorted by SortKey descending before the limit is applied, so
                // only the three highest SortKey rows are read.
                List<FeedDatasEntity> dbEntities = DatabaseHolder.getDao().getFeedDatasEntityDao().queryBuilder()
                        .where(FeedDatasEntityDao.Properties.Cid.eq(RequestParams.getParam("cid", request)))
                        .limit(3)
                        .orderDesc(FeedDatasEntityDao.Properties.SortKey)
                        .build().list();

                List<FeedCardEntity> cards = new ArrayList<>();
                if (dbEntities != null) {
                    for (FeedDatasEntity entity : dbEntities) {
                        // Each row holds its cards as the JSON written by FeedDatasBean.toEntity,
                        // and rows whose JSON parses to null are skipped. For example, rows with
                        // 5, 0 and 7 cards give 12 cards in total, with the highest SortKey row's
                        // cards first.
                        List<FeedCardEntity> dbCards = (List<FeedCardEntity>) JsonUtils.fromJson(entity.getFeedsJson(),
                                new TypeToken<List<FeedCardEntity>>() {
                                }.getType());
                        if (dbCards != null) {
                            cards.addAll(dbCards);
                        }
                    }
                }
                // Only feeds is set on the result, so cat and count stay at the new entity's
                // defaults.
                feedDatasEntity.setFeeds(cards);


                emitter.onNext(feedDatasEntity);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<FeedDatasEntity>() {
            @Override
            public void accept(FeedDatasEntity feedDatasEntity) {
                callback.onDataChanged(feedDatasEntity);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any exception thrown by the query or the JSON parsing arrives here and is
                // reported as null, so callers must handle a null entity.
                callback.onDataChanged(null);
            }
        });
    }
}
