/*
 * Builds folder paths under the external storage root for the app's images, voice, video,
 * thumbnails, temp files and action images, creating each folder when it is absent, and finds a
 * writable storage path when external storage is not mounted. Each per-type getter asks
 * getFolderPathOfAPP for its parent, or getTalriVanFolder in the case of getFolderImage. It then
 * appends its subfolder name and a trailing slash, and creates the folder with a single-level
 * mkdir. An empty string means failure at any level and is passed up unchanged, so callers must
 * check for "" before building file paths. No state is kept between calls; each call checks the
 * disk again.
 */
package com.talrivan.action.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PathUtil {

    /**
     * Subfolder names; the getters join one of these to the app folder path, which already ends in
     * "/".
     */
    public static final String FOLDER_APP = "lxaction";
    public static final String FOLDER_IMAGE = "image";
    public static final String FOLDER_VOICE = "voice";
    public static final String FOLDER_VIDEO = "video";
    public static final String FOLDER_THUMB = "thumbnail";
    public static final String FOLDER_TEMP  = "temp";
    public static final String FOLDER_ACTION_IMAGE  = "action_image";//戏剧表图片保存文件夹
    public static final String IMAGE_CACHE  = "image-cache";//图片缓存文件夹

    //新的文件加
    public static final String NEW_FOLDER_APP = "com.talrivan.action";

    /**
     * 检查是否存在SDCard
     */
    public static boolean isExitsSdcard() {
        // Only the MEDIA_MOUNTED state counts as present, so a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSdcardPath() {
        // The root comes back without a trailing slash, so callers add "/" themselves.
        return Environment.getExternalStorageDirectory().toString();
    }

    /**
     * 获取app 存储卡文件夹路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfAPP() {
        String strPath = "";
        String strFolder = "";
        strPath = getSdcardPath();
        // For a root of "/sdcard" this gives "/sdcard/lxaction/", ending in a slash so that child
        // names can be appended directly.
        strFolder = strPath + "/" + FOLDER_APP + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            // mkdir creates only this one level, so if the storage root is missing the folder is
            // not made and "" is returned; an existing path is returned without checking that it
            // is a directory.
            if (file.mkdir())
                return strFolder;
            else
                strFolder = "";
        }
        return strFolder;
    }

    public static String getTalriVanFolder() {

        String strPath = "";
        String strFolder = "";
        strPath = getSdcardPath();
        strFolder = strPath + "/" + NEW_FOLDER_APP + "/";
        File file = new File(strFolder);
        // Short-circuit evaluation runs mkdir only when the folder is absent, and "" results only
        // if it was absent and could not be created.
        if ((!file.exists()) && (!file.mkdir())) {
            strFolder = "";
        }
        return strFolder;

    }



    /**
     * 获取图片文件夹路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfImage() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        // An empty parent means the app folder could not be made, so creating the child is not
        // attempted.
        if (strAPP.equals("")) {
            return strFolder;
        }
        // With parent "/sdcard/lxaction/" this becomes "/sdcard/lxaction/image/".
        strFolder = strAPP + FOLDER_IMAGE + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * 获得com.talrivan.action/image文件夹路径，如果不存在，新建文件夹
     */
    public static String getFolderImage() {
        String folderImage = "";

        String strFolder = getTalriVanFolder();
        if (strFolder.equals("")) {
            return folderImage;
        }

        // strFolder already ends in "/", so the joined string holds two slashes in a row, e.g.
        // "/sdcard/com.talrivan.action//image/"; java.io.File collapses them when it checks or
        // creates the folder, but the returned string keeps both.
        folderImage = strFolder + "/" + FOLDER_IMAGE + "/";
        File file = new File(folderImage);
        if ((!file.exists()) && (!file.mkdir())) {
            folderImage = "";
        }

        return folderImage;
    }

    /**
     * 获取语音文件夹路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfVoice() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        if (strAPP.equals("")) {
            return strFolder;
        }
        strFolder = strAPP + FOLDER_VOICE + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * 获取视频文件夹路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfVideo() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        if (strAPP.equals("")) {
            return strFolder;
        }
        strFolder = strAPP + FOLDER_VIDEO + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * 获取缩略图文件夹路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfThumb() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        if (strAPP.equals("")) {
            return strFolder;
        }
        strFolder = strAPP + FOLDER_THUMB + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * 获取临时文件目录路径，如不存在，新建文件夹
     */
    public static String getFolderPathOfTemp() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        if (strAPP.equals("")) {
            return strFolder;
        }
        strFolder = strAPP + FOLDER_TEMP + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * Returns the action_image subfolder of the app folder, creating it on first use, or "" if
     * either level cannot be made.
     */
    public static String getFolderPathOfActionImage() {
        String strAPP = "";
        String strFolder = "";
        strAPP = getFolderPathOfAPP();
        if (strAPP.equals("")) {
            return strFolder;
        }
        strFolder = strAPP + FOLDER_ACTION_IMAGE + "/";
        File file = new File(strFolder);
        if (!file.exists()) {
            if (!file.mkdir()) {
                strFolder = "";
            }
        }
        return strFolder;
    }

    /**
     * 获取外部存储路径，SD卡未挂载时从挂载点中查找可写的目录
     */
    public static String getSdCardPathExternal() {
        String sdDir = "";
        // When storage is mounted, its absolute path is returned directly; otherwise the mount
        // points from getDevMountList are probed in list order.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
        } else {
            ArrayList<String> devMountList = getDevMountList();
            for (String path : devMountList) {
                File file = new File(path);
                // Each candidate that is a writable directory overwrites sdDir, so the result
                // comes from the last such entry in the list, and if that entry fails the probe
                // sdDir is set back to "" even when an earlier entry passed.
                if (file.isDirectory() && file.canWrite()) {
                    String path_file = file.getAbsolutePath();
                    sdDir = path_file;
                    // The probe actually creates a timestamp-named folder such as
                    // "test_01022020_101500" beyond the canWrite check, and deletes it right after
                    // mkdirs succeeds.
                    String testWritable = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    testWritable = "test_" + testWritable;
                    if (new File(path_file, testWritable).mkdirs()) {
                        new File(path_file, testWritable).delete();
                    } else {
                        sdDir = "";
                    }
                }
            }
            // Both tests check for the same empty value; a non-empty result is turned into its
            // absolute path.
            if (!sdDir.equals("") && !sdDir.isEmpty()) {
                File file1 = new File(sdDir);
                sdDir = file1.getAbsolutePath();
            } else {
                sdDir = "";
            }
        }
        return sdDir;
    }

    private static ArrayList<String> getDevMountList() {
        // Reads the whole file one byte at a time, treating each byte as a char; if the file is
        // missing or unreadable, the IOException is printed and parsing runs on whatever was read,
        // possibly nothing, which yields an empty list.
        File file = new File("/etc/vold.fstab");
        StringBuilder builder = new StringBuilder("");
        try {
            InputStream stream = new FileInputStream(file);
            while (true) {
                int read = stream.read();
                if (read == -1) {
                    break;
                }
                builder.append((char) read);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Splitting on single spaces lets a token containing dev_mount mark an entry, and the
        // token two places later is taken as its mount point, e.g. "dev_mount sdcard /mnt/sdcard
        // auto" yields "/mnt/sdcard"; only paths that exist on disk are kept.
        String[] toSearch = builder.toString().split(" ");
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; i < toSearch.length; i++) {
            // The bound check keeps i + 2 inside the array when dev_mount appears among the last
            // two tokens.
            if (toSearch[i].contains("dev_mount") && i + 2 < toSearch.length) {
                if (new File(toSearch[i + 2]).exists()) {
                    out.add(toSearch[i + 2]);
                }
            }
        }
        return out;
    }

}
