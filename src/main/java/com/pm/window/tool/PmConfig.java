package com.pm.window.tool;

public class PmConfig {
	/** while set, ToolAdapter shows the app icon in its first slot */
	public static boolean openApp = false;
}
