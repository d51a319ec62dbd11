package com.pm.window.tool;

public class PmConfig {
	/** while set, ToolAdapter shows the app icon in slot 4, in place of airplane mode */
	public static boolean openApp = false;
}
