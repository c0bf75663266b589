/*
 * Replaces the class loader in the application's package info with a DelegatingClassLoader so
 * classes can come from downloaded dex patches. install reaches that package info by reflection
 * with getField and setField. It keeps the original loader, puts the delegate in its place, then
 * loads a dynamic patch if one for the current version code is on disk. Patch loaders live in a
 * map keyed by type, guarded by a read-write lock: loadPatch, putLoader and removeLoader write to
 * it, and the delegate reads it. Each lookup tries the dynamic patch, then every registered
 * loader, then the original loader as parent.
 */
package com.ralnolor.home.hotfix;

import android.app.Application;
import android.text.TextUtils;

import com.ralnolor.home.common.config.AppConfig;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HotFixManager {
    /**
     * Type keys for the loader map. FIX_TYPE also picks the default path from which the patch
     * description is read.
     */
    public static final String FIX_TYPE     = "fix";
    public static final String OPT_TYPE     = "opt";
    public static final String DYNAMIC_TYPE = "dynamic";

    /**
     * originalClassLoader is the parent of each PatchClassLoader and of the delegate, so classes
     * not in a patch resolve to the app's own.
     */
    public static ClassLoader originalClassLoader = null;
    public static ClassLoader patchClassLoader    = null;

    private static ReadWriteLock          lock    = new ReentrantReadWriteLock();
    private static Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();

    /**
     * Walks from the runtime class up through its superclasses and returns the first non-null
     * value of a field with that name. A reflection failure or a null value moves the search to
     * the superclass. Null is returned when nothing is found, so callers cannot tell a missing
     * field from a null one.
     */
    public static Object getField(Object instance, String fieldName) {
        if (instance == null || fieldName == null)
            return null;

        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field targetField = clazz.getDeclaredField(fieldName);
                targetField.setAccessible(true);
                Object value = targetField.get(instance);
                // a null value keeps the search going in the superclass
                if (value != null)
                    return value;
            } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                // try the superclass
            } finally {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * Sets the first field with that name found from the runtime class upward, then stops. If none
     * is found or every attempt fails, nothing happens and no error is raised.
     */
    public static void setField(Object instance, String fieldName, Object value) {
        if (instance == null || fieldName == null)
            return;

        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Field targetField = clazz.getDeclaredField(fieldName);
                targetField.setAccessible(true);
                targetField.set(instance, value);
                return;
            } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                // try the superclass
            } finally {
                clazz = clazz.getSuperclass();
            }
        }
    }

    public static void install(Application app) {
        // Relies on the framework field names mBase, mPackageInfo and mClassLoader. If a lookup
        // yields null, the following getField calls yield null and setField on null does nothing,
        // so the app keeps its own loader while patchClassLoader is still assigned.
        Object oldInfo = HotFixManager.getField(HotFixManager.getField(app, "mBase"), "mPackageInfo");
        originalClassLoader = (ClassLoader) HotFixManager.getField(oldInfo, "mClassLoader");
        // The original loader must be read before the field is overwritten, because it becomes the
        // delegate's parent and unpatched classes still load through it.
        patchClassLoader = new DelegatingClassLoader(originalClassLoader);
        HotFixManager.setField(oldInfo, "mClassLoader", patchClassLoader);
        applyDynamicPatch();
    }

    private static void applyDynamicPatch() {
        // A null result means no patch description is stored, and nothing is applied.
        DynamicFixInfo fixInfo = (DynamicFixInfo) ScriptFiles.readObject(ScriptFiles.buildDefaultPath(HotFixManager.FIX_TYPE));

        if (fixInfo != null) {
            String releaseInfo = fixInfo.getReleaseInfo();

            if (!TextUtils.isEmpty(releaseInfo)) {
                //releaseInfo 以@分隔，第一段为版本
                String[] info = releaseInfo.split("@");
                String version = info[0];

                // A patch is loaded only when it is for this exact version code and its file is
                // already downloaded, so a patch for another build is ignored.
                if (AppConfig.versionCodeText.equals(version) && ScriptFiles.isDownloaded(fixInfo)) {
                    HotFixManager.loadPatch(fixInfo, HotFixManager.DYNAMIC_TYPE);
                    if (info.length > 1) {
                        AppConfig.deviceId = info[1];
                    }
                }
            }
        }
    }

    /**
     * Builds a dex loader for the patch file, with its optimized output in the fix directory, and
     * stores it under the write lock, replacing any earlier loader of this type. Its parent is
     * originalClassLoader, so before install has run that parent is null.
     */
    public static void loadPatch(DynamicFixInfo fixInfo, String type) {
        String path = ScriptFiles.buildPath(fixInfo.getDirName(), fixInfo.getFileName());
        String optimizePath = ScriptFiles.ensureFixDir();
        PatchClassLoader fixClassLoader = new PatchClassLoader(path, optimizePath, null, originalClassLoader);
        lock.writeLock().lock();
        try {
            loaders.remove(type);
            loaders.put(type, fixClassLoader);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void putLoader(ClassLoader classLoader, String type) {
        lock.writeLock().lock();
        try {
            loaders.remove(type);
            loaders.put(type, classLoader);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void removeLoader(String type) {
        lock.writeLock().lock();
        try {
            loaders.remove(type);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Goes through the delegate. A missing class and a loader not yet installed both surface as
     * RuntimeException, and calls are serialized on the class monitor.
     */
    public static Class<?> loadClass(String qualifiedName) {
        synchronized (HotFixManager.class) {
            if (patchClassLoader != null) {
                try {
                    return patchClassLoader.loadClass(qualifiedName);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else
                throw new RuntimeException("classloader is null.");
        }
    }

    /**
     * Reads the map without taking the lock; in this code it is only called from
     * DelegatingClassLoader, which already holds the read lock.
     */
    public static ClassLoader getLoader(String type) {
        return loaders.get(type);
    }

    public static class DelegatingClassLoader extends ClassLoader {

        public DelegatingClassLoader(ClassLoader classLoader) {
            super(classLoader);
        }

        /**
         * Lookup order: the dynamic loader first, then every map entry, where the dynamic loader
         * is queried a second time. HashMap order is unspecified, so if two other loaders define
         * the same class, which one wins is not fixed. Last comes the parent.
         */
        @Override
        public Class<?> loadClass(String qualifiedName) throws ClassNotFoundException {
            Class<?> clazz = null;
            lock.readLock().lock();
            try {
                ClassLoader dynamicLoader = HotFixManager.getLoader(DYNAMIC_TYPE);

                if (dynamicLoader != null) {
                    try {
                        clazz = dynamicLoader.loadClass(qualifiedName);
                    } catch (ClassNotFoundException e) {
                        // fall through to the other loaders
                    }

                    if (clazz != null)
                        return clazz;
                }

                for (ClassLoader classLoader : HotFixManager.loaders.values()) {
                    if (classLoader == null) {
                        continue;
                    }

                    try {
                        clazz = classLoader.loadClass(qualifiedName);
                    } catch (ClassNotFoundException e) {
                        // fall through to the next loader
                    }

                    if (clazz != null)
                        return clazz;
                }
            } finally {
                lock.readLock().unlock();
            }

            // Runs after the read lock is released, so loading through the parent does not hold
            // the lock.
            return super.loadClass(qualifiedName);
        }
    }

    /**
     * Reverses the usual parent-first order by searching its own dex before the parent, so a
     * patched class shadows the app's class of the same name.
     */
    public static class PatchClassLoader extends DexClassLoader {
        public PatchClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                                ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }

        protected Class<?> findClass(String qualifiedName) throws ClassNotFoundException {
            return super.findClass(qualifiedName);
        }

        public Class<?> loadClass(String qualifiedName) throws ClassNotFoundException {
            Class<?> clazz = null;
            try {
                clazz = findClass(qualifiedName);
            } catch (ClassNotFoundException e) {
                // fall back to the parent below
            }

            // A class not in this dex, or one whose lookup threw, is loaded through the normal
            // parent path.
            if (clazz == null)
                return super.loadClass(qualifiedName);
            else
                return clazz;
        }
    }
}
