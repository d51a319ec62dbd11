/*
 * Caches a remote image in external storage, named by the MD5 of its address, and then notifies a
 * listener. setImageLoad sets the address, listener and path before calling getImgae and run,
 * which both read those fields. The download runs on the caller's thread. Bytes go to a ".temp"
 * file that is renamed to the final path only after the stream ends, so an interrupted download
 * leaves only the temp file.
 */
package com.pm.window.tool;

import com.pm.window.listener.OnEndListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoad {
	private String url, filePath, md5;
	private OnEndListener listener;
	
	/**
	 * 64 KiB per read.
	 */
	private int bufferSize = 1024 * 64;  // 缓冲大小

	protected File createSDDir(String dir) {
		File dirFile = new File(ToolUtil.getSDPath() + dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dirFile;
	}

	/**
	 * Returns true only for an existing file that is not empty. A zero-length file is deleted, so
	 * the next call fetches it again.
	 */
	public boolean getImgae() {
		boolean flag = false;
		File add = new File(filePath);
		if (add.length() == 0) {
			add.delete();
		} else {
			if (add.exists()) {
				flag = true;
			}
		}
		return flag;
	}
	public void run() {
		HttpURLConnection connection = null;
		RandomAccessFile threadfile = null;
		try {
			threadfile = new RandomAccessFile(filePath + ".temp", "rwd");
			// If the address has no "http" in it, no request is made and the listener is not
			// called, but the empty temp file opened above remains.
			if(url.contains("http")){
				Diary.out("url = "+url);
				Diary.out("path = "+filePath);
				URL url_one = new URL(url);
				connection = (HttpURLConnection) url_one.openConnection();
				connection.setConnectTimeout(50 * 1000);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				byte[] buffer = new byte[bufferSize];
				int offset2 = 0;
				while ((offset2 = inputStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, offset2);
				}
				threadfile.close();
				inputStream.close();
				new File(filePath + ".temp").renameTo(new File(filePath));
				if (listener != null) {
					listener.onConnectionEndListener();  //加载完成
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
	// A close in finally after the normal close at the end of a successful download has no further
	// effect.
	if(connection != null) {
  			connection.disconnect();
   }
			if (threadfile != null) {
				try {
					threadfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加图片加载任务
	 */
	public void setImageLoad( String url , OnEndListener listener) {
		this.url  = url ;
		this.listener = listener ;
		md5 = YuMd5.stringToMD5(url );
		filePath = ToolUtil.getSDPath() +  Parameter.cache +md5; // 以地址的MD5作为文件名
		createSDDir(Parameter.cache);
		boolean flag = getImgae() ; 
		if (!flag) { 
			// On failure run only logs the error, so the listener is called only on a cache hit or
			// a completed download.
			run();
		} else if (listener != null) {
			listener.onConnectionEndListener();  //已缓存，即刻通知
		}
	}
}
