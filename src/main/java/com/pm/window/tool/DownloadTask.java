/*
 * Downloads a file over HTTP into a .temp file beside the target path, resumes from whatever the
 * temp file already holds, then renames it and opens the Android package installer on the result.
 * It runs as a Runnable and works through the shared Downloader: it stores its file handle, URL
 * and connection there, reports each stage through whatDownload codes, and reads and writes the
 * static Downloader.downloads flag, which other code can clear to stop the copy loop. A first
 * connection only reads the content length, and a second one carries the range request and streams
 * the body.
 */
package com.pm.window.tool;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
	private Downloader downloader;
	private final int version;
	private final String filePath, url;

	DownloadTask(Downloader downloader, String filePath, String url, int version) {
		this.downloader = downloader;
		
		this.filePath = filePath;
		this.url = url;
		this.version = version;
	}

	@Override
	public final void run() {
		Downloader.downloads = true;
		downloader.connection = null;
		
		try {
			// Mode rwd writes each change to storage synchronously, and the temp file's current
			// length becomes the resume offset.
			downloader.fileWriter = new RandomAccessFile(filePath + ".temp", "rwd");
			long filePointer = downloader.fileWriter.length();
			String url_ = url.replaceAll(" ", "%20");
			downloader.url = new URL(url_);
			downloader.connection = (HttpURLConnection) downloader.url.openConnection();
			downloader.connection.setRequestMethod("GET");
			downloader.connection.setConnectTimeout(30000);
			// The length comes from this first connection, which is then dropped; the free-space
			// check and the progress figure both use it as the full size.
			Downloader.nFileLength = downloader.connection.getContentLength();
			downloader.connection.disconnect();
			
			downloader.connection = (HttpURLConnection) downloader.url.openConnection();
			downloader.connection.setRequestMethod("GET");
			downloader.connection.setConnectTimeout(30000);
			downloader.connection.setReadTimeout(20000);
			
			// resume from the end of the partial file
			if (filePointer > 0) {
				try {
					downloader.connection.setRequestProperty("RANGE", "bytes=" + filePointer + "-" + Downloader.nFileLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			InputStream istm = downloader.connection.getInputStream();

			// If free space is short of the full length, code 2 is reported and the task stops
			// before anything is written.
			if (downloader.getAvailaleSize() < Downloader.nFileLength) {
				downloader.whatDownload(2);
				downloader.fileWriter.close();
				
				istm.close();
				Downloader.downloads = false;
				
				if (downloader.connection != null) {
					downloader.connection.disconnect();
				}
				return;
			}

			byte[] b = new byte[downloader.bufferSize];
			int nRead = 0;

			// Seeking to the old length makes the new bytes append after the part already saved.
			downloader.fileWriter.seek(filePointer);
			downloader.whatDownload(0);
			downloader.progress = 0.0f;
			
			while (Downloader.downloads && (nRead = istm.read(b)) != -1) {
				downloader.fileWriter.write(b, 0, nRead);
				downloader.downloadedSize = downloader.fileWriter.length();
				
				// Both sizes are cut to whole kilobytes first: 512000 of 1024000 bytes gives 500 /
				// 1000 * 100 = 50, and code 1 is sent only after a gain of more than one point.
				float progress = (float) (downloader.downloadedSize / 1024) / (float) (Downloader.nFileLength / 1024)* 100;
				
				if (progress - downloader.progress > 1) {
					downloader.progress = progress;
					downloader.whatDownload(1);
				}
			}
			
			if (istm != null) {
				istm.close();
			}
			
			File srcFile = new File(filePath + ".temp");
			Downloader.downloads = false;
			// stopped by clearing downloads: the part stays as .temp, to go on from later
			if (nRead != -1) {
				downloader.whatDownload(4);
				return;
			}
			
			if (downloader.md5 != null) {
				String fileMd5 = YuMd5.md5sum(srcFile.getPath());
				
				Diary.out("md5 = " + downloader.md5);
				Diary.out("MD5 = " + fileMd5);
				
				// The file passes if its computed sum ends with the expected one, or if the
				// expected value is the string 0.
				if ((!fileMd5.endsWith(downloader.md5)) && (!downloader.md5.equals("0"))) {
					srcFile.delete();
					downloader.whatDownload(4);
				} else {
					srcFile.renameTo(new File(filePath));
					if (downloader.getEndListener() != null) {
						downloader.getEndListener().onEndListener(downloader.getUrlText());
					}
					
					try {
						downloader.whatDownload(3);
						String pack = downloader.getApkPackageName(filePath);
						// The installed package name is saved with this task's version before the
						// installer is shown.
						downloader.rms.saveUser(pack, version + "");
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
						downloader.context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				srcFile.renameTo(new File(filePath));
				
				try {
					downloader.whatDownload(3);
					String pack = downloader.getApkPackageName(filePath);
					downloader.rms.saveUser(pack, version + "");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
					downloader.context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any failure reports code 4 and clears the flag; the finally block still closes the
			// file and the connection.
			downloader.whatDownload(4);
			Downloader.downloads = false;
			e.printStackTrace();
			
		} finally {
			if (downloader.fileWriter != null) {
				try {
					downloader.fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (downloader.connection != null) {
				downloader.connection.disconnect();
			}
		}
	}
}
