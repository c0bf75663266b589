/*
 * Bottom row of a thread detail list: it carries the thread's ThreadSummaryEntity and always
 * reports ITEM_TYPE_BOTTOM (4), so the adapter chooses the bottom layout.
 */
package com.ralnolor.home.forum.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class ThreadDetailBottomEntity extends LBaseEntity implements ThreadDetailItemEntity {
   private ThreadSummaryEntity summaryEntity;

   public ThreadSummaryEntity getSummaryEntity() {
      return summaryEntity;
   }

   public void setSummaryEntity(ThreadSummaryEntity summaryEntity) {
      this.summaryEntity = summaryEntity;
   }

   @Override
   public int getItemType() {
      return ITEM_TYPE_BOTTOM;
   }
}
