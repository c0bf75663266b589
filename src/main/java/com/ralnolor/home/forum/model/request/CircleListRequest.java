package com.ralnolor.home.forum.model.request;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.d.a.k.a.e_2;
import com.d.a.k.b_2;
import com.google.gson.reflect.TypeToken;
import com.greendao.dao.CircleItemEntityDao;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.common.RequestParams;
import com.ralnolor.home.forum.model.api.CircleListModel;
import com.ralnolor.home.forum.model.bean.CircleListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleListEntity;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;

import java.lang.reflect.Type;
import java.util.List;

public class CircleListRequest extends EntityCache<b_2<String>, CircleListEntity, CircleListBean> {

    /**
     * Rebuilds the circle list for one group from the local database, with no network call, and
     * passes it to the listener.
     */
    @Override
    public void loadFromCache(String action, final e_2 callback,
                              final BaseCallback<CircleListEntity> listener) {
        y.a(new aa<CircleListEntity>() {

            @Override
            public void a(z emitter) {
                // The group id comes from the "gid" request parameter and selects which cached
                // rows are read.
                String tag = RequestParams.getParam("gid", callback);
                CircleListEntity entity = new CircleListEntity();
                // The total is fixed at 20 whatever the number of rows found.
                entity.setTotal(20);
                // Rows are ordered by SortKey, largest first.
                List<CircleItemEntity> list = DatabaseHolder.getDao().getCircleItemEntityDao().queryBuilder()
                        .where(CircleItemEntityDao.Properties.Gid.eq(tag))
                        .orderDesc(CircleItemEntityDao.Properties.SortKey)
                        .build().list();
                // An empty result skips decoding and is still stored as the list below.
                if (list != null && list.size() > 0) {
                    for (CircleItemEntity circleItemEntity : list) {
                        // A TypeToken keeps the generic element type, which Gson needs to build a
                        // typed list.
                        Type type = new TypeToken<List<CircleCommentEntity>>() {
                        }.getType();
                        List<CircleCommentEntity> list2 = (List<CircleCommentEntity>) JsonUtils.fromJson(circleItemEntity.getCommentsJson(), type);
                        circleItemEntity.setComments(list2);
                        Type type2 = new TypeToken<List<CombinedImageEntity>>() {
                        }.getType();
                        List<CombinedImageEntity> list3 = (List<CombinedImageEntity>) JsonUtils.fromJson(circleItemEntity.getImagesJson(), type2);
                        circleItemEntity.setImages(list3);

                        // Comments, images and user are stored as JSON text per row and are
                        // decoded into object fields here.
                        circleItemEntity.setUser(JsonUtils.fromJson(circleItemEntity.getUserJson(), UserEntity.class));
                    }
                }
                entity.setList(list);
                emitter.a(entity);
                emitter.a();
            }
        }).c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new g<CircleListEntity>() {
                    @Override
                    public void a(CircleListEntity circleListEntity) {
                        listener.onError(circleListEntity);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        listener.onError(null);
                    }
                });
    }

    @Override
    protected BaseRequest<CircleListEntity, CircleListBean, b_2<String>> createModel() {
        return new CircleListModel();
    }
}
