/*
 * Converts a group and its tabs into a ThreadGroupInfoEntity, with each tab converted by
 * ThreadGroupTabBean.toEntity.
 */
package com.ralnolor.home.forum.model.bean;

import com.ralnolor.home.forum.ui.view.entity.ThreadGroupInfoEntity;
import com.ralnolor.home.forum.ui.view.entity.ThreadGroupTabEntity;
import com.ralnolor.home.model.bean.LBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ThreadGroupInfoBean extends LBaseBean{

	private List<ThreadGroupTabBean> tabs;
	private ThreadGroupBean group;
	@Override
	public ThreadGroupInfoEntity toEntity() {
		ThreadGroupInfoEntity groupinfoEntity = new ThreadGroupInfoEntity();
		if(group != null){
			groupinfoEntity.setGroup(group.toEntity());
		}
		// Tabs keep their order. A null tabs list leaves the entity's tabs unset, just as a null
		// group leaves its group unset.
		if(tabs != null){
			List<ThreadGroupTabEntity> tabEntities = new ArrayList<ThreadGroupTabEntity>();
			for(ThreadGroupTabBean tabBean : tabs){
				tabEntities.add(tabBean.toEntity());
			}
			groupinfoEntity.setTabs(tabEntities);
		}
		return groupinfoEntity;
	}

}
