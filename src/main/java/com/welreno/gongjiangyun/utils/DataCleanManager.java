/*
 * Measures and deletes the app's cache, files and shared-preference data by walking directories
 * recursively. getFolderSize sums file lengths through subfolders. getFormatSize turns the byte
 * total into a string with one decimal and a K, M or G suffix. deleteFilesByDirectory removes a
 * directory's contents but keeps the directory itself.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小计算与清理
 */
public class DataCleanManager {
    /**
     * 内部缓存与外部缓存目录的总大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; in that case only
        // the internal cache is counted.
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return getFormatSize(size);
    }

    /**
     * 清除 /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除 /data/data/包名/files
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除 /data/data/包名/shared_prefs
     */
    public static void cleanSharedPreference(Context context) {
        File[] files = new File(context.getFilesDir().getParentFile(), "shared_prefs").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // 先清空内存中的数据，再删文件
            String name = file.getName().replaceAll("\\.xml$", "");
            // commit writes synchronously, so the clear has finished before the file is deleted.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            file.delete();
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which ends the walk here
        // without an error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete fails on a directory that still has
                // entries.
                deleteFilesByDirectory(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // 1536 bytes gives 1.5K; 5242880 bytes gives kb 5120 and mb 5.0, so "5.0M"; sizes under
        // 1024 bytes still show in K, so 512 bytes is 0.5K.
        if (kb < 1024) {
            return String.format(Locale.CHINA, "%.1fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.CHINA, "%.1fM", mb);
        }
        return String.format(Locale.CHINA, "%.1fG", mb / 1024);
    }
}
