/*
 * Handles app file storage for downloads and installs. getApkPath resolves a named folder and
 * creates it: app-specific external storage is used when it is mounted, and internal storage
 * otherwise. writeFile streams a download into a file and reports failures to a listener.
 * getUriForFile and install turn files into URIs that other apps can open, using a FileProvider
 * content URI from API 24 and a plain file URI below that.
 */
package com.welreno.gongjiangyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.net.RetrofitDownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    //通过子文件夹获取存储的地址
    public static String getApkPath(String pathName) {
        String path;
        // Either way the last path segment is pathName, so getApkPath("apk") yields an "apk"
        // folder under the app's external or internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = MyApp.getContext().getExternalFilesDir(pathName).getAbsolutePath();
        } else {
            path = MyApp.getContext().getFilesDir() + File.separator + pathName;
        }

        File file = new File(path);
        Log.e("测试路径", path);
        // mkdirs also creates missing parent folders, so callers can write into the returned path
        // directly.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static Uri getUriForFile(Context context, File file) {
        // Both arguments are required, and a null argument fails with NullPointerException before
        // any URI is built.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.welreno.gongjiangyun.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //写文件
    public static void writeFile(InputStream is, File file, RetrofitDownloadListener iDownLoadCallback) {
        // Any existing file is removed first, so the new download replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The data is copied in 1024-byte chunks until read returns -1 at end of stream, and
            // only len bytes are written each time; a final read of 300 bytes writes 300, not
            // 1024.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            is.close();
            fos.close();

        } catch (FileNotFoundException e) {
            iDownLoadCallback.onFail("FileNotFoundException");
        } catch (IOException e) {
            iDownLoadCallback.onFail("IOException");
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    /**
     * Opens the system package installer for car.apk in the "apk" folder from getApkPath; the file
     * must already be there, for example after writeFile.
     */
    public static void install(Activity context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= 24,使用 FileProvider 兼容安装
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This authority must match a provider declared in the manifest, otherwise
            // FileProvider.getUriForFile throws; the read grant lets the installer open the
            // content URI.
            Uri apkUri = FileProvider.getUriForFile(context, "com.xd.carlogistics.fileprovider", new File(getApkPath("apk"), "car.apk"));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(getApkPath("apk"), "car.apk")), "application/vnd.android.package-archive");
            // Below API 24 a plain file URI needs no permission grant, so only the new-task flag
            // is set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
