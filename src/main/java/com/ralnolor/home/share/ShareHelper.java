/*
 * Builds share links and performs shares through the Umeng social SDK. buildShareLink turns the
 * title, text, link and image URL into a "/function" router URL whose "action" parameter is
 * "share", using the map from buildShareParams. share assembles a ShareAction from a ShareContent,
 * using a web card when there is a link and a bare image otherwise. It attaches toast feedback and
 * stops with a toast when a WeChat target is chosen but WeChat is not installed.
 */
package com.ralnolor.home.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.util.PackageUtil;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.toast.BaseToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    public static String buildShareLink(String title,
                                        String text,
                                        String targetUrl,
                                        String imgUrl) {
        return Router.buildUrlWithParams("/function",
                buildShareParams(title, text, targetUrl, imgUrl));
    }

    /**
     * A null argument is stored as a null value, since HashMap accepts null values. The targetUrl
     * parameter is stored under the key "targetUrl".
     */
    public static Map<String, String> buildShareParams(String title,
                                                       String text,
                                                       String targetUrl,
                                                       String imgUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "share");
        map.put("title", title);
        map.put("text", text);
        map.put("targetUrl", targetUrl);
        map.put("imgUrl", imgUrl);
        return map;
    }

    /**
     * 分享到对应平台
     */
    public static void share(final Activity activity,
                             final ShareContent content) {
        // The image URL wins over the resource id, and with an empty URL and an id of 0 the image
        // stays null.
        UMImage image = null;
        if (!TextUtils.isEmpty(content.getImgUrl())) {
            image = new UMImage(activity, content.getImgUrl());
        } else if (content.getImageResId() != 0) {
            image = new UMImage(activity, content.getImageResId());
        }
        ShareAction shareAction = new ShareAction(activity);
        // Text is attached only when non-empty, and it also becomes the web card's description
        // below.
        if (!TextUtils.isEmpty(content.getText())) {
            shareAction.withText(content.getText());
        }
        // With a link, the image becomes the card's thumbnail (possibly null) and is not attached
        // on its own. Without a link, the image is attached alone if present, so a text-only share
        // carries no media.
        if (!TextUtils.isEmpty(content.getTargetUrl())) {
            UMWeb web = new UMWeb(content.getTargetUrl());
            web.setTitle(content.getTitle());
            web.setThumb(image);
            web.setDescription(content.getText());
            shareAction.withMedia(web);
        } else if (image != null) {
            shareAction.withMedia(image);
        }
        // Success, failure and cancel each show a toast, while onStart does nothing.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                BaseToast.showText(activity, activity.getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                BaseToast.showText(activity, activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                BaseToast.showText(activity, activity.getString(R.string.share_cancel));
            }
        });

        SHARE_MEDIA platform = content.getPlatform();
        // Only the two WeChat platforms are checked, and every other platform, including null,
        // goes straight to setPlatform.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN) {
            if (!PackageUtil.isWeChatInstalled(activity)) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.weix_not_installed),
                        Toast.LENGTH_SHORT).show();
                // Returning here skips share(), so none of the callback's toasts appear and the
                // not-installed toast is the only feedback.
                return;
            }
        }
        shareAction.setPlatform(content.getPlatform());
        shareAction.share();
    }
}
