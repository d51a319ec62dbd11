package com.evtefen.fitnesscoach.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evtefen.fitnesscoach.consts.ZKey;

/**
 * 客户端缓存
 * 
 */
public class ClientCache {
	private static ClientCache cc;
	private final SharedPreferences sp;
	private final Editor editor;


	public static synchronized ClientCache getInstance(Context context) {
		if (cc == null) {
			cc = new ClientCache(context);
		}
		return cc;
	}

	private ClientCache(Context context) {

		sp = context
				.getSharedPreferences("ClientCache", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	public int getMenuSelectPosition(){
		return sp.getInt(ZKey.MENU_SELECT_POSITION,0);
	}
	public void setMenuSelectPosition(int position){
		editor.putInt(ZKey.MENU_SELECT_POSITION,position).commit();
	}
	public int getContentSelectPosition(){
		return sp.getInt(ZKey.CONTENT_SELECT_POSITION,0);
	}	
	public void setContentSelectPosition(int position){
		editor.putInt(ZKey.CONTENT_SELECT_POSITION,position).commit();
	}
}
