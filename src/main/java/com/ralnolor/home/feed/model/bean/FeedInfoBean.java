/*
 * Converts one feed item bean into a FeedInfoEntity. Scalar fields and the tag list are set
 * directly, while the tag icon and each image go through ImageBean.toEntity.
 */
package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedInfoEntity;
import com.ralnolor.home.model.bean.ImageBean;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedInfoBean extends LBaseBean {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    private int type;
    private long aid;
    private String title;
    private String subInfo;
    private int comments;
    private long timeInfo;

    private ImageBean tagIcon;
    private List<String> tags;
    private List<ImageBean> imgs;

    @Override
    public FeedInfoEntity toEntity() {
        FeedInfoEntity entity = new FeedInfoEntity();
        entity.setType(type);
        entity.setAid(aid);
        entity.setComments(comments);
        entity.setSubInfo(subInfo);
        entity.setTimeInfo(timeInfo);
        entity.setTitle(title);
        entity.setTags(tags);
        // A null tag icon or image list is skipped, so the matching entity setter is never called.
        if (tagIcon != null) {
            entity.setTagIcon(tagIcon.toEntity());
        }
        // Images are converted one by one into a new list, preserving order. An empty imgs list
        // gives an empty entity list.
        if (imgs != null) {
            List<ImageEntity> infos = new ArrayList<>();
            for (ImageBean bean : imgs) {
                infos.add(bean.toEntity());
            }
            entity.setImgs(infos);
        }
        return entity;
    }
}
