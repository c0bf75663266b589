/*
 * Holds the wire form of one article's detail and converts it into a FeedDetailEntity. Reply
 * status and info and the scalar fields are copied one to one, and each body block goes through
 * ContentBean. The entity's desc and thumb are left unset here.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.bean.ImageBean;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailBean extends LBaseBean {
    private long id;
    private String title;
    private String cat;
    private long timeInfo;
    private int view;
    private int comments;
    private int like;
    private int liked;
    private String shareUrl;
    private int notExist;
    private String subInfo;
    private List<ContentBean> contents;

    @Override
    public FeedDetailEntity toEntity() {
        FeedDetailEntity entity = new FeedDetailEntity();
        // Status and info are copied so that code holding only the entity can still check the
        // reply's outcome.
        entity.set_status(get_status());
        entity.set_info(get_info());
        entity.setId(id);
        entity.setTitle(title);
        entity.setCat(cat);
        entity.setTimeInfo(timeInfo);
        entity.setView(view);
        entity.setComments(comments);
        entity.setLike(like);
        entity.setLiked(liked);
        entity.setShareUrl(shareUrl);
        entity.setNotExist(notExist);
        entity.setSubInfo(subInfo);
        // Content blocks keep the server order.
        if (contents != null) {
            List<FeedDetailEntity.Content> list = new ArrayList<>();
            for (ContentBean bean : contents) {
                list.add(bean.toEntity());
            }
            entity.setContents(list);
        }
        return entity;
    }

    /**
     * One block of the article body: HTML text, an image, or both.
     */
    public static class ContentBean extends LBaseBean {
        private String txt;
        private ImageBean image;
        private ImageBean pic;

        @Override
        public FeedDetailEntity.Content toEntity() {
            FeedDetailEntity.Content content = new FeedDetailEntity.Content();
            content.setTxt(txt);
            // image and pic are converted separately; a missing one leaves the matching field of
            // the Content null, and both can be set at once.
            if (image != null) {
                content.setImage(image.toEntity());
            }
            if (pic != null) {
                content.setPic(pic.toEntity());
            }
            return content;
        }
    }
}
