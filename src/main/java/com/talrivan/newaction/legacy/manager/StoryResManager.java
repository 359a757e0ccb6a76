/*
 * Checks a story resource pack for updates: getLatestRes asks ActionApi for the latest version and
 * link, and only a newer version is passed to downloadResFile, which asks ActionDiskCacheSaver to
 * fetch it with PACK_NAME as the target and hands that path to pathFile on success. It also holds
 * the current StoryResourceModel, can copy a bundled asset pack to a file, and can delete a file
 * by path.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryResourceModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryResManager extends BaseManager{
    /**
     * Both paths are built once, when the class loads, from the temp folder path plus a fixed file
     * name; they are public and non-final, so other code can reassign them.
     */
    public static String PACK_NAME_LAST= PathUtil.getFolderPathOfTemp()+"actionplays_pack_v2.lx";
    public static String PACK_NAME=PathUtil.getFolderPathOfTemp()+"actionplays_pack_v3.lx";

    private StoryResourceModel model;

    public StoryResManager(Context context) {
        super(context);
    }

    @Override
    public void init() {
    }

    private void pathFile(final String path){
    }

    private void getLatestRes(final int currentVersion){
        ActionApi.actionPlayResourceVerno(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onCallBackOb(JSONObject result) {
                StoryResource storyResource=new StoryResource();
                try {
                    // res_link is read before res_ver, so a missing link throws before the version
                    // check and nothing is downloaded.
                    storyResource.setDownLoadUrl(result.getString("res_link"));
                    storyResource.setRes_ver(result.getInt("res_ver"));
                    // Only a strictly newer version downloads: with currentVersion 5, a res_ver of
                    // 6 starts the download while 5 or 4 does nothing.
                    if (storyResource.getRes_ver()>currentVersion){
                        downloadResFile(storyResource.getDownLoadUrl());
                    }
                    //比较本地的数据版本号，如果大于则下载地址
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plain holder for the version number and download link parsed from the version response.
     */
    public class StoryResource{
        public int getRes_ver() {
            return res_ver;
        }

        public void setRes_ver(int res_ver) {
            this.res_ver = res_ver;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        private int res_ver;

        private String downLoadUrl;
    }

    private void copyToSD(String strOutFileName){
        try {
            OutputStream myOutput = new FileOutputStream(strOutFileName);
            InputStream myInput = context.getAssets().open("actionplays_update_v6_20160109.lx");
            byte[] buffer = new byte[1024];
            // Copies in chunks of at most 1024 bytes; the loop stops when read returns a value not
            // above zero, which is -1 at end of stream.
            int length = myInput.read(buffer);
            while(length > 0)
            {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
            myInput.close();
            myOutput.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private void downloadResFile(final String url){
        // The destination is captured as PACK_NAME at call time, so pathFile gets the same path
        // passed to the saver even if the static field changes during the download.
        final String path=PACK_NAME;
        ActionDiskCacheSaver.getInstance().downloadFile(url, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                //重新覆盖更新
                pathFile(path);
            }

            @Override
            public void onFailure(int errorCode) {
            }

            @Override
            public void onCallBackOb(JSONObject result) {

            }
        },"actionplays_pack.lx.bak",PACK_NAME);
    }

    /**
     * 删除下载失败的文件
     */
    private void deleteFailedFile(String localPath){
        File file=new File(localPath);
        // The boolean result of delete is ignored.
        if (file.exists()){
            file.delete();
        }
    }

    public StoryResourceModel getModel() {
        return model;
    }

    public void setModel(StoryResourceModel model) {
        this.model = model;
    }

    int retryCount=3;
}
