/*
 * Runs in the background to report views through the monitor, then trims two cache directories
 * under the SD card path once they grow past fixed size limits.
 */
package com.pm.window.main;

import com.pm.window.tool.Diary;
import com.pm.window.tool.Downloader;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;

import java.io.File;

final class CacheCleanTask implements Runnable {
    private CountOut monitor;

    CacheCleanTask(CountOut monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        monitor.uploadViews();
        Diary.out("Downloader.downloads = " + Downloader.downloads);
        try {
            File imgPath = new File(ToolUtil.getSDPath()
                    + Parameter.cache);
            // The limit is 100 MiB (1024*1024*100 = 104,857,600 bytes). Past that, the whole image
            // cache is deleted.
            if (imgPath.exists() && CountOut.getDirectorySize(imgPath) > 1024 * 1024 * 100) {
                ToolUtil.DeleteFile(imgPath);
            }
            File apkPath = new File(ToolUtil.getSDPath()
                    + Parameter.cache_apk);
            // The apk cache limit is 200 MiB, twice the image limit.
            if (apkPath.exists() && CountOut.getDirectorySize(apkPath) > 1024 * 1024 * 200) {
                // While Downloader.downloads is set, DeleteFile_tmp is called instead of
                // DeleteFile.
                if (Downloader.downloads) {                    
                    ToolUtil.DeleteFile_tmp(apkPath);
                }else{
                    ToolUtil.DeleteFile(apkPath);
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
