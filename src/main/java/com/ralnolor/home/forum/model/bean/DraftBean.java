/*
 * A bean with no fields whose toEntity always returns null instead of a DraftEntity.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.DraftEntity;
import com.ralnolor.home.model.bean.LBaseBean;

public class DraftBean extends LBaseBean {

	@Override
	public DraftEntity toEntity() {
		return null;
	}

}
