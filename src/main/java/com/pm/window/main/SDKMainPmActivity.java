/*
 * Main floating panel activity. It scales in from the floating window's position, shows memory
 * usage, and lists wall entries cached in Rms. Time spent on screen is recorded into a shared
 * static JSON array each time the activity stops, and onDestroy appends that array to the stored
 * event_view list before asking CountOut to sync. Back and Home play the scale-out animation
 * instead of closing at once.
 */
package com.pm.window.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pm.window.adapter.NewAdapter;
import com.pm.window.tool.Diary;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.Rms;
import com.pm.window.tool.ToolUtil;
import com.pm.window.view.WatchView;
import com.pm.window.view.WindowSmallView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SDKMainPmActivity extends Activity {
	WatchView watchView;
	/**
	 * Static default uid. getUid returns its own value and does not update this field.
	 */
	public static String uid = "0";
	// 主DIALOG
	View rootView;
	// 应用和游戏的数量角标
	TextView appBadgeView;
	TextView gameBadgeView;
	// 标题文字
	TextView titleView;

	private ListView listView;

	// -----------------------主页面需要的数据〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓〓
	JSONObject wallJson;
	/**
	 * Holds the "wall" array from the cached new_wall JSON. It stays null when nothing is cached.
	 */
	JSONArray wallArray;

	/**
	 * Handler on the UI thread, used to post wallRunnable. onDestroy removes it again.
	 */
	Handler handler;
	private JuZiRes juZiRes;
	/**
	 * Static event list shared by all instances. onStop appends to it, and onDestroy flushes it to
	 * Rms and resets it to null.
	 */
	public static JSONArray statistical;
	CountOut countOut;
	View leadView;
	private ScaleAnimation inAnimation;
	/**
	 * Scale-out animation, played by onKeyDown for Back and Home.
	 */
	ScaleAnimation outAnimation;

	Rms rms;
	/**
	 * While this is true, key presses no longer restart the out animation.
	 */
	boolean exiting = false;

	/**
	 * Time of the last onResume, used by onStop to measure time on screen in seconds.
	 */
	private long lastResumeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		countOut = new CountOut(this);
		juZiRes = new JuZiRes(this);
		rms = new Rms(this);
		// The layout and view ids are looked up by name through JuZiRes rather than through
		// generated R constants.
		rootView = LayoutInflater.from(this).inflate(juZiRes.getLayoutId("juzipm_sdkmain"), null);
		setContentView(rootView);
		leadView = rootView.findViewById(juZiRes.getId("lead"));

		appBadgeView = (TextView) rootView.findViewById(juZiRes.getId("textView9"));
		gameBadgeView = (TextView) rootView.findViewById(juZiRes.getId("textView8"));
		titleView = (TextView) rootView.findViewById(juZiRes.getId("textView1"));
		listView = (ListView) rootView.findViewById(juZiRes.getId("listView1"));
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(itemClickListener);
		handler = new Handler();

		adapter = new NewAdapter(this);
		listView.setAdapter(adapter);

		// When the floating window's layout params exist, the panel grows from that point.
		// Otherwise it grows from the top-left corner.
		if (WindowSmallView.mParams != null) {
			inAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.ABSOLUTE, WindowSmallView.mParams.x,
					Animation.ABSOLUTE, WindowSmallView.mParams.y);
			inAnimation.setDuration(500);
			inAnimation.setAnimationListener(animStartListener);
			// Fill-before applies the zero scale before the animation starts, so the panel does
			// not flash at full size.
			inAnimation.setFillBefore(true);
			rootView.startAnimation(inAnimation);
		} else {
			inAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			inAnimation.setDuration(500);
			inAnimation.setAnimationListener(animStartListener);
			inAnimation.setFillBefore(true);
			rootView.startAnimation(inAnimation);
		}
		// The out animation uses the same pivot, so the panel shrinks back to where it came from.
		if (WindowSmallView.mParams != null) {
			outAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.ABSOLUTE, WindowSmallView.mParams.x,
					Animation.ABSOLUTE, WindowSmallView.mParams.y);

			outAnimation.setAnimationListener(animEndListener);
			outAnimation.setDuration(500);
		} else {
			outAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			outAnimation.setAnimationListener(animEndListener);
			outAnimation.setDuration(500);
		}

		watchView = (WatchView) findViewById(juZiRes.getId("View1"));

		rootView.findViewById(juZiRes.getId("imageView2")).setOnClickListener(new ExitClickListener(this));
		rootView.findViewById(juZiRes.getId("button2")).setOnClickListener(new GameAdClickListener(this));
		rootView.findViewById(juZiRes.getId("imageView1")).setOnClickListener(new GameLaunchClickListener(this));
		// Registering even a null listener makes the content area clickable, so taps inside it are
		// consumed instead of reaching the root view's PanelClickListener.
		rootView.findViewById(juZiRes.getId("linearLayout1")).setOnClickListener(null);
		rootView.findViewById(juZiRes.getId("button3")).setOnClickListener(new AppAdClickListener(this));

		rootView.setOnClickListener(new PanelClickListener(this));

		// Both memory sizes come back as formatted text with a unit, such as "1.95 GB", and are
		// parsed back into numbers here.
		String avil = getAvailMemText();
		String total = getTotalMemText();
		// Unit letters and other non-number characters are stripped, and a decimal comma becomes a
		// dot. For example, "1,95 GB" becomes 1.95.
		Float a = new Float(avil.replace("MB", "").replace("GB", "").replace("KB", "").replaceAll("[^0-9,.]", "").replace(',', '.'));
		Float t = new Float(total.replace("MB", "").replace("GB", "").replace("KB", "").replaceAll("[^0-9,.]", "").replace(',', '.'));
		Diary.out("Avail = " + a);
		Diary.out("Total = " + t);

		// 进行单位换算使之一致
		if (total.contains("GB")) {
			// Both values are brought to MB before dividing. For example, 1.95 GB becomes 1996.8.
			t = t * 1024;
		}
		if (avil.contains("GB")) {
			a = a * 1024;
		}
		if (total.contains("KB")) {
			t = t / 1024;
		}
		if (avil.contains("KB")) {
			a = a / 1024;
		}
		// The watch shows the used percentage. For example, 512 MB free of 2048 MB gives 100 - 25
		// = 75.
		watchView.setTime(100 - (int) ((a * 100 / t)));
		try {
			// The cached wall is parsed only on a fresh create where wallJson is still null. The
			// posted runnable then runs on the UI thread as soon as possible.
			if (wallJson == null && rms.loadUser("new_wall") != null) {
				wallJson = new JSONObject(rms.loadUser("new_wall"));
				if (wallJson != null) {
					wallArray = wallJson.getJSONArray("wall");
				}
				handler.postDelayed(wallRunnable, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The rest of the data loads on a new background thread, so onCreate returns without
		// waiting.
		new Thread(new DataLoadRunnable(this)).start();
	}

	/**
	 * Returns the system's available memory as a formatted size string.
	 */
	private String getAvailMemText() {// 获取android当前可用内存大小
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		return Formatter.formatFileSize(getBaseContext(), mi.availMem);
	}

	/**
	 * Reads only the first line of /proc/meminfo. If the read fails, it returns the formatted text
	 * for 0 bytes.
	 */
	private String getTotalMemText() {// 获取android总内存大小
		long init_total_mem = 0;
		String total = "/proc/meminfo";
		FileReader fr;
		try {
			fr = new FileReader(total);
			BufferedReader bfReader = new BufferedReader(fr, 8192);
			String memoryLine = bfReader.readLine();
			// The line has the form label, number, unit, so the second whitespace-separated token
			// is the size in kB.
			String[] arrays = memoryLine.split("\\s+");
			long value = Integer.valueOf(arrays[1]).intValue();
			// Shifting left by 10 multiplies by 1024 to get bytes. For example, 2048000 kB becomes
			// 2097152000 bytes.
			init_total_mem = value << 10;// 获得系统总内存，单位字节
			bfReader.close();
		} catch (IOException e) {
		}
		return Formatter.formatFileSize(getBaseContext(), Math.abs(init_total_mem));
	}

	private Animation.AnimationListener animStartListener = new PanelShowEndListener(this);
	private Animation.AnimationListener animEndListener = new PanelHideListener(this);
	NewAdapter adapter;

	// 读取默认uid
	public String getUid() {
		// Falls back to "0" when the id file does not exist or cannot be read.
		String uid = "0";
		try {
			File file = new File("/sdcard/juzipm/data/id");
			if (file.exists()) {
				FileInputStream in = new FileInputStream("/sdcard/juzipm/data/id");
				// The buffer is sized from available() and filled by a single read.
				byte[] buffer = new byte[in.available()];
				in.read(buffer);
				uid = EncodingUtils.getString(buffer, "UTF-8");
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uid;
	}

	// 点击条目
	private AdapterView.OnItemClickListener itemClickListener = new PanelItemClickListener(this);

	private ScaleAnimation pulseAnimation;

	// 启动闪动动画
	public void heard_ing(View view) {
		// Scales between 1.02 and 0.96 around a pivot at (65dp, 15dp), with each cycle lasting 700
		// ms.
		pulseAnimation = new ScaleAnimation(1.02f, 0.96f, 1.02f, 0.96f, ToolUtil.dip2px(this,
				65f), ToolUtil.dip2px(this,
				15f));
		pulseAnimation.setDuration(700);
		// The pulse repeats until onDestroy cancels it.
		pulseAnimation.setRepeatCount(Animation.INFINITE);
		view.startAnimation(pulseAnimation);
	}

	/**
	 * Asks the system to kill the background processes of every package that is not in the
	 * foreground.
	 */
	public void killProcess() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
		if (appProcessList != null) {
			for (int i = 0; i < appProcessList.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProcessList.get(i);
				String[] pkgNameList = appProcess.pkgList; // 获得运行在该进程里的所有应用程序包
				int importance = appProcess.importance;
				// A larger importance value means a less important process, so foreground
				// processes are skipped.
				if (importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {// 只处理非前台进程
					// A failure for one process is logged, and the loop goes on to the next
					// process.
					try {
						for (int j = 0; j < pkgNameList.length; j++)
						{
							activityManager.killBackgroundProcesses(pkgNameList[j]);// 杀死这个进程
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns the used-memory percentage, computed the same way as the value onCreate shows on the
	 * watch.
	 */
	public int getMemory() {
		String avil = getAvailMemText();
		String total = getTotalMemText();
		Float a = new Float(avil.replace("MB", "").replace("GB", "").replace("KB", "").replaceAll("[^0-9,.]", "").replace(',', '.'));
		Float t = new Float(total.replace("MB", "").replace("GB", "").replace("KB", "").replaceAll("[^0-9,.]", "").replace(',', '.'));
		// 进行单位换算使之一致
		if (total.contains("GB")) {
			t = t * 1024;
		}
		if (avil.contains("GB")) {
			a = a * 1024;
		}
		if (total.contains("KB")) {
			t = t / 1024;
		}
		if (avil.contains("KB")) {
			a = a / 1024;
		}
		return 100 - (int) ((a * 100 / t));
	}

	/**
	 * Compares package names without regard to case. It returns false if listing the installed
	 * packages fails.
	 */
	final boolean isPackageInstalled(String packagename) {
		try {
			PackageManager pm = getPackageManager();
			List<PackageInfo> packagelist = pm.getInstalledPackages(0);
			for (PackageInfo packageinfo : packagelist) {
				if (packageinfo.packageName.equalsIgnoreCase(packagename)) {
					return true;
				}
			}
		} catch (Exception ie) {
			ie.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Merges this session's events into the stored event_view array, or stores them as the
		// first array, before CountOut syncs.
		if (countOut != null) {
			try {
				if (rms.loadUser("event_view") != null) {
					JSONArray array = new JSONArray(rms.loadUser("event_view"));
					for (int i = 0; i < statistical.length(); i++) {
						array.put(statistical.getJSONObject(i));
					}
					statistical = null;
					rms.saveUser("event_view", array.toString());
				} else {
					rms.saveUser("event_view", statistical.toString());
					statistical = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The sync starts after the save, even if saving the events failed.
			countOut.startSync();
		}
		if (handler != null) {
			try {
				// Removing the wall callback stops it from running after the activity is gone.
				handler.removeCallbacks(wallRunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (pulseAnimation != null) {
			pulseAnimation.cancel();
		}
	}

	Runnable wallRunnable = new UiRefreshRunnable(this);

	/**
	 * Back and Home play the shrink animation instead of closing at once. Returning false without
	 * calling super skips the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME | keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exiting) {
				rootView.startAnimation(outAnimation);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the start of the time on screen that onStop reports.
		lastResumeTime = System.currentTimeMillis();
		Diary.out("===onResume===");
		if (titleView != null) {
			// The title is BigViewActivity.JUZI followed by a fixed suffix.
			titleView.setText(BigViewActivity.JUZI + "\u6854\u5b50");
		}
		if (adapter != null) {
			// Redraws the list so that changes made while the activity was away show up.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records an event with "i" set to "home" and "t" set to the whole seconds since the last
	 * resume.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// The shared list is created on demand, because onDestroy sets it to null after
			// flushing.
			if (statistical == null) {
				statistical = new JSONArray();
			}
			JSONObject o = new JSONObject();
			o.put("i", "home");
			if (lastResumeTime != 0) {
				// For example, a resume at 10000 ms and a stop at 45500 ms gives 35500 / 1000 = 35
				// seconds.
				o.put("t", (System.currentTimeMillis() - lastResumeTime) / 1000);
			} else {
				o.put("t", 1);
			}
			statistical.put(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Diary.out("======onStop======");
	}
}
