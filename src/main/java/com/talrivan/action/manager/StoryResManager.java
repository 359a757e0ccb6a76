/*
 * Holds a StoryResourceModel and two pack file paths under the temp folder, and can check the
 * server's story resource version and download a newer pack. getLatestRes asks ActionApi for
 * res_link and res_ver and, only when res_ver exceeds the given version, hands the link to
 * downloadResFile. downloadResFile saves the pack through ActionDiskCacheSaver to PACK_NAME and
 * calls pathFile on success. copyToSD copies a bundled asset pack byte for byte to a given path.
 */
package com.talrivan.action.manager;

import android.content.Context;

import com.talrivan.action.api.ActionApi;
import com.talrivan.action.api.AsynHttpHandler;
import com.talrivan.action.models.StoryResourceModel;
import com.talrivan.action.utils.ActionDiskCacheSaver;
import com.talrivan.action.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * nor用的故事库的资源管理
 *
 */
public class StoryResManager extends BaseManager {

	private StoryResourceModel model;
	/**
	 * Computed once when the class loads, from PathUtil's temp folder plus a fixed file name.
	 */
	public static String PACK_NAME_LAST = PathUtil.getFolderPathOfTemp()+"actionplays_pack_v2.lx";
	public static String PACK_NAME = PathUtil.getFolderPathOfTemp()+"actionplays_pack_v3.lx";
	int retryCount = 3;
	
	public StoryResManager(Context context) {
		super(context);
	}
    
	@Override
	public void init() {
	}

	/**
	 * Holder for the server's version reply: res_ver and the download link.
	 */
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
	}

	private void copyToSD(String path) {
		OutputStream outputStream;
		try {
			outputStream = new FileOutputStream(path);
			InputStream inputStream = null;
			inputStream = context.getAssets().open(
                        "actionplays_update_v6_20160109.lx");
            byte[] arrayOfByte = new byte[1024];
            int i;
            // Reads 1024-byte chunks until read returns zero or -1, then flushes and closes both
            // streams.
            for (i = inputStream.read(arrayOfByte);; i = inputStream.read(arrayOfByte)) {
            	if (i <= 0) {
            		outputStream.flush();
                    inputStream.close();
                    outputStream.close();
            		break;
            	}
            	outputStream.write(arrayOfByte, 0, i);
            }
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
	
	private void getLatestRes(final int currentVersion){
		ActionApi.actionPlayResourceVerno(new AsynHttpHandler() {
			
			@Override
			public void onSuccess() {

			}
			
			@Override
			public void onFailure(int i) {

			}
			
			@Override
			public void onCallBackOb(JSONObject jsonObject) {
				StoryResource storyResource = new StoryResource();
				try {
					storyResource.setDownLoadUrl(jsonObject.getString("res_link"));
					storyResource.setRes_ver(jsonObject.getInt("res_ver"));
					// The comparison is strict, so an equal version triggers no download; a
					// missing res_link or res_ver throws before the comparison, so nothing is
					// downloaded.
					if(storyResource.getRes_ver() > currentVersion){
						downloadResFile(storyResource.getDownLoadUrl());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		});
	}

	private void downloadResFile(String downloadUrl) {
		final String path = PACK_NAME;
		// Passes the bak name and PACK_NAME as the final arguments; the success callback hands
		// that same path to pathFile.
		ActionDiskCacheSaver.getInstance().downloadFile(downloadUrl, new AsynHttpHandler() {
			
			@Override
			public void onSuccess() {
                pathFile(path);
			}
			
			@Override
			public void onFailure(int i) {

			}
		}, "actionplays_pack.lx.bak", PACK_NAME);
	}
	
	@SuppressWarnings("unused")
	private void deleteFailedFile(String path){
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
	}
}
