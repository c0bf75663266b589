/*
 * Holds one block of a forum post, either text or a picture. Its view type is stored in the data
 * rather than fixed by the class. toEditEntity turns the block into a SendPostItemEntity for the
 * post editor.
 */
package com.ralnolor.home.forum.ui.view.entity;

import android.text.Html;
import android.text.TextUtils;

import com.ralnolor.home.ui.view.entity.ImageEntity;
import com.ralnolor.home.ui.view.entity.LBaseEntity;

public class ForumPostDetailEntity extends LBaseEntity implements ThreadDetailItemEntity {
   private int itemType;
   private String txt;
   private ImageEntity  pic;

   public SendPostItemEntity toEditEntity() {
      SendPostItemEntity result = new SendPostItemEntity();
      // A picture wins only when its URL is non-empty; a pic with an empty URL falls through to
      // the text branch.
      if (pic != null && !TextUtils.isEmpty(pic.getUrl())) {// 图
         if (!TextUtils.isEmpty(txt)) {
            // Html.fromHtml drops the markup, so "<b>hi</b>" becomes the description "hi".
            result.setImgDesc(Html.fromHtml(txt).toString());
         }
         result.setImg(pic.getUrl());
         // These are SendPostItemEntity types, with 2 for an image and 1 for text; they differ
         // from ITEM_TYPE_CONTENT_TXT (2) and ITEM_TYPE_CONTENT_PIC (3).
         result.setItemType(2);
      } else {// 文本
         if (!TextUtils.isEmpty(txt)) {
            result.setText(Html.fromHtml(txt).toString());
         }
         result.setItemType(1);
      }
      return result;
   }

   @Override
   public int getItemType() {
      return itemType;
   }

   public void setItemType(int itemType) {
      this.itemType = itemType;
   }

   public String getTxt() {
      return txt;
   }

   public void setTxt(String txt) {
      this.txt = txt;
   }

   public ImageEntity getPic() {
      return pic;
   }

   public void setPic(ImageEntity pic) {
      this.pic = pic;
   }
}
