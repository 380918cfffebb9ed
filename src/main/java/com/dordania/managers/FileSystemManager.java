/*
 * Lays out the app's folders under the external storage root, inside a directory named by the
 * root_dir string resource, and reads and writes files there. Static getters build File paths for
 * each subfolder without creating anything, while initialFileSys creates the folders. The save
 * methods open streams into those folders without creating them, name files by content hash or by
 * current time, and return the target path.
 */
package com.dordania.managers;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.utils.MD5Utils;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileSystemManager extends BaseManager {

    private static DordaNiaApplication app;
    /**
     * Read once when the class loads; every path in this class is built under it.
     */
    private static final File STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();

    public FileSystemManager(DordaNiaApplication dordaNiaApplication) {
        this.app = dordaNiaApplication;
    }

    /**
     * 应用主文件夹
     *
     * @return
     */
    private static File getBaseDir() {
        // Uses the static application context, so this cannot run before dordaniaContext is set.
        String rootDir = DordaNiaApplication.dordaniaContext.getString(R.string.root_dir);
        return new File(STORAGE_DIRECTORY, rootDir);
    }

    /**
     * 音频文件子目录
     *
     * @return
     */
    public static File getVoiceDir() {
        // Like every directory getter here, this only builds the path; nothing is created or
        // checked.
        return new File(getBaseDir(), "voices");
    }

    /**
     * 视频文件子目录
     *
     * @return
     */
    public static File getVideoDir() {
        return new File(getBaseDir(), "videos");
    }

    /**
     * 课件文件子目录
     *
     * @return
     */
    public static File getCourseWareDir() {
        return new File(getBaseDir(), "courseware");
    }

    /**
     * 临时文件子目录
     *
     * @return
     */
    public static File getTempDir() {
        return new File(getBaseDir(), "temps");
    }

    /**
     * 图片文件子目录
     *
     * @return
     */
    public static File getImageDir() {
        return new File(getBaseDir(), "images");
    }

    /**
     * 更新文件子目录
     *
     * @return
     */
    public static File getUpdateDir() {
        return new File(getBaseDir(), "update");
    }

    /**
     * React Native 远程包文件
     *
     * @return
     */
    public static File getReactRemotesDir() {
        return new File(getBaseDir(), "remotes");
    }


    /**
     * 临时文件 :语音
     *
     * @return
     */
    public static File getTempAudioFile() {
        // Fixed name, so every caller gets the same file, which abandonAudioMsg deletes.
        return new File(getTempDir(), "tempAudio.amr");
    }


    /**
     * 临时文件 :pdf
     *
     * @return
     */
    public static File getTempPdfFile() {
        return new File(getTempDir(), "simple.pdf");
    }

    /**
     * 临时文件 :图片
     *
     * @return
     */
    public static File getTempImageFile() {
        // Creates an empty file if it is missing. If creation throws, for example because temps
        // was never created, the trace is printed and the File is still returned without existing.
        File file = new File(getTempDir(), "tempImage.jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 下载课件文件
     *
     * @return
     */
    public static File getCoursewareFile(String coursewareName) {
        // coursewareName is used as given under courseware. An existing file is returned as it is,
        // with its contents kept.
        File file = new File(getCourseWareDir(), coursewareName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 创建所有文件夹
     */
    public void initialFileSys() {
        try {
            // Each folder is created only if absent. The first mkdirs failure throws, and the
            // catch at the end stops the method, so folders later in this order are not attempted
            // and the caller is not told.
            File BASE_DIR = getBaseDir();
            if (!BASE_DIR.exists()) {
                if (!BASE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! BASE");
                }
                WZLog.d(TAG, "Create Directory " + BASE_DIR.getAbsolutePath() + " succ!");
            }

            File IMAGE_DIR = new File(BASE_DIR, "images");
            if (!IMAGE_DIR.exists()) {
                if (!IMAGE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! IMAGE");
                }
                WZLog.d(TAG, "Create Directory " + IMAGE_DIR.getAbsolutePath() + " succ!");
            }

            File VOICE_DIR = new File(BASE_DIR, "voices");
            if (!VOICE_DIR.exists()) {
                if (!VOICE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! VOICE");
                }
                WZLog.d(TAG, "Create Directory " + VOICE_DIR.getAbsolutePath() + " succ!");
            }
            File VIDEO_DIR = new File(BASE_DIR, "videos");
            if (!VIDEO_DIR.exists()) {
                if (!VIDEO_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! VIDEO");
                }
                WZLog.d(TAG, "Create Directory " + VIDEO_DIR.getAbsolutePath() + " succ!");
            }
            // files and downloads are created here, though no getter in this class returns them.
            File FILE_DIR = new File(BASE_DIR, "files");
            if (!FILE_DIR.exists()) {
                if (!FILE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! FILE");
                }
                WZLog.d(TAG, "Create Directory " + FILE_DIR.getAbsolutePath() + " succ!");
            }

            File DOWNLOAD_DIR = new File(BASE_DIR, "downloads");
            if (!DOWNLOAD_DIR.exists()) {
                if (!DOWNLOAD_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! DOWNLOAD");
                }
                WZLog.d(TAG, "Create Directory " + DOWNLOAD_DIR.getAbsolutePath() + " succ!");
            }
            File TEMP_DIR = new File(BASE_DIR, "temps");
            if (!TEMP_DIR.exists()) {
                if (!TEMP_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! TEMP");
                }
                WZLog.d(TAG, "Create Directory " + TEMP_DIR.getAbsolutePath() + " succ!");
            }
            File UPDATE_DIR = new File(BASE_DIR, "update");
            if (!UPDATE_DIR.exists()) {
                if (!UPDATE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! UPDATE");
                }
                WZLog.d(TAG, "Create Directory " + UPDATE_DIR.getAbsolutePath() + " succ!");
            }
            File COURSEWARE_DIR = new File(BASE_DIR, "courseware");
            if (!COURSEWARE_DIR.exists()) {
                if (!COURSEWARE_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! DOWNLOAD");
                }
                WZLog.d(TAG, "Create Directory " + COURSEWARE_DIR.getAbsolutePath() + " succ!");
            }

            File REACT_REMOTES_DIR = new File(BASE_DIR, "remotes");
            if (!REACT_REMOTES_DIR.exists()) {
                if (!REACT_REMOTES_DIR.mkdirs()) {
                    throw new IOException("database directory create fail! REACT_REMOTES");
                }
                WZLog.d(TAG, "Create Directory " + REACT_REMOTES_DIR.getAbsolutePath() + " succ!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * 保存语音文件至语音文件夹，并更名
     *
     * @param voice
     * @return
     */
    public static String saveVoiceFile(byte[] voice) {
        StringBuilder filePath = new StringBuilder();
        filePath.append(getVoiceDir().getAbsolutePath()); // 音频
        // The path is <voices>/msg_<MD5 of bytes>.wz, so identical recordings map to one file,
        // which is overwritten (append is false) rather than duplicated.
        String fileName = MD5Utils.getMD5String(voice);
        filePath.append("/" + "msg_");
        filePath.append(fileName);
        filePath.append(".wz");

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath.toString(), false);
            fileOutputStream.write(voice);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned even when writing failed, so callers cannot tell from the result whether the
        // file exists.
        return filePath.toString();

    }

    /**
     * 保存图片文件至临时文件夹，并以MD5更名
     *
     * @param imageContent
     * @return
     */
    public static String saveImageFile(byte[] imageContent) {
        StringBuilder filePath = new StringBuilder();
        // Unlike the Bitmap overload, this writes into temps, not images, under the name <MD5 of
        // bytes>.jpg.
        filePath.append(getTempDir().getAbsolutePath()); // 图片
        String fileName = MD5Utils.getMD5String(imageContent);
        filePath.append("/");
        filePath.append(fileName);
        filePath.append(".jpg");

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath.toString(), false);
            fileOutputStream.write(imageContent);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath.toString();
    }

    /**
     * 保存图片至图片文件夹，以当前时间命名
     *
     * @param bitmap
     * @return
     */
    public static String saveImageFile(Bitmap bitmap) {
        // Named by the current time in seconds, so two saves within the same second get the same
        // name and the second overwrites the first.
        String imageName = String.valueOf(TimeUtils.getCurrentTimeInSecond()) + ".jpg";
        StringBuilder filePath = new StringBuilder();
        filePath.append(getImageDir().getAbsolutePath()); // 图片
        filePath.append("/");
        filePath.append(imageName);

        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bos = null;
        try {
            fileOutputStream = new FileOutputStream(filePath.toString(), false);
            bos = new BufferedOutputStream(fileOutputStream);
            // JPEG at quality 100. compress writes through the buffer, which is flushed before the
            // underlying file stream is closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after every save and removes zero-length .jpg files from images, including this one
        // if nothing was written; the path is returned either way.
        deleteAllBlankImage();

        return filePath.toString();
    }

    /**
     * 删除所有空图片
     *
     */
    public static void deleteAllBlankImage() {
        List<File> blankFileList = getBlankFiles(getImageDir(), ".jpg"); // 图片
        // Deletion results are ignored, so a file that cannot be removed stays without notice.
        for (File file : blankFileList) {
            if (file.exists()) {
                file.delete();
            }
        }
        blankFileList.clear();

    }

    /**
     * 获取一个文件夹下的所有指定扩展名的空文件集合
     *
     * @param dir
     * @param Extension
     * @return
     */
    public static List<File> getBlankFiles(File dir, String Extension) {
        List<File> result = new ArrayList<File>();
        File[] files = dir.listFiles();
        // listFiles returns null when dir does not exist or is not a directory; an empty list is
        // returned in that case.
        if (files == null) {
            return result;
        }
        // Only direct children are examined; subfolders are neither searched nor collected.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // The suffix test compares the last Extension.length() characters of the path, for
            // example the last 4 for ".jpg". It is case-sensitive, so "a.JPG" does not match.
            if (file.isFile() && file.getPath().substring(file.getPath().length() - Extension.length()).equals(Extension)) {
                // Only files of length 0 are collected; this method never deletes anything itself.
                if(file.length() == 0) {
                    result.add(file);
                    WZLog.d("CLARK", "BLANK FILE :" + file.getName());
                }
            }
        }
        return result;
    }


    public static void abandonAudioMsg() {
        File file = getTempAudioFile();
        // Deletes the fixed temporary recording if present; the delete result is ignored.
        if (file.exists())
            file.delete();
    }
}
