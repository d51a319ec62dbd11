package com.evtefen.fitnesscoach.consts;

/**
 * 存放所有使用的key
 * 
 */
public class ZKey {
	/**
	 * 记录用户选择的菜单位置
	 */
	public final static String MENU_SELECT_POSITION = "menuSelectPosition";
	/**
	 * 记录用户选择列表选项的位置
	 */
	public final static String CONTENT_SELECT_POSITION = "contentSelectPosition";

}
