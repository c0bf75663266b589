package com.ralnolor.home.feed.model.source;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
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

public class CachedFeedDatasDataSource extends EntityCache<b_2<String>, FeedDatasEntity, FeedDatasBean> {

    @Override
    protected BaseRequest<FeedDatasEntity, FeedDatasBean, b_2<String>> createModel() {
        return new FeedDatasApi();
    }

    // Merges the feed cards of the latest three database snapshots for the requested channel.
    @Override
    public void loadFromCache(final String cid,
                              final e_2 request,
                              final BaseCallback callback) {
        y.a(new aa<FeedDatasEntity>() {
            @Override
            public void a(z<FeedDatasEntity> emitter) {

                // A new entity is always built here, and no in-memory cache entry is consulted.
                FeedDatasEntity feedDatasEntity = new FeedDatasEntity();
                // Takes up to three stored snapshots for the request's "cid", newest SortKey
                // first, so cards from newer snapshots come first.
                List<FeedDatasEntity> dbEntities = DatabaseHolder.getDao().getFeedDatasEntityDao().queryBuilder()
                        .where(FeedDatasEntityDao.Properties.Cid.eq(RequestParams.getParam("cid", request)))
                        .limit(3)
                        .orderDesc(FeedDatasEntityDao.Properties.SortKey)
                        .build().list();

                List<FeedCardEntity> cards = new ArrayList<>();
                if (dbEntities != null) {
                    for (FeedDatasEntity entity : dbEntities) {
                        // Each snapshot holds its cards as JSON written by FeedDatasBean.toEntity.
                        // Cards are appended without removing duplicates.
                        List<FeedCardEntity> dbCards = (List<FeedCardEntity>) JsonUtils.fromJson(entity.getFeedsJson(),
                                new TypeToken<List<FeedCardEntity>>() {
                                }.getType());
                        // A snapshot whose JSON gives null is skipped, and the other snapshots are
                        // still merged.
                        if (dbCards != null) {
                            cards.addAll(dbCards);
                        }
                    }
                }
                feedDatasEntity.setFeeds(cards);


                emitter.a(feedDatasEntity);
                emitter.a();
            }
        }).c(b.a.m.a_2.b()).a(b.a.a.b.a_2.a()).b(new g<FeedDatasEntity>() {
            @Override
            public void a(FeedDatasEntity feedDatasEntity) {
                callback.onDataChanged(feedDatasEntity);
            }
        }, new g<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
                // A failure reaches the callback as null, not as an empty card list.
                callback.onDataChanged(null);
            }
        });
    }
}
