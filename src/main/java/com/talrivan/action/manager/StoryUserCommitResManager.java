/*
 * Manages the user-submitted story pack. A downloaded file at PACK_NAME is parsed on a background
 * thread into a StoryResourceModel, which is kept in a field and saved to ActionDetailDb, and then
 * getLatestRes is called with the model's version. When parsing fails, the pack is deleted and
 * init runs again, at most three times through retryCount. copyToSD copies the bundled test.ulx
 * asset to a given path.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.StoryResourceModel;
import com.talrivan.action.utils.ActionDiskCacheSaver;
import com.talrivan.action.utils.InputStreamUtil;
import com.talrivan.action.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 用户提交的UGC故事库的资源管理
 *
 */
public class StoryUserCommitResManager extends BaseManager {

	private StoryResourceModel model;
	public static String PACK_NAME_LAST = PathUtil.getFolderPathOfTemp()+"actionplays_user_pack_v0.ulx";
	public static String PACK_NAME = PathUtil.getFolderPathOfTemp()+"actionplays_user_pack_v1.ulx";
	/**
	 * Counts the retries left; it goes down only when a failed pack existed and was deleted.
	 */
	int retryCount = 3;
	
	public StoryUserCommitResManager(Context context) {
		super(context);
	}
    
	@Override
	protected void init() {
	}
	private void getLatestRes(final int currentVersion){
	}

	public class StoryResource{
    private int res_ver;
    private String downLoadUrl;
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
  }
  
  private void pathFile(final String path) {
    // Each call creates a new single-thread executor, so parsing and the database write run off
    // the caller's thread.
    Executors.newSingleThreadExecutor().execute(new Runnable() {
      
      @Override
      public void run() {
        try {
          InputStream open = new FileInputStream(path);
          JSONObject jsonObject = new JSONObject(InputStreamUtil.InputStreamTOString(open, "UTF-8"));
          StoryResourceModel model = new StoryResourceModel();
          model.initWithJsonObject(jsonObject);
          // The field is set before the database save, so it holds the new model even if
          // saveUgcStory throws; that throw still leads to the retry path and file deletion.
          setModel(model);
          
          ActionDetailDb.getInstance().saveUgcStory(model);
          
          open.close();
          
          getLatestRes(model.getVersion());
        } catch (Exception e) {
          e.printStackTrace();
          //如果发生exception，尝试删除失败的包，然后重新初始化，最多重试3次
          if(retryCount > 0){
            File file = new File(path);
            if(file.exists()){
              file.delete();
              init();
              retryCount --;
            }
          }
          
        }
      }
    });
  }
  
  
  private void copyToSD(String path) {
    OutputStream outputStream;
    InputStream open;
    try {
      outputStream = new FileOutputStream(path);
      open = context.getAssets().open("test.ulx");
      int len = -1;
      byte[] buf = new byte[1024];
      while ((len = open.read(buf)) > 0) {
        outputStream.write(buf, 0, len);
      }
      outputStream.flush();
      open.close();
      outputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

	public StoryResourceModel getModel() {
		return model;
	}

	public void setModel(StoryResourceModel model) {
		this.model = model;
	}

  private void downloadResFile(String downloadUrl) {
    final String path = PACK_NAME;
    // The success callback parses the same PACK_NAME path that was passed as the download target.
    ActionDiskCacheSaver.getInstance().downloadFile(downloadUrl, new AsynHttpHandler() {
      
      @Override
      public void onSuccess() {
        pathFile(path);
      }
      
      @Override
      public void onFailure(int i) {
        
      }
    }, "actionplays_ugc_pack.ulx.bak", PACK_NAME);
  }
  
}
