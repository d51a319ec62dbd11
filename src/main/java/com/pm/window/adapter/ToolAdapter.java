/*
 * Draws a fixed strip of six quick-setting tiles, one per position: Wi-Fi, mobile data,
 * auto-rotate, ringer, airplane mode and Bluetooth. Each bind reads the current system state
 * through the managers fetched in the constructor, Settings.System or reflection. It then picks
 * that position's active or inactive drawable from two parallel name arrays. The adapter keeps no
 * state beyond those handles, so calling notifyDataSetChanged is what redraws the tiles after a
 * setting changes. Every branch catches and logs all exceptions, leaving the tile's image
 * unchanged.
 */
package com.pm.window.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.PmConfig;

import java.lang.reflect.Method;

/**
 * 快捷设置工具栏适配器
 * adapter for quick setting tools
 */
public class ToolAdapter extends BaseAdapter {
    /**
     * Indexed by position together with inactiveIconNames; both arrays must keep the same length
     * and order, since getCount uses only the inactive one.
     */
    private String[] activeIconNames = {"juzipm_icon_hover_wifi", "juzipm_icon_hover_data",
            "juzipm_icon_hover_turn", "juzipm_icon_hover_sound",
            "juzipm_icon_hover_fly", "juzipm_icon_hover_lanya"};
    private String[] inactiveIconNames = {"juzipm_icon_link_wifi", "juzipm_icon_link_data",
            "juzipm_icon_link_turn", "juzipm_icon_link_sound",
            "juzipm_icon_link_fly", "juzipm_icon_link_lanya"};

    private Context context;
    /**
     * Used only through invokeBooleanGetter, to read the mobile data state.
     */
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;
    private AudioManager audioManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * 构造函数
     * Constructor
     *
     * @param c 上下文 Context
     */
    public ToolAdapter(Context c) {
        context = c;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The default adapter is null on devices without Bluetooth; the position 5 branch then
        // draws nothing.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Looks up a public no-argument method by name on the ConnectivityManager's class and calls it
     * by reflection; a missing method, an access failure or a non-Boolean result logs the
     * exception and yields false.
     */
    private boolean invokeBooleanGetter(String methodName) {
        Boolean result = false;
        try {
            Method method = connectivityManager.getClass().getMethod(
                    methodName);
            result = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.booleanValue();
    }

    @Override
    public int getCount() {
        return inactiveIconNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Dispatches on position alone; every tile uses the same layout, so a recycled view gets its
     * image from the branch for its new position whenever the state read succeeds.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    BigViewActivity.res.getLayoutId("juzipm_item_tool"), null);
            holder = new ToolViewHolder();
            holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res
                    .getId("imageView1"));
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }

        if (position == 0) {
            try {
                if (wifiManager != null) {
                    // While Wi-Fi is turning on or off, the tile is drawn at alpha 100 of 255; the
                    // image itself still follows isWifiEnabled.
                    if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING
                            || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                        holder.icon.setAlpha(100);// while wifi is switching, show it dimmed
                    } else {
                        holder.icon.setAlpha(255);
                    }
                    if (wifiManager.isWifiEnabled()) {
                        holder.icon.setImageResource(BigViewActivity.res
                                .getDrawableId(activeIconNames[position]));
                    } else {
                        holder.icon.setImageResource(BigViewActivity.res
                                .getDrawableId(inactiveIconNames[position]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            try {
                // Because the read goes through invokeBooleanGetter, any failure shows the
                // inactive icon instead of throwing.
                if (invokeBooleanGetter("getMobileDataEnabled")) {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(activeIconNames[position]));
                } else {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(inactiveIconNames[position]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 2) {
            try {
                // Auto-rotate counts as on only when the setting is exactly 1; a missing setting
                // defaults to 0, which shows the inactive icon.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(activeIconNames[position]));
                } else {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(inactiveIconNames[position]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 3) {
            try {
                if (audioManager != null) {
                    // Only the normal ringer mode is active; vibrate and silent both show the
                    // inactive icon.
                    if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
                            && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        holder.icon.setImageResource(BigViewActivity.res
                                .getDrawableId(activeIconNames[position]));
                    } else {
                        holder.icon.setImageResource(BigViewActivity.res
                                .getDrawableId(inactiveIconNames[position]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 4) {
            try {
                // When PmConfig.openApp is set, this tile shows the juzipm_app drawable instead of
                // the airplane state.
                if (PmConfig.openApp) {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId("juzipm_app"));
                } else if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(activeIconNames[position]));
                } else {
                    holder.icon.setImageResource(BigViewActivity.res
                            .getDrawableId(inactiveIconNames[position]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Transitional states follow their target: turning on shows active, turning off
                // shows inactive; any other state sets nothing.
                if (position == 5 && bluetoothAdapter != null) {
                    switch (bluetoothAdapter.getState()) {
                        case BluetoothAdapter.STATE_OFF:
                            holder.icon.setImageResource(BigViewActivity.res
                                    .getDrawableId(inactiveIconNames[position]));
                            break;
                        case BluetoothAdapter.STATE_ON:
                            holder.icon.setImageResource(BigViewActivity.res
                                    .getDrawableId(activeIconNames[position]));
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            holder.icon.setImageResource(BigViewActivity.res
                                    .getDrawableId(activeIconNames[position]));
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            holder.icon.setImageResource(BigViewActivity.res
                                    .getDrawableId(inactiveIconNames[position]));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

}
