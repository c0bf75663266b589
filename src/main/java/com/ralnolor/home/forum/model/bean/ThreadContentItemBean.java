/*
 * Converts one block of thread content into a ForumPostDetailEntity, choosing its item type by
 * whether an image is attached.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ForumPostDetailEntity;
import com.ralnolor.home.model.bean.ImageBean;
import com.ralnolor.home.model.bean.LBaseBean;

public class ThreadContentItemBean extends LBaseBean{
	private String txt;
	private ImageBean image;

	@Override
	public ForumPostDetailEntity toEntity() {
		ForumPostDetailEntity entity = new ForumPostDetailEntity();
		if(image != null){
			entity.setPic(image.toEntity());
			// item with image
			entity.setItemType(ForumPostDetailEntity.ITEM_TYPE_CONTENT_PIC);
		}else{
			// text-only item
			entity.setItemType(ForumPostDetailEntity.ITEM_TYPE_CONTENT_TXT);
		}
		// Text is copied in both cases, so an image block keeps any text it has.
		entity.setTxt(txt);
		return entity;
	}
}
