/*
 * Holds a post composed on the device: a local id, a server id, the author id, the target group
 * id, the text and image paths. isValid decides whether there is anything to post, and equals
 * compares posts by local id, content and images. toCircleItem turns the post into a
 * CircleItemEntity shaped like one parsed from the server, with images measured from local files
 * by getImageEntities.
 */
package com.ralnolor.home.forum.model.bean;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.DateUtil;
import com.ralnolor.home.util.StringUtils;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post implements Serializable {

    private String localId;
    private long serverId;

    // 谁的帖子
    private String userId;

    // 要爆到哪个圈子去
    private String gid;

    private String content;

    private List<String> images;

    public Post(String localId, long serverId, String userId, String gid) {
        this.localId = localId;
        this.serverId = serverId;
        this.userId = userId;
        this.gid = gid;
    }

    /**
     * A post is valid when it has non-empty content or at least one image. For example, null
     * content with one image path is valid, while empty content with an empty list is not.
     */
    public boolean isValid(){
        if(!TextUtils.isEmpty(content) || isImagesValid(images)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isImagesValid(List<String> images) {
        if(images == null || images.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Only localId, content and images take part; serverId, userId and gid are ignored, so two
     * posts that differ only in server id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Post) {
            Post p = (Post) o;
            if(StringUtils.isEqual(p.getLocalId(), getLocalId())
                    && StringUtils.isEqual(p.getContent(), getContent())
                    && CommonUtil.listsEqual(images, p.getImages()))
            return true;
        }
        return false;
    }

    public String getLocalId() {
        return localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds the entity as the current user's post dated now, using serverId as tid.
     */
    public CircleItemEntity toCircleItem() {
        CircleItemEntity entity = new CircleItemEntity();

        entity.setTid(getServerId());
        entity.setUser(UserManager.getInstance().getUser());
        entity.setContent(CommonUtil.keepUrl(getContent()));
        entity.setTimeInfo(DateUtil.nowSeconds());
        entity.setImages(getImageEntities(getImages()));

        // These JSON fields read back the values set above, so they must stay after setUser and
        // setImages.
        entity.setUserJson(JsonUtils.toJson(entity.getUser()));
        entity.setImagesJson(JsonUtils.toJson(entity.getImages()));

        entity.setGid(getGid());

        return entity;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Each path is read as a local
     * file and only its bounds are decoded, so the image's size is found without loading its
     * pixels.
     */
    public static List<CombinedImageEntity> getImageEntities(List<String> list) {
        if(list == null || list.size() == 0) return null;
        List<CombinedImageEntity> combinedImageEntities = new ArrayList<CombinedImageEntity>();
        for(int i=0; i<list.size(); i++) {
            CombinedImageEntity entity = new CombinedImageEntity();
            ImageEntity image = new ImageEntity();
            // Thumb and original share one ImageEntity, so the url and size set below apply to
            // both.
            entity.setThumb(image);
            entity.setOriginal(image);
            image.setUrl(list.get(i));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(list.get(i), options);
            image.setW(options.outWidth);
            image.setH(options.outHeight);
            combinedImageEntities.add(entity);
        }
        return combinedImageEntities;
    }
}
