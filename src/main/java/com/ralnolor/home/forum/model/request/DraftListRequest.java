package com.ralnolor.home.forum.model.request;

import b.a.aa;
import b.a.f.g;
import b.a.y;
import b.a.z;

import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.forum.model.bean.Post;
import com.ralnolor.home.forum.ui.view.entity.DraftEntity;
import com.ralnolor.home.forum.ui.view.entity.DraftItemEntity;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.model.cache.EntityCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the draft list from locally stored records instead of from a network model.
 */
public class DraftListRequest extends EntityCache {

    public final static int PAGE_SIZE = 20;

    @Override
    public void loadFromCache(String action, com.d.a.k.a.e_2 callback, final BaseCallback listener) {
        y.a(new aa<DraftEntity>() {
            @Override
            public void a(z emitter) {
                DraftEntity entity = new DraftEntity();
                // total counts every record returned here, including those skipped below.
                List<com.d.a.j.e_2> results = com.d.a.f.i.g().h();
                int total = 0;
                if (results != null && results.size() > 0) {
                    total = results.size();
                    List<DraftItemEntity> items = new ArrayList<>();
                    // Walks from the last record to the first, so items come out in reverse of the
                    // stored order.
                    for (int i = results.size() - 1; i >= 0; i--) {
                        com.d.a.j.e_2 record = results.get(i);
                        // Records whose E is 5 are left out.
                        if (record.E != 5) {
                            Serializable serializable = record.I;
                            // Only records carrying a Post become items; each item is tagged with
                            // the post's local id.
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
                // With no records, the items are never set and total stays 0.
                entity.setTotal(total);
                emitter.a(entity);
                emitter.a();
            }
        }).c(b.a.m.a_2.b())
                .a(b.a.a.b.a_2.a())
                .j(new g<DraftEntity>() {
                    @Override
                    public void a(DraftEntity draftEntity) {
                        listener.onDataChanged(draftEntity);
                    }
                });
    }

    /**
     * There is no model; drafts are read only in loadFromCache.
     */
    @Override
    protected BaseRequest createModel() {
        return null;
    }

}
