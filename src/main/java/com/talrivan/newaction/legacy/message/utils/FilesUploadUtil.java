/*
 * Uploads a local file through a TencentOSSFileUploadImpl uploader and reports either the remote
 * URL or an error code to a FileUploadCallBack; files larger than 200 KB are compressed to a temp
 * file first. The shorter overloads funnel into the five-argument upload. That method checks the
 * size with getFileSize and then takes either the direct path or the compress-then-upload path.
 * The arrays and the FileType enum are tables read by small integer index, and FormetFileSize
 * turns byte counts into readable text.
 */
package com.talrivan.newaction.legacy.message.utils;

import com.qiniu.api.rs.PutPolicy;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.utils.PathUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FilesUploadUtil {

    /**
     * These codes index QINIU_STYLE, which has three entries.
     */
    public static final int UPLOAD_TYPE_ICON = 0;
    public static final int UPLOAD_TYPE_IMAGE = 1;
    public static final int UPLOAD_TYPE_AUDIO = 2;

    private static final String PREFIX_0 = "http://img.upload-cdn.example/";
    private static final String PREFIX_1 = "http://shareimg.upload-cdn.example/";
    private static final String PREFIX_2 = "http://pgc.upload-cdn.example/";
    private static final String PREFIX_3 = "http://roleavatar.upload-cdn.example/";
    private static final String PREFIX_4 = "http://useravatar.upload-cdn.example/";

    public static final String[] QINIU_URL_PREFIX = new String[] {

            PREFIX_0,
            PREFIX_3,
            PREFIX_4,
            PREFIX_1,
            PREFIX_2
    };

    private static final String[] QINIU_BUCKET_NEW = new String[]{

            "action-action-img",//文件服务CDN 剧本图片
            "action-role-avatar",//文件服务CDN 角色图片
            "action-user-avatar",//文件服务CDN 用户图片
            "action-chat-shareimg",//文件服务CDN 聊天分享图片
            "action-pgc"//文件服务CDN 其他素材图片
    };

    private static final String[] QINIU_STYLE = new String[] {

            "", "", ""
    };


    private static String getToken(int uploadType) {

        String bucket = QINIU_BUCKET_NEW[uploadType];
        PutPolicy putPolicy = new PutPolicy(bucket);

        putPolicy.callbackBody = "key=$(key)&hash=$(etag)&imageInfo=$(imageInfo)";
        return null;
    }


    /**
     * 上传方法
     * @param uploadType    上传文件的类型
     * @param fileUploadCallBack    上传的回调
     */
    public static void upload(String filePath, int uploadType, final FileUploadCallBack fileUploadCallBack) {

        // The style comes from QINIU_STYLE, so an uploadType above 2 throws
        // ArrayIndexOutOfBoundsException here.
        upload(filePath,uploadType, QINIU_STYLE[uploadType], fileUploadCallBack);
    }

    /**
     *
     * @param filePath      文件地址
     * @param uploadType    上传文件的类型
     * @param style         见{@link #QINIU_STYLE}
     * @param fileUploadCallBack    回调
     */
    public static void upload(String filePath, int uploadType, String style,final FileUploadCallBack fileUploadCallBack) {

        //默认上传图片,七牛KEY为null
        upload(filePath,uploadType,style,null,fileUploadCallBack);
    }

    /**
     *
     * @param filePath  文件路径
     * @param uploadType  上传文件的类型
     * @param style     见{@link #QINIU_STYLE}
     * @param fileKey   上传文件的七牛KEY
     * @param fileUploadCallBack    回调
     */
    public static void upload(final String filePath, int uploadType, String style, String fileKey, final FileUploadCallBack fileUploadCallBack) {

        // A new uploader is created and initialised with the application context on every call.
        IFileUpload fileUpload = new TencentOSSFileUploadImpl();
        fileUpload.init(ActionApplication.getInstance().context);
        //大于200k需要压缩
        if(getFileSize(new File(filePath))<=200*1024) {

            // Files of at most 204,800 bytes (200*1024) are sent as they are, so the compress path
            // is set to the original path. A missing file reports size 0 and takes this branch
            // too.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(filePath);
            localMedia.setCompressPath(filePath);

            fileUpload.upload(new PhotoVO(false,localMedia), null, new OneFileUploadCallBack() {
                @Override
                public void onFilUploadSuccess(PhotoVO onePhotoVO) {
                    fileUploadCallBack.onSuccess(onePhotoVO.getRemoteUrl());
                }

                @Override
                public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                    // The callback gets the service exception's status code when there is one, and
                    // -1 when only a client-side error occurred.
                    fileUploadCallBack.onFailure(serviceException != null ? serviceException.getStatusCode() : -1);

                }
            });

            // Returning here keeps the compression path below from also running.
            return;
        }

        final Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Larger files are compressed into one fixed file name in the temp folder; a 500 KB photo,
        // for example, is written to image_temp.jpg there before upload.
        options.outfile = PathUtil.getFolderPathOfTemp() + "image_temp.jpg";
        Tiny.getInstance().source(filePath).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {

                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(filePath);
                // If compression fails or yields no output path, the original file is uploaded
                // instead.
                localMedia.setCompressPath(isSuccess && outfile != null ? outfile : filePath);

                PhotoVO photoVO = new PhotoVO(false,localMedia);

                fileUpload.upload(photoVO, null, new OneFileUploadCallBack() {
                    @Override
                    public void onFilUploadSuccess(PhotoVO onePhotoVO) {

                        File temp_file = new File(options.outfile);
                        temp_file.deleteOnExit();

                        fileUploadCallBack.onSuccess(onePhotoVO.getRemoteUrl());
                    }

                    @Override
                    public void onFileUploadFailed(ClientException clientException, ServiceException serviceException) {
                        fileUploadCallBack.onFailure(serviceException != null ? serviceException.getStatusCode() : -1);

                    }
                });

            }
        });
    }


    /**
     * Returns the byte count reported by the stream's available(). A missing file logs an error
     * and returns 0, and an IOException is printed and also yields 0.
     */
    public static long getFileSize(File file)
    {
        long size = 0;

        try {

            if (file.exists())
            {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                size = fis.available();
            }
            else
            {
                Log.e("获取文件大小","文件不存在!");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Picks a unit by the thresholds 1024, 1024² and 1024³ and formats with two decimals. For
     * example, 1536 gives 1536/1024 = 1.5, so "1.50KB", and 500 gives "500.00B"; 0 returns "0B"
     * early.
     */
    public static String FormetFileSize(long fileS) {//传入一个字节的文件大小 返回kb或者是M也或者是GB
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS==0)
            return "0B";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {

            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {

            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {

            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }

        return fileSizeString;
    }

    /**
     * Each constant's type equals its declaration position, 0 to 4, the same range as the five
     * indices of QINIU_BUCKET_NEW.
     */
    public enum FileType {

        剧本图片(0),
        角色图片(1),
        用户图片(2),
        对戏分享图片(3),
        其它素材图片(4),
        ;

        public int type;

        FileType(int type) {
            this.type = type;
        }
    }

}
