/*
 * Downloads remote files to disk with xUtils HttpUtils and reports progress to an optional
 * AsynHttpHandler: onStart before the request, then either onSuccess or onFailure(-1013), each
 * followed by onFinish. Voice files are stored in the voice folder under the MD5 of their URL.
 * Other files land in the temp folder under oldName and are moved to newName once the download
 * succeeds.
 */
package com.talrivan.action.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talrivan.action.api.AsynHttpHandler;

import java.io.File;

public class ActionDiskCacheSaver
{
	private static ActionDiskCacheSaver instance;

	// 采用单例模式
	public static ActionDiskCacheSaver getInstance()
	{
		// Created lazily; the second null check inside the lock stops two threads that both saw
		// null from each building an instance.
		if (instance == null)
		{
			synchronized (ActionDiskCacheSaver.class)
			{
				if (instance == null)
				{
					instance = new ActionDiskCacheSaver();
				}
			}
		}
		return instance;
	}

	public void downloadVoiceDescription(String url,final AsynHttpHandler callback)
	{
		// Naming the file by the MD5 of the URL maps one URL to one path, which lets the resume
		// flag continue a partial file from an earlier attempt.
		final String target = PathUtil.getFolderPathOfVoice() + MD5.getMD5(url);
		
		HttpUtils http = new HttpUtils(); 
		if(callback!=null)
			callback.onStart();
		http.download(url,
			    target, 
			    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
			    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
			    new RequestCallBack<File>() {
			    	@Override
			        public void onSuccess(ResponseInfo<File> responseInfo) 
			        {
			    		if(callback!=null)
			    		{
			    			callback.onSuccess();
				    		callback.onFinish();
			    		}
			        }
			    	@Override
			        public void onFailure(HttpException error, String msg) 
			        {
			    		if(callback!=null)
			    		{
			    			callback.onFailure(-1013);
			    			callback.onFinish();
			    		}
			        }
				});
	}
	
	
	/**
	 * 先下载到临时目录，下载完成后转移到指定路径下
	 */
	public void downloadFile(String url,final AsynHttpHandler callback,final String oldName,final String newName)
	{
		// oldName is joined to the temp folder path, whereas newName is used as-is when renaming,
		// so it must be a full path.
		final String target = PathUtil.getFolderPathOfTemp() + oldName;
		
		HttpUtils http = new HttpUtils(); 
		if(callback!=null)
			callback.onStart();
		
		download(http, url, target, newName, callback);
	}
	
	private void download(HttpUtils http,String url,final String target,final String newName, final AsynHttpHandler callback)
	{
		http.download(url,
			    target, 
			    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
			    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
			    new RequestCallBack<File>() {
			    	@Override
			        public void onSuccess(ResponseInfo<File> responseInfo) 
			        {
			    		File f = new File(target);
			    		f.renameTo(new File(newName));
			    		if(callback!=null)
			    		{
			    			callback.onSuccess();
				    		callback.onFinish();
			    		}
			        }
			    	@Override
			        public void onFailure(HttpException error, String msg) 
			        {
			    		if(callback!=null)
			    		{
			    			callback.onFailure(-1013);
			    			callback.onFinish();
			    		}
			        }
				});
	}

}
