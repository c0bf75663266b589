/*
 * Serves the circle list from the local greenDAO cache through its own loadFromCache override,
 * while CircleListModel still handles network loads. On a background io thread it reads the
 * CircleItemEntity rows for one group, highest SortKey first, parses each row's JSON columns into
 * comment, image and user objects, and emits one CircleListEntity. The listener gets the result on
 * the Android main thread.
 */
package com.ralnolor.home.forum.model.request;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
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
import com.ralnolor.home.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class CircleListRequest extends EntityCache<GetRequest<String>, CircleListEntity, CircleListBean> {

    /**
     * Returns at once; the result reaches the listener later on the main thread, so callers must
     * not expect it to be ready when this method returns. The key argument is not read here; only
     * the request's gid parameter selects the cached rows.
     */
    @Override
    public void loadFromCache(String key, final Request request,
                              final BaseCallback<CircleListEntity> listener) {
        Observable.create(new ObservableOnSubscribe<CircleListEntity>() {

            @Override
            public void subscribe(ObservableEmitter emitter) {
                // The group id comes from the "gid" request parameter and selects which cached
                // rows are read; the list of all circles sends none and its rows carry "".
                String gid = StringUtils.nullToEmpty(RequestParams.getParam("gid", request));
                CircleListEntity entity = new CircleListEntity();
                entity.setTotal(20);
                // Rows are filtered by an exact gid match and sorted by SortKey descending; list()
                // loads every matching row, with no paging limit applied here.
                List<CircleItemEntity> list = DatabaseHolder.getDao().getCircleItemEntityDao().queryBuilder()
                        .where(CircleItemEntityDao.Properties.Gid.eq(gid))
                        .orderDesc(CircleItemEntityDao.Properties.SortKey)
                        .build().list();
                if (list != null && list.size() > 0) {
                    for (CircleItemEntity circleItemEntity : list) {
                        // The anonymous TypeToken subclass keeps the generic
                        // List<CircleCommentEntity> type, which Gson needs because a plain
                        // List.class would lose the element type.
                        Type commentsType = new TypeToken<List<CircleCommentEntity>>() {
                        }.getType();
                        // Each row stores its comments, images and user as JSON text columns;
                        // parsing them here fills the object fields that sit alongside those
                        // columns.
                        List<CircleCommentEntity> comments = (List<CircleCommentEntity>) JsonUtils.fromJson(circleItemEntity.getCommentsJson(), commentsType);
                        circleItemEntity.setComments(comments);
                        Type imagesType = new TypeToken<List<CombinedImageEntity>>() {
                        }.getType();
                        List<CombinedImageEntity> images = (List<CombinedImageEntity>) JsonUtils.fromJson(circleItemEntity.getImagesJson(), imagesType);
                        circleItemEntity.setImages(images);

                        circleItemEntity.setUser(JsonUtils.fromJson(circleItemEntity.getUserJson(), UserEntity.class));
                    }
                }
                // When no rows match, the entity still carries whatever list the query returned
                // and is still emitted.
                entity.setList(list);
                emitter.onNext(entity);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleListEntity>() {
                    @Override
                    public void accept(CircleListEntity circleListEntity) {
                        listener.onError(circleListEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown while querying or parsing ends the stream here, and
                        // the listener receives null instead of an entity.
                        listener.onError(null);
                    }
                });
    }

    @Override
    protected BaseRequest<CircleListEntity, CircleListBean, GetRequest<String>> createModel() {
        // Network requests for the list go through CircleListModel; only the cache read above is
        // customised.
        return new CircleListModel();
    }
}
