/*
 * Shrinks local jpg, png and webp images into a compress folder under the external cache dir, and
 * reads an image file's width and height. compress always returns a path to use. That is the
 * compressed file on success, or the input unchanged when it is empty, starts with http, doesn't
 * exist or has another extension, or when compression throws.
 */
package com.ralnolor.home.forum.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.core.util.file.FileCacheUtils;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.log.Logger;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.view.entity.ImageEntity;

import java.io.File;

public class ImageCompressor {
    private static final String COMPRESS_DIR = "compress/";

    public static File getCompressDir(Context context) {
        return new File(context.getExternalCacheDir(), COMPRESS_DIR);
    }

    public static String compress(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http")) {
            return path;
        }
        try {
            File file = new File(path);
            // 不存在,不处理
            if (!file.exists()) {
                return path;
            }
            // 创建存储目录
            File dir = getCompressDir(context);
            FileCacheUtils.ensureDirectory(dir);

            // 检测扩展名,只处理jpg、png、webp;png压缩为jpg格式
            String extName = MimeTypeMap.getFileExtensionFromUrl(path);
            Bitmap.CompressFormat compressFormat;
            if ("jpg".equals(extName) || "jpeg".equals(extName) || "JPG".equals(extName)
                    || "JPEG".equals(extName)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else if ("png".equals(extName) || "PNG".equals(extName)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else if ("webp".equals(extName) || "WEBP".equals(extName)) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            } else {
                return path;
            }

            // The Compressor library scales the image down to fit within 540 by 960, encodes it at
            // quality 50 in the chosen format and writes the result into dir.
            File compressFile = new id.zelory.compressor.Compressor(context)
                    .setMaxWidth(540)
                    .setMaxHeight(960)
                    .setQuality(50)
                    .setCompressFormat(compressFormat)
                    .setDestinationDirectoryPath(dir.getAbsolutePath())
                    .compressToFile(file);
            Logger.debug(path + "--compress size:" + compressFile.length() + " original size:" + file.length());
            return compressFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is printed and sent to Analytics with the caller's message, and the
            // original path is then used as is.
            e.printStackTrace();
            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
            return path;
        }
    }

    /**
     * 读取图片的长宽
     */
    public static ImageEntity readImageInfo(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, which are -1 if the file can't be decoded.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, opts);
        ImageEntity imageEntity = new ImageEntity();
        imageEntity.setW(opts.outWidth);
        imageEntity.setH(opts.outHeight);
        imageEntity.setUrl(filePath);
        return imageEntity;
    }

}
