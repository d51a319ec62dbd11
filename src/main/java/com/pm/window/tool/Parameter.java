/*
 * Constants shared across the package: feature flags, a version label, a memory threshold and
 * storage paths.
 */
package com.pm.window.tool;

public class Parameter {
	public final static boolean floal_icon = false; // 默认 false;
	public final static boolean floal_of = true;
	public final static String SDKVERSION = "V3.2.7" ; //v3.2.7
	final static public int memory_alert = 50;
	
	/**
	 * ImageLoad appends cache to ToolUtil.getSDPath(), whereas cache_file and cache_id are
	 * absolute.
	 */
	final public static String cache = "/adcache/img/" ; //图标文件
	final public static String cache_file = "/sdcard/adcache/run/ing" ; //正在运行情况 ，在运行中
	final public static String cache_id = "/sdcard/adcache/data/id" ;
	final public static String cache_apk = "/adcache/apk/" ; //APK文件
	
	
}
