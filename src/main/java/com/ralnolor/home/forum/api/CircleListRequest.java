/*
 * Requests the circle list. On the first page it replaces everything stored for that gid in the
 * local circle table with the returned items. The base request is given the bean class and model;
 * loadData does the table work on an io thread and reports to the result callback on the main
 * thread. Static helpers update, delete or insert single rows in the same table, and
 * removeContained removes from one list the items already in another.
 */
package com.ralnolor.home.forum.api;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.request.GetRequest;
import com.greendao.dao.CircleItemEntityDao;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.callback.ResultCallback;
import com.ralnolor.home.helper.DatabaseHolder;
import com.ralnolor.home.forum.model.bean.CircleListBean;
import com.ralnolor.home.forum.ui.view.entity.CircleItem;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleListEntity;
import com.ralnolor.home.model.cache.EntityCache;
import com.ralnolor.home.request.BaseRequest;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class CircleListRequest extends BaseRequest<CircleListBean, CircleListEntity, GetRequest<String>> {
    public CircleListRequest(GetRequest<String> request, ItemData itemData, BaseCallback<CircleListEntity> callback) {
        super(request, itemData, callback);
    }

    @Override
    protected Class getBeanClass() {
        return CircleListBean.class;
    }

    @Override
    protected EntityCache createModel() {
        return new com.ralnolor.home.forum.model.request.CircleListRequest();
    }

    @Override
    protected String getCacheKey(Request request) {
        return null;
    }

    @Override
    protected void loadData(final CircleListEntity entity, final Request request, final ResultCallback resultCallback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                String pageStr = BaseRequest.getParam("page", request);
                // page stays 0 when the param is missing or not a number, because parseInt
                // failures are swallowed; page 0 skips the caching below.
                int page = 0;
                try {
                    page = Integer.parseInt(pageStr);
                } catch (Exception e) {

                }
                // The list of all circles sends no gid; its rows are stored under "".
                String gid = StringUtils.nullToEmpty(BaseRequest.getParam("gid", request));
                // Only page 1 rewrites the table. Later pages, for example page 2, leave the
                // stored rows untouched and still report success.
                if (page == 1) {
                    // 第一页数据缓存
                    CircleItemEntityDao dao = DatabaseHolder.getDao().getCircleItemEntityDao();
                    // Every row stored under this gid is fetched so that it can be removed; the
                    // SortKey order does not change which rows go.
                    List<CircleItemEntity> circleList = dao.queryBuilder().where(CircleItemEntityDao.Properties.Gid.eq(gid)).orderDesc(CircleItemEntityDao.Properties.SortKey).build().list();
                    if (circleList != null) {
                        // Old rows are deleted first so that items missing from the new first page
                        // do not linger. For example, stored A, B, C with a new page of B, D
                        // leaves B, D.
                        dao.deleteInTx(circleList);
                    }

                    List<CircleItemEntity> items = entity.getList();
                    if (items != null) {
                        for (CircleItemEntity item : items) {
                            // Each item is stamped with the request's gid so the next page-1 load
                            // for the same gid finds and replaces it.
                            item.setGid(gid);
                        }
                        dao.insertOrReplaceInTx(items);
                    }
                }
                // Emitted for every page. An exception thrown inside subscribe, such as a database
                // error, goes to the error consumer instead.
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Runs on the main thread because of observeOn, and passes true regardless of the
                // emitted value.
                resultCallback.onSuccess(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every failure is reported with code 0 and the throwable's message.
                resultCallback.onError(0, throwable.getMessage());

                String errLog = com.ralnolor.home.log.LogTrace.callerMessage(throwable.toString());
                // The error text, tagged with its caller, is also sent as an analytics event.
                Analytics.trackEvent(LApplication.instance, errLog);
            }
        });
    }

    /**
     * A null item is ignored; otherwise the stored row with the item's key is overwritten.
     */
    public static void updateCircle(CircleItemEntity item) {
        if (item != null) {
            CircleItemEntityDao dao = DatabaseHolder.getDao().getCircleItemEntityDao();
            dao.update(item);
        }
    }

    /**
     * A null item is ignored; otherwise the row with the item's key is removed.
     */
    public static void deleteCircle(CircleItemEntity item) {
        if (item != null) {
            CircleItemEntityDao dao = DatabaseHolder.getDao().getCircleItemEntityDao();
            dao.delete(item);
        }
    }

    public static void insertCircle(CircleItemEntity item) {
        if (item != null) {
            CircleItemEntityDao dao = DatabaseHolder.getDao().getCircleItemEntityDao();
            // An edited post comes back with the tid of its stored row, which it replaces.
            dao.insertOrReplace(item);
        }
    }

    /**
     * Mutates appendList in place, using CircleItem.equals. For example, original [A, B] and
     * append [B, C] leave append as [C]. The method returns without changes if either list is null
     * or empty.
     */
    public static void removeContained(List<CircleItem> originalList, List<CircleItem> appendList) {
        if (originalList == null || appendList == null || originalList.size() == 0 || appendList.size() == 0) {
            return;
        }
        Iterator<CircleItem> itemIterator = appendList.iterator();
        while (itemIterator.hasNext()) {
            CircleItem item = itemIterator.next();
            if (originalList.contains(item)) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                itemIterator.remove();
            }
        }
    }
}
