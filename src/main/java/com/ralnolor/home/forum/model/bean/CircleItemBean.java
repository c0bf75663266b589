/*
 * Turns one circle post from the response into a CircleItemEntity. Scalar counts are copied, the
 * content passes through CommonUtil.keepUrl, and the author, comments and images are each
 * converted by their own toEntity. The converted user, comments and images are also serialized
 * with JsonUtils into parallel JSON string fields, so the object form and the JSON form describe
 * the same data.
 */
package com.ralnolor.home.forum.model.bean;

import android.text.TextUtils;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.forum.ui.view.entity.CircleCommentEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.model.bean.CombinedImageBean;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.support.json.JsonUtils;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleItemBean extends LBaseBean {
	private long tid;
	private UserBean user;
	private String content;
	private int commentNum;
	private int liked;
	private int likeNum;
	private List<CircleCommentBean> comments;
	private String timeInfo;
	private List<CombinedImageBean> images;

	@Override
	public CircleItemEntity toEntity() {
		CircleItemEntity entity = new CircleItemEntity();
		entity.setTid(tid);
		entity.setContent(CommonUtil.keepUrl(content));
		entity.setCommentNum(commentNum);
		entity.setLiked(liked);
		entity.setLikeNum(likeNum);
		entity.setCommentNum(commentNum);
		// An empty or missing timeInfo leaves the entity's time at its default. A value such as
		// "abc" throws, is reported to Analytics, and the conversion continues.
		if (!TextUtils.isEmpty(timeInfo)) {
			try {
				entity.setTimeInfo(Long.parseLong(timeInfo));
			} catch (Exception e) {
				Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
			}
		}
		if (user != null) {
			UserEntity userEntity = user.toEntity();
			entity.setUser(userEntity);
			entity.setUserJson(JsonUtils.toJson(userEntity));
		}
		// Each comment goes through CircleCommentBean.toEntity, and the JSON is built from the
		// converted list rather than from the raw beans.
		if (comments != null) {
			List<CircleCommentEntity> commentList = new ArrayList<CircleCommentEntity>();
			for (CircleCommentBean bean : comments) {
				commentList.add(bean.toEntity());
			}
			entity.setComments(commentList);
			entity.setCommentsJson(JsonUtils.toJson(commentList));
		}
		// A null images list leaves both images and imagesJson unset.
		if (images != null) {
			List<CombinedImageEntity> imageList = new ArrayList<CombinedImageEntity>();
			for (CombinedImageBean bean : images) {
				imageList.add(bean.toEntity());
			}
			entity.setImages(imageList);
			entity.setImagesJson(JsonUtils.toJson(imageList));
		}
		return entity;
	}

}
