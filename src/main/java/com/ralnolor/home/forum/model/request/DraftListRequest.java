/*
 * Builds the drafts list from okgo's UploadManager records instead of a network model. On an io
 * thread it reads every stored upload, keeps the unfinished ones whose extra1 holds a Post, and
 * tags a DraftItemEntity with each post's local id. The resulting DraftEntity is passed to the
 * listener's onDataChanged on the Android main thread.
 */
package com.ralnolor.home.forum.model.request;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.ui.view.entity.DraftEntity;
import com.ralnolor.home.forum.ui.view.entity.DraftItemEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftListRequest extends EntityCache {

    public final static int PAGE_SIZE = 20;

    @Override
    public void loadFromCache(String key, com.lzy.okgo.request.base.Request request, final BaseCallback listener) {
        Observable.create(new ObservableOnSubscribe<DraftEntity>() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                DraftEntity entity = new DraftEntity();
                // getAll returns the uploads stored by okgo's upload database in every state; the
                // loop below does the filtering.
                List<com.lzy.okgo.model.Progress> results = com.lzy.okgo.db.UploadManager.getInstance().getAll();
                int total = 0;
                if (results != null && results.size() > 0) {
                    total = results.size();
                    List<DraftItemEntity> items = new ArrayList<>();
                    // Walks the records from last to first, so items come out in the reverse of
                    // getAll's order.
                    for (int i = results.size() - 1; i >= 0; i--) {
                        com.lzy.okgo.model.Progress record = results.get(i);
                        // Records whose status is 5 are left out.
                        if (record.status != com.lzy.okgo.model.Progress.FINISH) {
                            Serializable serializable = record.extra1;
                            // extra1 is a Serializable slot on the upload record; only records
                            // holding a Post there become draft items, and others are skipped
                            // without error.
                            if (serializable instanceof Post) {
                                Post post = (Post) serializable;
                                DraftItemEntity item = new DraftItemEntity();
                                item.setTag(post.getLocalId());
                                items.add(item);
                            }
                            entity.setItems(items);
                        }
                    }
                }
                entity.setTotal(total);
                emitter.onNext(entity);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DraftEntity>() {
                    @Override
                    public void accept(DraftEntity draftEntity) {
                        // Called once per loadFromCache call with the entity built above, even
                        // when there are no records and items was never set.
                        listener.onDataChanged(draftEntity);
                    }
                });
    }

    @Override
    protected BaseRequest createModel() {
        return null;
    }

}
