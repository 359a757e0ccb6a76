/*
 * Manages a user-made story pack: downloadResFile asks ActionDiskCacheSaver to fetch a URL with
 * PACK_NAME as the target, and on success pathFile reads that file on a background thread, parses
 * it as JSON into a StoryResourceModel, keeps it as the current model and saves it with
 * ActionDetailDb.saveUgcStory. A failure while the file exists deletes it and calls init again, as
 * long as retryCount stays above zero. copyToSD can write the bundled test.ulx asset to a given
 * path.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryResourceModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.InputStreamUtil;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 用户自定义故事包；
 */
public class StoryUserCommitResManager extends BaseManager{
    /**
     * Built once at class load from the temp folder path and a fixed file name.
     */
    public static String PACK_NAME_LAST= PathUtil.getFolderPathOfTemp()+"actionplays_user_pack_v0.ulx";
    public static String PACK_NAME=PathUtil.getFolderPathOfTemp()+"actionplays_user_pack_v1.ulx";

    private StoryResourceModel model;

    public StoryUserCommitResManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
    }

    private void pathFile(final String path){
        // Each call creates its own single-thread executor, so the file read, JSON parse and
        // database save all run off the caller's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is=new FileInputStream(path);
                    final JSONObject jsonObject=new JSONObject(InputStreamUtil.InputStreamTOString(is,"UTF-8"));
                    StoryResourceModel storyResourceModel=new StoryResourceModel();
                    storyResourceModel.initWithJsonObject(jsonObject);
                    // The model is set before the database save, so a save failure still leaves it
                    // in place while the catch below deletes the file.
                    setModel(storyResourceModel);
                    //保存在数据库中
                    ActionDetailDb.getInstance().saveUgcStory(storyResourceModel);
                    is.close();
                    // getLatestRes runs only after a full successful parse and save, with the
                    // version read from the pack.
                    getLatestRes(storyResourceModel.getVersion());
                }catch (Exception e){
                    e.printStackTrace();
                    // retryCount is shared by all calls: starting at 3, three failures with the
                    // file present use it up, and later failures only print the trace. A failure
                    // after the file is gone does not decrement it.
                    if (retryCount>0) {
                        File file = new File(path);
                        if (file.exists()) {
                            //重试
                            file.delete();
                            init();
                            retryCount--;
                        }
                    }
                }
            }
        });
    }

    private void getLatestRes(final int currentVersion){
    }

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
            InputStream myInput = context.getAssets().open("test.ulx");
            byte[] buffer = new byte[1024];
            // Copies in chunks of up to 1024 bytes until read returns a value not above zero.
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

    /**
     * 用户上传包和通用包时一样的，放在一个文件路径下面，所以名称会有所区别
     */
    private void downloadResFile(final String url){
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
        },"actionplays_ugc_pack.ulx.bak",PACK_NAME);
    }

    public StoryResourceModel getModel() {
        return model;
    }

    public void setModel(StoryResourceModel model) {
        this.model = model;
    }

    int retryCount=3;
}
