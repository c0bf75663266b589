/*
 * Numbers 1 to 8 name the row kinds of a thread detail list; each entity returns one from
 * getItemType so a single adapter can choose layouts.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ThreadDetailItemEntity extends MultiItemEntity {
   int ITEM_TYPE_HEAD_INFO = 1;
   int ITEM_TYPE_CONTENT_TXT = 2;
   int ITEM_TYPE_CONTENT_PIC = 3;
   int ITEM_TYPE_BOTTOM = 4;
   int ITEM_TYPE_ENTRANCE = 5;
   int ITEM_TYPE_PLACEHOLDER = 6;
   int ITEM_TYPE_TITLE = 7;
   int ITEM_TYPE_REPLY_ITEM = 8;
}
