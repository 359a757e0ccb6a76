/*
 * Finds and creates on demand the app's storage folders under the external cache directory.
 * getFolderPathOfAPP and getTalriVanFolder build the two root folders. The other folder getters
 * add one named subfolder to a root, creating each missing level with a single mkdir. Every level
 * returns "" when it cannot be made, and that empty string passes up unchanged, so callers must
 * test for it. getSdCardPathExternal separately looks for a writable storage root, falling back to
 * mount points read from /etc/vold.fstab.
 */
package com.talrivan.newaction.utils;

import android.os.Environment;
import android.util.Log;

import com.talrivan.newaction.ActionApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

public class PathUtil {

    /**
     * Root folder name that the image, voice, video, thumbnail, temp and action-image subfolders
     * are built under.
     */
    public static final String FOLDER_APP = "lxaction";

    /**
     * Root folder name used only by getTalriVanFolder and, through it, getFolderImage.
     */
    public static final String NEW_FOLDER_APP = "com.talrivan.newaction.legacy";

    public static final String FOLDER_IMAGE = "image";

    public static final String FOLDER_VOICE = "voice";

    public static final String FOLDER_VIDEO = "video";

    public static final String FOLDER_THUMB = "thumbnail";

    public static final String FOLDER_TEMP = "temp";

    public static final String FOLDER_ACTION_IMAGE = "action_image";

    public static final String IMAGE_CACHE = "image-cache";

    /*****
     * 判断SDCard是否可用
     * true：可用 false：不可用
     */
    public static boolean isSdcardExist() {
        // True only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as
        // unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /***
     * 获取外部缓存目录路径
     */
    public static String getSdcardPath() {
        // getExternalCacheDir returns null when shared storage is unavailable; requireNonNull
        // turns that into a NullPointerException here instead of building a path from null.
        return Objects.requireNonNull(ActionApplication.getInstance().context
                .getExternalCacheDir()).getAbsolutePath();
    }

    /***
     * 获取APP目录文件夹路径
     */
    public static String getFolderPathOfAPP() {
        String filePath = null;
        // The trailing "/" lets subfolder names be appended directly by the folder getters.
        filePath = getSdcardPath() + "/" + FOLDER_APP + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        boolean mkdir = file.mkdir();
        if (mkdir) {
            return filePath;
        }
        return "";
    }


    /**
     * Same check-then-create steps as getFolderPathOfAPP, but for the NEW_FOLDER_APP root.
     */
    public static String getTalriVanFolder(){
        String filePath = null;
        filePath = getSdcardPath() + "/" + NEW_FOLDER_APP + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }else
            // 如果文件夹不存在自动创建
            if(file.mkdir()){
                return filePath;
            }
            return "";
    }


    /**
     * 获取图片文件目录
     */
    public static String getFolderPathOfImage(){
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        // A root that could not be created makes every subfolder getter return "" before building
        // any path.
        if ("".equals(folderPathOfAPP)) {
            return "";
        }
        filePath = folderPathOfAPP + FOLDER_IMAGE + "/";
        Log.i("PathUtil","目标目录： path = " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        Log.e("PathUtil","目标目录创建失败！！！： path = " + filePath);
        return "";
    }


    public static String getFolderImage(){

        String filePath = null;
        String folderPathOfAPP = getTalriVanFolder();
        if ("".equals(folderPathOfAPP)) {
            return "";
        }
        // The root already ends in "/", so the returned string holds a doubled slash; java.io.File
        // collapses it when checking or creating the folder.
        filePath = folderPathOfAPP  + "/" + FOLDER_IMAGE + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }

    /***
     * 获取语音文件目录
     */
    public static String getFolderPathOfVoice() {
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        if (folderPathOfAPP.equals("")) {
            return "";
        }
        // Same pattern for voice files: the root must exist, then the subfolder is made by one
        // mkdir if it is missing.
        filePath = folderPathOfAPP + FOLDER_VOICE + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }

    /***
     * 获取视频文件目录
     */
    public static String getFolderPathOfVideo() {
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        if (folderPathOfAPP.equals("")) {
            return "";
        }
        filePath = folderPathOfAPP + FOLDER_VIDEO + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }

    /***
     * 获取缩略图文件目录
     */
    public static String getFolderPathOfThumb() {
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        if (folderPathOfAPP.equals("")) {
            return "";
        }
        // Thumbnail folder, created and checked the same way as the other subfolders.
        filePath = folderPathOfAPP + FOLDER_THUMB + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }

    /***
     * 获取临时文件目录
     */
    public static String getFolderPathOfTemp() {
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        if (folderPathOfAPP.equals("")) {
            return "";
        }
        filePath = folderPathOfAPP + FOLDER_TEMP + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }


    public static String getFolderPathOfActionImage(){
        String filePath = null;
        String folderPathOfAPP = getFolderPathOfAPP();
        if (folderPathOfAPP.equals("")) {
            return "";
        }
        // Action-image folder under the lxaction root, with the same empty-string result on
        // failure.
        filePath = folderPathOfAPP + FOLDER_ACTION_IMAGE + "/";
        File file = new File(filePath);
        if (file.exists()) {
            return filePath;
        }
        // 如果文件夹不存在自动创建
        if (file.mkdir()) {
            return filePath;
        }
        return "";
    }


    /***
     * 外部存储根路径
     */
    public static String getSdCardPathExternal(){
        String path = "";

        // When primary storage is mounted, its absolute path is returned at once and vold.fstab is
        // never read.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
        }

        // Every listed mount point is checked in turn and path is overwritten each time, so the
        // last writable candidate decides the result; a later candidate whose probe fails resets
        // path to "".
        Iterator<String> iterator = getDevMountList().iterator();
        while (iterator.hasNext()){
            File file = new File(iterator.next());
            if(file.isDirectory() && file.canWrite()){
                path = file.getAbsolutePath();

                // 通过创建测试目录确认该路径可写
                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                File testFile = new File(path,"test_"+timeStamp);
                // Creating the probe folder shows that the location really accepts writes; it is
                // deleted straight away.
                if(testFile.mkdirs()){
                    testFile.delete();
                }else{
                    path = "";
                }
            }
        }

        if(!path.equals("")){
            return new File(path).getAbsolutePath();
        }else {
            return "";
        }
    }

    /***
     * 从 /etc/vold.fstab 中解析挂载点列表
     */
    private static ArrayList<String> getDevMountList() {
        // The file is read one byte at a time and each byte is cast to a char; an IOException,
        // e.g. a missing file, leaves content empty and the result is an empty list.
        File fstab = new File("/etc/vold.fstab");
        StringBuilder content = new StringBuilder();
        try {
            InputStream stream = new FileInputStream(fstab);
            int read;
            while ((read = stream.read()) != -1) {
                content.append((char) read);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The content is split on single spaces only, and for each token containing "dev_mount"
        // the token two places later is the mount path; e.g. "dev_mount sdcard /mnt/sdcard auto"
        // gives "/mnt/sdcard" if that path exists. The i + 2 bound stops an index past the end.
        String[] toSearch = content.toString().split(" ");
        ArrayList<String> out = new ArrayList<>();
        for(int i=0;i<toSearch.length;i++){
            if(toSearch[i].contains("dev_mount") && i + 2 < toSearch.length){
                if(new File(toSearch[i + 2]).exists()){
                    out.add(toSearch[i+2]);
                }
            }
        }
        return out;
    }
}
