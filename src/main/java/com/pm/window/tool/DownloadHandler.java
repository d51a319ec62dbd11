/*
 * Turns numeric message codes from a download into notification updates and listener callbacks,
 * run on the thread that owns this Handler. Each case reads the Downloader's shared fields
 * (notification, progress, appId, downListener, downlist) when the message is handled, not from
 * the Message, so they must be set before it is sent. Code 0 falls through into code 1, so a start
 * also posts a progress update. Code 3 also removes the finished entry from the pending list and
 * starts the next one.
 */
package com.pm.window.tool;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadHandler extends Handler 
{
	private Downloader downloader ;
	
	DownloadHandler(Downloader downloader) 
	{
		this.downloader = downloader ; 
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		// If the handling thread is interrupted, no case runs and only the base handler sees the
		// message.
		if (!Thread.currentThread().isInterrupted()) 
		{
			switch (msg.what) 
			{
			case 0: 
				downloader.sendStart(downloader.notification, downloader.notification, "0/100");
				if(downloader.downListener != null) 
				{
					downloader.downListener.onStarListener(downloader.appId);
				}
				// 继续更新进度
				
			case 1: 
				// The cast truncates progress, so a value of 42.9 is shown and reported as 42.
				downloader.sendIng(downloader.notification, "正在下载"+(int)downloader.progress+"%");
				if(downloader.downListener != null) 
				{
					downloader.downListener.onIngListener(downloader.appId,(int)downloader.progress);
				}
				break;
				
			case 3: 
				downloader.sendEnd(downloader.notification, "下载完成");
				if(downloader.downListener != null) 
				{
					downloader.downListener.onEndListener(downloader.appId);
				}
				if (downloader.downlist != null) 
				{
					// The list key is the MD5 of appId as text; for appId 7 that is the MD5 of
					// "7".
					downloader.downlist.remove(YuMd5.stringToMD5(downloader.appId + ""));// 移除md5
					if (downloader.downlist.size() > 0) 
					{
						// The break below means only the first entry in the map's iteration order
						// is started. A missing or mistyped JSON field is only logged, and that
						// entry is not started.
						for (Map.Entry<String, JSONObject> down2 : downloader.downlist.entrySet()) 
						{
							JSONObject down_json = down2.getValue(); 
							Diary.out("down_json = " + down_json);
							try {
								downloader.ShowDialogDown(down_json.getString("url"),
										down_json.getString("md5"),
										down_json.getInt("id"),
										down_json.getString("name"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					} 
				}
				// Cases 3, 2 and 4 return here so the base handler is not called a second time at
				// the end.
				super.handleMessage(msg);
				return;
				
			case 2: 
				downloader.sendEnd(downloader.notification, "SD卡空间不足");
				if(downloader.downListener != null) 
				{
					downloader.downListener.onSDErrorListener(downloader.appId);
				}
				super.handleMessage(msg);
				return;
				
			case 4: 
				downloader.sendEnd(downloader.notification, "网络异常，下载失败");
				if(downloader.downListener != null) 
				{
					downloader.downListener.onErrorListener(downloader.appId);
				}
				super.handleMessage(msg);
				return;
				
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
