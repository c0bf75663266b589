package com.ralnolor.home.feed.model.bean;

import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.model.bean.ImageBean;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.support.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wire form of one article of an article-list channel, converted by FeedsBean.toEntity.
 */
public class FeedItemBean extends LBaseBean {

    private long aid;
    private String title;
    private String subInfo;
    private long timeInfo;
    private int noExist;

    private ImageBean tagIcon;
    private List<String> tags;
    private List<ImageBean> imgs;

    @Override
    public FeedItemEntity toEntity() {
        FeedItemEntity entity = new FeedItemEntity();
        entity.setAid(aid);
        entity.setTitle(title);
        entity.setSubInfo(subInfo);
        entity.setTimeInfo(timeInfo);
        entity.setNoExist(noExist);
        entity.setTags(tags);
        // Only the image URLs are kept. The lists and the tag icon are also written as JSON, the
        // form in which the database stores them.
        if (imgs != null) {
            List<String> urls = new ArrayList<>();
            for (ImageBean bean : imgs) {
                urls.add(bean.toEntity().getUrl());
            }
            entity.setImgUrls(urls);
            entity.setImgsStr(JsonUtils.toJson(urls));
        }
        if (tags != null) {
            entity.setTagsStr(JsonUtils.toJson(tags));
        }
        if (tagIcon != null) {
            entity.setTagIcon(tagIcon.toEntity());
            entity.setTagIconStr(JsonUtils.toJson(entity.getTagIcon()));
        }
        return entity;
    }
}
