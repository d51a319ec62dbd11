package com.google.pm.service;

import android.content.Context;
import android.content.Intent;

/**
 * Entry of the floating-window SDK; one instance, holding the application context it was last
 * asked with.
 */
public class JuZiSDK {
    private static JuZiSDK instance;
    private Context context;

    public static synchronized JuZiSDK getInstance(Context context) {
        if (instance == null) instance = new JuZiSDK();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Starts WindowService, which shows the small floating window.
     */
    public void oponeFloatWindow() {
        context.startService(new Intent(context, WindowService.class));
    }
}
