package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend services (part of the backend stand-in server): the files it
 * serves. Generated PNGs under /img/NAME_WxH.png, uploaded images under /upload/NAME, the upgrade
 * APK under /files/home.apk and the hot-fix patch under /files/dynamic.jar, both made at start.
 */
final class Assets {

    static final String PACKAGE = "com.ralnolor.home";

    private final String baseUrl;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, int[]> uploadSizes = new ConcurrentHashMap<>();
    final byte[] apk;
    final byte[] patch;

    Assets(String baseUrl, int apkVersionCode, String apkVersionName, String patchVersion) throws IOException {
        this.baseUrl = baseUrl;
        this.apk = makeApk(apkVersionCode, apkVersionName == null ? "" : apkVersionName);
        this.patch = makePatch(patchVersion == null ? "1" : patchVersion);
    }

    String apkUrl() {
        return baseUrl + "/files/home.apk";
    }

    /** URL of a generated image; an uploaded image name gives its upload URL. */
    String imageUrl(String name, int w, int h) {
        if (uploads.containsKey(name)) {
            return baseUrl + "/upload/" + name;
        }
        return baseUrl + "/img/" + name + "_" + w + "x" + h + ".png";
    }

    /** The real size of an uploaded image, or null for a generated one. */
    int[] uploadSize(String name) {
        return uploadSizes.get(name);
    }

    /** Keeps uploaded bytes under a new name and returns the name. */
    String addUpload(String name, byte[] data) {
        int[] size = {300, 300};
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null) {
                size = new int[]{img.getWidth(), img.getHeight()};
            }
        } catch (IOException | RuntimeException ignored) {
            // not a readable image: kept with a nominal size
        }
        uploads.put(name, data);
        uploadSizes.put(name, size);
        return name;
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The PNG for a path "NAME_WxH.png", drawn on first use; null if the path has another form. */
    synchronized byte[] image(String file) {
        byte[] cached = images.get(file);
        if (cached != null) {
            return cached;
        }
        if (!file.matches(".+_\\d{1,4}x\\d{1,4}\\.png")) {
            return null;
        }
        String stem = file.substring(0, file.length() - 4);
        int us = stem.lastIndexOf('_');
        String name = stem.substring(0, us);
        String[] wh = stem.substring(us + 1).split("x");
        int w = Math.max(1, Math.min(2048, Integer.parseInt(wh[0])));
        int h = Math.max(1, Math.min(2048, Integer.parseInt(wh[1])));
        byte[] png = drawPng(name, w, h);
        images.put(file, png);
        return png;
    }

    /** A plain picture: a colour taken from the name, with a lighter band across the middle. */
    static byte[] drawPng(String name, int w, int h) {
        int hash = name.hashCode();
        Color base = Color.getHSBColor(((hash >>> 8) % 360) / 360f, 0.45f, 0.80f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.brighter());
        g.fillRect(0, h / 3, w, Math.max(1, h / 3));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the upgrade APK: a zip holding a binary AndroidManifest.xml with the app's package ----

    private static byte[] makeApk(int versionCode, String versionName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry("AndroidManifest.xml");
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(binaryManifest(versionCode, versionName));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * {@code <manifest xmlns:android="..." android:versionCode=".." android:versionName=".." package="com.ralnolor.home"/>}
     * in Android's binary XML form (string pool, resource map, namespace and element chunks).
     */
    static byte[] binaryManifest(int versionCode, String versionName) {
        String[] strings = {"versionCode", "versionName", "android",
                "http://schemas.android.com/apk/res/android", "package", "manifest", PACKAGE, versionName};
        int[] resIds = {0x0101021b, 0x0101021c};

        // string pool (UTF-16)
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            offsets[i] = data.size();
            String s = strings[i];
            data.write(s.length() & 0xff);
            data.write((s.length() >> 8) & 0xff);
            for (char c : s.toCharArray()) {
                data.write(c & 0xff);
                data.write((c >> 8) & 0xff);
            }
            data.write(0);
            data.write(0);
        }
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int poolHeader = 28;
        int poolSize = poolHeader + 4 * strings.length + data.size();
        int mapSize = 8 + 4 * resIds.length;
        int attrCount = 3;
        int startElemSize = 16 + 20 + 20 * attrCount;
        int total = 8 + poolSize + mapSize + 24 + startElemSize + 24 + 24;

        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0003).putShort((short) 8).putInt(total);
        // string pool chunk
        b.putShort((short) 0x0001).putShort((short) poolHeader).putInt(poolSize);
        b.putInt(strings.length).putInt(0).putInt(0).putInt(poolHeader + 4 * strings.length).putInt(0);
        for (int o : offsets) {
            b.putInt(o);
        }
        b.put(data.toByteArray());
        // resource map: attribute ids of the first strings
        b.putShort((short) 0x0180).putShort((short) 8).putInt(mapSize);
        for (int id : resIds) {
            b.putInt(id);
        }
        // start namespace android
        b.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        // start element manifest
        b.putShort((short) 0x0102).putShort((short) 16).putInt(startElemSize).putInt(1).putInt(-1);
        b.putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) attrCount)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // android:versionCode (int), android:versionName (string), package (string)
        b.putInt(3).putInt(0).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(versionCode);
        b.putInt(3).putInt(1).putInt(7).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(7);
        b.putInt(-1).putInt(4).putInt(6).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(6);
        // end element, end namespace
        b.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
        b.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        return b.array();
    }

    // ---- the hot-fix patch: a small jar naming its version ----

    private static byte[] makePatch(String version) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        manifest.getMainAttributes().putValue("Patch-Version", version);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream jar = new JarOutputStream(bytes);
        ZipEntry mf = new ZipEntry("META-INF/MANIFEST.MF");
        mf.setTime(0);
        jar.putNextEntry(mf);
        manifest.write(jar);
        jar.closeEntry();
        ZipEntry info = new ZipEntry("patch.txt");
        info.setTime(0);
        jar.putNextEntry(info);
        jar.write(("patch " + version + " for " + PACKAGE + "\n").getBytes(StandardCharsets.UTF_8));
        jar.closeEntry();
        jar.close();
        return bytes.toByteArray();
    }
}
