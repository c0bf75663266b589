/*
 * Converts a circle thread's detail into a CircleThreadInfoEntity. The summary, user, images and
 * group are converted by their own toEntity, while content and notExist are copied directly.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.account.model.bean.UserBean;
import com.ralnolor.home.forum.ui.view.entity.CircleThreadInfoEntity;
import com.ralnolor.home.model.bean.CombinedImageBean;
import com.ralnolor.home.model.bean.LBaseBean;
import com.ralnolor.home.ui.view.entity.CombinedImageEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleThreadInfoBean extends LBaseBean {
	private CircleThreadSummaryBean summary;
	private UserBean user;
	private String content;
	private CircleGroupItemBean group;
	private int notExist;
	private List<CombinedImageBean> images;

	@Override
	public CircleThreadInfoEntity toEntity() {
		CircleThreadInfoEntity infoEntity = new CircleThreadInfoEntity();
		// Each nested object is converted only when present, so a missing summary, user or group
		// leaves the matching entity field unset.
		if (summary != null) {
			infoEntity.setSummary(summary.toEntity());
		}
		if (user != null) {
			infoEntity.setUser(user.toEntity());
		}
		// Content is copied without CommonUtil.keepUrl, unlike the post content in CircleItemBean.
		infoEntity.setContent(content);
		infoEntity.setNotExist(notExist);
		if (images != null) {
			List<CombinedImageEntity> imageList = new ArrayList<CombinedImageEntity>();
			for (CombinedImageBean bean : images) {
				imageList.add(bean.toEntity());
			}
			infoEntity.setImages(imageList);
		}
		if (group != null) {
			infoEntity.setGroup(group.toEntity());
		}
		return infoEntity;
	}

}
