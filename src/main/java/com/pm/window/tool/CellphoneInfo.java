package com.pm.window.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * The device facts sent with the SDK's requests. The app key and market channel come from the
 * manifest's meta-data JUZI_APPKEY and JUZI_CHANNEL; whatever the device won't give is "".
 */
public class CellphoneInfo {
	private String imei = "", imsi = "", strOpt = "", mkt = "", appk = "";

	/** readPhone: whether to ask the phone for its IMEI and IMSI */
	public CellphoneInfo(Context context, boolean readPhone) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			if (readPhone) {
				try {
					imei = nz(tm.getDeviceId());
				} catch (Exception e) { // not granted on newer systems
				}
				try {
					imsi = nz(tm.getSubscriberId());
				} catch (Exception e) {
				}
			}
			strOpt = nz(tm.getSimOperatorName());
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null) {
				appk = nz(meta.get("JUZI_APPKEY"));
				mkt = nz(meta.get("JUZI_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static String nz(Object o) {
		return o == null ? "" : o.toString();
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMkt() {
		return mkt;
	}

	public String getAppk() {
		return appk;
	}

	public String getStrOpt() {
		return strOpt;
	}

	public String getBrand() {
		return nz(Build.BRAND);
	}

	public String getModel() {
		return nz(Build.MODEL);
	}

	public String getRelease() {
		return nz(Build.VERSION.RELEASE);
	}

	public String getVersionSDK() {
		return Build.VERSION.SDK_INT + "";
	}

	public String getSDK() {
		return Parameter.SDKVERSION;
	}
}
