// Stand-in for OkGo 3 (com.lzy.okgo.convert.FileConvert): writes a response body into a file in a
// folder and returns the file.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;

    private String folder;
    private String fileName;

    /** A null file name is taken from the response (Content-Disposition or the URL's last segment). */
    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        String url = response.request().url().toString();
        if (TextUtils.isEmpty(folder)) {
            folder = Environment.getExternalStorageDirectory() + DM_TARGET_FOLDER;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = HttpUtils.getNetFileName(response, url);
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can not create folder " + folder);
        }
        File file = new File(dir, fileName);
        if (file.exists() && !file.delete()) {
            throw new IOException("can not replace " + file);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The copy reports no download progress, unlike OkGo's FileConvert, which passes
            // progress to its callback's downloadProgress as the bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } finally {
            HttpUtils.closeQuietly(in);
            HttpUtils.closeQuietly(out);
            response.close();
        }
    }
}
