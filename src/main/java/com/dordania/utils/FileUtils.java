package com.dordania.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;

import com.dordania.download.FileDownloaderTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件工具：读写、目录大小、存储空间、大小文字和安装包的安装。
 */
public class FileUtils {

    /**
     * Request code of the install-permission request; SettingActivity handles its result.
     */
    public static final int REQUEST_CODE_INSTALL_PACKAGES = 10010;

    /**
     * Decimals shown by formatFileSize: none, one, or two.
     */
    public enum DecimalFormatType {
        IntegerFormat,
        DecimalFormat,
        HundredthFormat
    }

    private FileUtils() {
    }

    /**
     * A size in bytes with its unit, e.g. 1536 gives "2KB", "1.5KB" or "1.50KB" for the three
     * format types; below 1KB the bytes themselves with "B".
     */
    public static String formatFileSize(long size, DecimalFormatType type) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + units[0];
        }
        String pattern;
        switch (type) {
            case HundredthFormat:
                pattern = "%.2f";
                break;
            case DecimalFormat:
                pattern = "%.1f";
                break;
            default:
                pattern = "%.0f";
                break;
        }
        return String.format(Locale.US, pattern, value) + units[unit];
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * Total size of a file or of everything under a folder.
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableExternalMemorySize() {
        if (!externalMemoryAvailable()) {
            return 0;
        }
        return getAvailableSize(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    private static long getAvailableSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Deletes a file, or everything inside a folder; the folder itself is kept.
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteFile(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * The whole file, or null when it is missing or can't be read.
     */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return toByteArray(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[Const.BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Opens the system installer for the update package saved under its MD5. From Android 8 on,
     * while the app may not install packages, it asks for that permission instead (request code
     * REQUEST_CODE_INSTALL_PACKAGES) and the caller installs again on the result.
     */
    public static void startInstallApk(Activity activity, Context context, String fileMD5) {
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_INSTALL_PACKAGES);
            return;
        }
        File apk = FileDownloaderTask.getDownloadFile(context, fileMD5, "apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on, the installer gets the file through the app's FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
