/*
 * Shows three swipeable tabs of promoted apps, games and a ranking, fetching each from the
 * GetAdTypeList service on worker threads and handing results back to the UI thread through
 * runnables. onCreate builds the views, picks the starting tab from the "state" extra and starts
 * that tab's first load. loadTab and startRankLoad guard each load with a static flag and show a
 * spinner before the thread starts. loadTabData and loadRankPage parse the reply, tag rows with
 * install status and store them in dataArrays or rankData, which click handlers read later. onStop
 * appends the time spent to a shared statistics array.
 */
package com.pm.window.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.adapter.AppsAdapter;
import com.pm.window.adapter.ListAdapter;
import com.pm.window.listener.OnViewChangeListener;
import com.pm.window.pulltorefresh.DowListView;
import com.pm.window.tool.CellphoneInfo;
import com.pm.window.tool.Diary;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.Parameter;
import com.pm.window.tool.ToolUtil;
import com.pm.window.view.MainScrollLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigViewActivity extends Activity
{
  public static LoadDateService lds;
  public static int JUZI;
  public static CellphoneInfo pinfo;
  public static int app_class;
  private LayoutInflater inflater;
  private View rootView;
  private LayoutAnimationController layoutAnimation;
  JSONArray[] dataArrays;
  /**
   * Indexed by tab: 0 apps, 1 games, 2 ranking. Each spinner and error view is removed before
   * being added again, because addView rejects a view that already has a parent.
   */
  View[] loadViews;
  View[] errorViews;
  ListAdapter listAdapter;
  AppsAdapter gameAdapter;
  AppsAdapter appAdapter;
  ViewGroup[] tabViews = new ViewGroup[3];
  TextView[] tabLabels = new TextView[3];
  LinearLayout[] tabBackgrounds = new LinearLayout[3];
  private String[] tabTitles = { "必备应用", "精品游戏", "精选排行" };
  int currentTab;
  int defaultTab = 1;
  int pageSize = 10;
  /**
   * Every ranking row loaded so far; null until the first non-empty page, then grown in place by
   * loadRankPage.
   */
  JSONArray rankData;
  /**
   * Last parsed reply page, shared by loadTabData and loadRankPage; both reset it to null before
   * parsing, so a reply without code "0000" leaves it null.
   */
  JSONArray pageData;
  int maxItems = 10;

  DowListView rankRefreshList;
  private ListView rankListView;
  RelativeLayout rl6Layout;

  private ListView gameListView;
  TextView gameTitleView;
  TextView gameSubtitleView;
  private View gameHeaderView;
  private View appHeaderView;
  DowListView gameRefreshList;

  private ListView appListView;
  TextView appTitleView;
  TextView appSubtitleView;
  DowListView appRefreshList;
 
  MainScrollLayout scrollLayout;
  private OnViewChangeListener viewChangeListener = new TabChangeListener(this);
  
  private View.OnClickListener tabClickListener = new TabClickListener(this);

  /**
   * Spinner and error containers for the apps (rl) and games (rlgame) tabs; static and reassigned
   * on each onCreate.
   */
  public static RelativeLayout rl,rlgame;
  private long startTime;
  /**
   * Load guards: appsLoading covers tab 5, gamesLoading tab 6, rankLoading the ranking load. Each
   * is set before its thread starts; loadTabData clears the first two.
   */
  public static boolean appsLoading;
  public static boolean gamesLoading;
  public static boolean rankLoading;
  public static JuZiRes res;

  /**
   * Builds the ranking request for one page with tabid 7 and posts it, returning the raw reply, or
   * null when posting throws. Putting null for "type" removes that key under org.json, so no type
   * is sent. A failure while filling fields is only logged, and the partly filled object is still
   * posted.
   */
  private static String fetchAdList(int page)
  {
    String string = null;
    try
    {
      JSONObject jsonObject = new JSONObject();
      try
      {
        jsonObject.put("imei", pinfo.getImei());
        jsonObject.put("imsi", pinfo.getImsi());
        jsonObject.put("appid", pinfo.getAppk());
        jsonObject.put("mkt", pinfo.getMkt());
        jsonObject.put("vsdk", pinfo.getVersionSDK());
        jsonObject.put("sdk_version", Parameter.SDKVERSION);
        jsonObject.put("pt", 1);
        jsonObject.put("type", null);
        jsonObject.put("tabid", 7);
        jsonObject.put("stropt", pinfo.getStrOpt());
        jsonObject.put("page", page);
        jsonObject.put("uid", SDKMainPmActivity.uid);
      } catch (Exception e) {
        e.printStackTrace();
      }

      string = lds.postData("GetAdTypeList", jsonObject.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }return string;
  }

  /**
   * Tags each row's "type" with its local status: 2 when ToolUtil.isappexists accepts its "dlurl",
   * else 3 when ToolUtil.isdowning accepts its "id", else 4. Rows change in place and the same
   * array is returned; a row missing a key throws, the loop stops there, and later rows keep their
   * old type. Null input comes back as null.
   */
  static JSONArray markInstallStatus(JSONArray pmData)
  {
    try
    {
      if (pmData != null) {
        int dataLength = pmData.length();
        for (int i = 0; i < dataLength; i++)
          if (pmData != null) {
            JSONObject obj = pmData.getJSONObject(i);
            if (ToolUtil.isappexists(obj.getString("dlurl")))
            {
              if (pmData != null)
                pmData.getJSONObject(i).put("type", 2);
            } else if (ToolUtil.isdowning(obj.getInt("id")))
            {
              if (pmData != null)
                pmData.getJSONObject(i).put("type", 3);
            } else if (pmData != null)
              pmData.getJSONObject(i).put("type", 4);
          } 
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pmData;
  }

  // position counts the list header, hence the offset of one
  static void openTabRow(BigViewActivity activity, int position, int tab)
  {
    try
    {
      // jump_type 2 opens the row's web_url in WebAdActivity and any other value opens
      // ContentActivity. Position 0 is the list header, so it reads index -1, throws, and the
      // click is dropped; a row without jump_type is dropped the same way.
      if (activity.dataArrays[tab].getJSONObject(position - 1).getInt("jump_type") == 2) {
        Intent webIntent = new Intent(activity, WebAdActivity.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle webBundle = new Bundle();
        webBundle.putString("url", activity.dataArrays[tab].getJSONObject(position - 1).getString("web_url"));
        webIntent.putExtras(webBundle);
        activity.startActivity(webIntent);
      } else {
        Intent contentIntent = new Intent(activity, ContentActivity.class);
        Bundle contentBundle = new Bundle();
        try {
          // The whole row goes over as JSON text under "data", with sty and state both fixed at 1.
          contentBundle.putString("data", activity.dataArrays[tab].getJSONObject(position - 1).toString());
          contentBundle.putInt("sty", 1);
          contentBundle.putInt("state", 1);
          contentIntent.putExtras(contentBundle);
          activity.startActivity(contentIntent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same status check as markInstallStatus, but the result goes into "type_c" and rows whose
   * "type" is already 1 are skipped. "type" is left as it is here, because groupByCategory writes
   * its own value on copies.
   */
  static JSONArray markCategoryStatus(JSONArray pmData)
  {
    try
    {
      if (pmData != null) {
        int i = pmData.length();
        for (int j = 0; j < i; j++)
          if (pmData != null) {
            JSONObject obj = pmData.getJSONObject(j);
            if ((!obj.has("type")) || (obj.getInt("type") != 1)) {
              if (ToolUtil.isappexists(obj.getString("dlurl"))) {
                if (pmData != null)
                  pmData.getJSONObject(j).put("type_c", 2);
              } else if (ToolUtil.isdowning(obj.getInt("id"))) {
                if (pmData != null)
                  pmData.getJSONObject(j).put("type_c", 3);
              } else if (pmData != null)
                pmData.getJSONObject(j).put("type_c", 4);
            }
          } 
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return pmData;
  }

  /**
   * Tab 5 uses appsLoading and rl; every other id uses gamesLoading and rlgame. A second call while
   * a load is running returns at once.
   */
  void loadTab(int tabId)
  {
    Diary.out("initdatas=");
    if (tabId==5) {
    	if(appsLoading){
    			 return;
    			}else{
    	    		appsLoading=true;
    	    		 // Removing both first clears any earlier error view and lets the spinner be
    	    		 // added again without a second parent.
    	    		 rl.removeView(errorViews[0]);
    	    		 rl.removeView(loadViews[0]);
    	    		 rl.addView(loadViews[0]);
    	    	}
    	
    }else{
    	if(gamesLoading){
    		return;
    	}else{
    		gamesLoading=true;
    		rlgame.removeView(errorViews[1]);
    		rlgame.removeView(loadViews[1]);
    		rlgame.addView(loadViews[1]);
    	}
    }
    new Thread(new LoadPageRunnable(this, tabId)).start();
  }

  /**
   * Turns a flat list into sections: rows are grouped by "ctypename" in first-seen order, and each
   * group yields a header (type 1, its name, and the ctype of its first row) followed by at most
   * three rows with type 0. Example: category A with 5 rows and B with 2 give A-header, A1, A2,
   * A3, B-header, B1, B2, seven entries. A row missing ctypename ends grouping early, keeping the
   * groups built so far.
   */
  static JSONArray groupByCategory(JSONArray pmData) {
    JSONArray finalData = new JSONArray();
    Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
    try
    {
      for (int index = 0; index < pmData.length(); index++) {
        String categoryName = pmData.getJSONObject(index).getString("ctypename");
        if (groups.containsKey(categoryName)) {
          JSONArray group = groups.get(categoryName);
          groups.put(categoryName, group.put(pmData.getJSONObject(index)));
        } else {
          JSONArray group = new JSONArray();
          group.put(pmData.getJSONObject(index));
          groups.put(categoryName, group);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      Iterator<Map.Entry<String, JSONArray>> entries = groups.entrySet().iterator();
      while (entries.hasNext()) {
        Map.Entry<String, JSONArray> categoryEntry = entries.next();
        JSONObject header = new JSONObject();
        String categoryTitle = categoryEntry.getKey();
        header.put("ctypename", categoryTitle);
        header.put("type", 1);
        // Rows are reparsed from text, so the type 0 written below lands on copies and the input
        // array keeps its own values.
        JSONArray safe = new JSONArray(categoryEntry.getValue().toString());
        header.put("ctype", safe.getJSONObject(0).getInt("ctype"));
        finalData.put(header);
        for (int j = 0; ; j++) {
          if (j >= safe.length()) {
            break;
          }
          finalData.put(safe.getJSONObject(j).put("type", 0));
          // Breaking after index 2 is written caps each section at three rows.
          if (j >= 2) {
            break;
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return finalData;
  }

  /**
   * Returns the names of the first two entries whose type is not 0, that is, section headers, in
   * order; fewer when there are fewer sections, and an empty array for empty input.
   */
  static JSONArray collectCategoryNames(JSONArray finalData) {
    JSONArray categoryNames = new JSONArray();
    try {
      for (int index = 0; ; index++) {
        if (index >= finalData.length()) {
          break;
        }
        if (finalData.getJSONObject(index).getInt("type") == 0)
          continue;
        categoryNames.put(finalData.getJSONObject(index).getString("ctypename"));
        if (categoryNames.length() >= 2)
          break;
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return categoryNames;
  }

  /**
   * Loads one ranking page. The first non-empty page becomes rankData itself, and later pages
   * are appended to that same array. updatelv gets the running total plus the latest page, even
   * when the page is empty.
   */
  static void loadRankPage(BigViewActivity activity, int page)
  {
    String result = fetchAdList(page);
    if (result != null) {
      try {
        activity.pageData = null;
        JSONObject resultObject = new JSONObject(result);
        // Only code "0000" counts as success; any other code leaves pageData null and skips the
        // adapter update.
        if ("0000".equals(resultObject.getString("code"))) {
          activity.pageData = markInstallStatus(resultObject.getJSONObject("wall").getJSONArray("data"));
          if (activity.pageData != null && activity.pageData.length() != 0) {
            if (activity.rankData == null) {
              activity.rankData = activity.pageData;
            } else {
              int length = activity.pageData.length();
              for (int i = 0; i < length; i++) {
                activity.rankData.put(activity.pageData.getJSONObject(i));
              }
            }
          }
          activity.listAdapter.updatelv(activity.rankData, activity.pageData);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // A null reply means posting failed; the UI change is handed to SwapTopViewRunnable on the
      // UI thread, and neither array changes.
      activity.runOnUiThread(new SwapTopViewRunnable(activity));
    }
  }

  /**
   * Starts the ranking load at most once while rankLoading is set. The spinner replaces any error
   * view, as in loadTab.
   */
  static void startRankLoad(BigViewActivity activity)
  {
    if (!rankLoading) {
      rankLoading = true;
      activity.rl6Layout.removeView(activity.errorViews[2]);
      activity.rl6Layout.removeView(activity.loadViews[2]);
      activity.rl6Layout.addView(activity.loadViews[2]);
      new Thread(new RankLoadRunnable(activity)).start();
    }
  }

  // tab ids: 5 = apps, 6 = games, 7 = ranking
  static void loadTabData(BigViewActivity activity, int tabId)
  {
    try
    {
      JSONObject jsonObject = new JSONObject();
      try
      {
        jsonObject.put("imei", pinfo.getImei());
        jsonObject.put("imsi", pinfo.getImsi());
        jsonObject.put("appid", pinfo.getAppk());
        jsonObject.put("mkt", pinfo.getMkt());
        jsonObject.put("vsdk", pinfo.getVersionSDK());
        jsonObject.put("sdk_version", Parameter.SDKVERSION);
        jsonObject.put("pt", 1);
        // Request type per tab: apps 2, games 1; for 7 the null put drops the key, as in
        // fetchAdList. No page number is sent here.
        if (tabId == 5) {
          jsonObject.put("type", 2);
        } else if (tabId == 6) {
          jsonObject.put("type", 1);
        } else if (tabId == 7) {
          jsonObject.put("type", null);
        }
        jsonObject.put("tabid", tabId);
        jsonObject.put("stropt", pinfo.getStrOpt());
        jsonObject.put("uid", SDKMainPmActivity.uid);
      } catch (Exception e) {
        e.printStackTrace();
      }
      String result = lds.postData("GetAdTypeList", jsonObject.toString());
      Diary.out("data===" + result);
      activity.pageData = null;
      if (result != null) {
        try {
          JSONObject resultObject = new JSONObject(result);
          if ("0000".equals(resultObject.getString("code"))) {
            activity.pageData = markCategoryStatus(resultObject.getJSONObject("wall").getJSONArray("data"));
          }
          // An empty or failed page keeps the tab's previous grouped data; tabId - 5 maps 5 to
          // slot 0 and 6 to slot 1. ApplyResultRunnable is posted either way.
          if (activity.pageData != null && activity.pageData.length() != 0) {
            activity.dataArrays[tabId - 5] = groupByCategory(activity.pageData);
          }
          activity.runOnUiThread(new ApplyResultRunnable(activity, tabId));
        } catch (Exception e) {
          // A reply that is not valid JSON, or that lacks code, wall or data, goes to
          // RemoveViewRunnable; a null reply goes to ReplaceViewRunnable instead.
          activity.runOnUiThread(new RemoveViewRunnable(activity, tabId));
          e.printStackTrace();
        }
      } else if (result == null) {
        activity.runOnUiThread(new ReplaceViewRunnable(activity, tabId));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached after every path above because all exceptions are caught, so the next loadTab for
    // this tab can start. The ranking has no flag cleared here.
    if (tabId == 5) {
      appsLoading = false;
    } else if (tabId == 6) {
      gamesLoading = false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      // state 1 opens on the games tab, and 2 or no extras open on the apps tab. Extras without
      // "state" give 0, which leaves currentTab at 0 and starts no load below.
      if (getIntent().getExtras() != null)
        app_class = getIntent().getExtras().getInt("state");
      else
        app_class = 2;
    } catch (Exception e) {
      e.printStackTrace();
    }
    res = new JuZiRes(this);
    // pinfo and lds are static and are replaced on every create. fetchAdList and loadTabData read
    // them from worker threads.
    pinfo = new CellphoneInfo(this,true);
    lds=new LoadDateService();
    this.inflater = LayoutInflater.from(this);

    // res has to be set before any inflate here; the content screen tasks read the same static
    // instance.
    this.rootView = this.inflater.inflate(res.getLayoutId("juzipm_game_main"), null);
    setContentView(this.rootView); 
    this.loadViews = new View[3];
    this.errorViews = new View[3];
    // One spinner and one error view per tab, each a separate instance, since a view can have only
    // one parent.
    this.loadViews[0]=(this.inflater.inflate(res.getLayoutId("juzipm_loadview"), null));
    this.loadViews[1] = (this.inflater.inflate(res.getLayoutId("juzipm_loadview"), null));
    this.loadViews[2] = (this.inflater.inflate(res.getLayoutId("juzipm_loadview"), null));
    this.errorViews[0]=(this.inflater.inflate(res.getLayoutId("juzipm_errorview"), null));
    this.errorViews[1] = (this.inflater.inflate(res.getLayoutId("juzipm_errorview"), null));
    this.errorViews[2] = (this.inflater.inflate(res.getLayoutId("juzipm_errorview"), null));
    // Empty until a load finishes, so a click before that throws inside openTabRow's try and does
    // nothing.
    this.dataArrays = new JSONArray[2];
    this.dataArrays[0] = new JSONArray();
    this.dataArrays[1] = new JSONArray();

    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    // Rows slide in from the right screen edge over 200 ms, first row first.
    TranslateAnimation animation = new TranslateAnimation(screenWidth, 0.0F, 0.0F, 0.0F);
    animation.setDuration(200L);
    this.layoutAnimation = new LayoutAnimationController(animation);
    this.layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
    // scrollLayout is looked up only when unset; currentTab is chosen before snapping, so the
    // pager opens on the tab that matches app_class.
    if (scrollLayout==null) {
    	scrollLayout = (MainScrollLayout)findViewById(res.getId("bottomtabbottom"));
    }
    if (app_class == 1) {
        this.currentTab = 1;
      } else if (app_class == 2) {
        this.currentTab = 0;
    }
      
    scrollLayout.snapToScreen(currentTab);
    scrollLayout.SetOnViewChangeListener(this.viewChangeListener);

    this.tabViews[0] = ((ViewGroup)findViewById(res.getId("bottom1")));
    this.tabLabels[0] = ((TextView)this.tabViews[0].findViewById(res.getId("bottomiv")));
    this.tabBackgrounds[0] = ((LinearLayout)this.tabViews[0].findViewById(res.getId("ll")));
    this.tabViews[1] = ((ViewGroup)findViewById(res.getId("bottom2")));
    this.tabLabels[1] = ((TextView)this.tabViews[1].findViewById(res.getId("bottomiv")));
    this.tabBackgrounds[1] = ((LinearLayout)this.tabViews[1].findViewById(res.getId("ll")));
    this.tabViews[2] = ((ViewGroup)findViewById(res.getId("bottom3")));
    this.tabLabels[2] = ((TextView)this.tabViews[2].findViewById(res.getId("bottomiv")));
    this.tabBackgrounds[2] = ((LinearLayout)this.tabViews[2].findViewById(res.getId("ll")));
    // Every tab starts black on a transparent strip, then only the current tab is recoloured to
    // #279ef1.
    for (int j = 0; j < this.tabViews.length; j++) {
      this.tabViews[j].setOnClickListener(this.tabClickListener);
      this.tabLabels[j].setTextColor(Color.BLACK);
      this.tabBackgrounds[j].setBackgroundColor(Color.TRANSPARENT);
      this.tabLabels[j].setText(this.tabTitles[j]);
      if (this.currentTab == j) {
        this.tabLabels[j].setTextColor(Color.parseColor("#279ef1"));
        this.tabBackgrounds[j].setBackgroundColor(Color.parseColor("#279ef1"));
      }
    }
    this.appRefreshList =(DowListView) findViewById(res.getId("lv"));
    this.appListView = this.appRefreshList.getRefreshableView();
    this.appRefreshList.setOnRefreshListener(new TopRefreshListener(this));
    rl=(RelativeLayout)findViewById(res.getId("rl3"));
    this.appListView.setDividerHeight(0);
    // Apps and games share the juzipm_game_head layout; the two image views and the labels are
    // switched to tell them apart. The header takes list position 0.
    this.appHeaderView = LayoutInflater.from(this).inflate(res.getLayoutId("juzipm_game_head"), null);
    this.appTitleView = ((TextView)this.appHeaderView.findViewById(res.getId("textView2")));
    this.appSubtitleView = ((TextView)this.appHeaderView.findViewById(res.getId("textView4")));
    this.appHeaderView.findViewById(res.getId("imageView1")).setVisibility(View.VISIBLE);
    this.appHeaderView.findViewById(res.getId("imageView2")).setVisibility(View.GONE);
    ((TextView)this.appHeaderView.findViewById(res.getId("textView5"))).setText("应用");
    ((TextView)this.appHeaderView.findViewById(res.getId("textView1"))).setText("你还缺少");
    this.appListView.addHeaderView(this.appHeaderView);
    this.appAdapter = new AppsAdapter(this, 0);
    this.appListView.setAdapter(this.appAdapter);
    this.appListView.setOnItemClickListener(new TabItemClickListener(this, 0));

    this.gameRefreshList = (DowListView) findViewById(res.getId("lv4"));
    this.gameListView = this.gameRefreshList.getRefreshableView();
    rlgame=(RelativeLayout)findViewById(res.getId("rl4"));
    this.gameListView.setDividerHeight(0);
    this.gameRefreshList.setOnRefreshListener(new MiddleRefreshListener(this));
    this.gameHeaderView = LayoutInflater.from(this).inflate(res.getLayoutId("juzipm_game_head"), null);
    this.gameTitleView = ((TextView)this.gameHeaderView.findViewById(res.getId("textView2")));
    this.gameSubtitleView = ((TextView)this.gameHeaderView.findViewById(res.getId("textView4")));
    this.gameHeaderView.findViewById(res.getId("imageView1")).setVisibility(View.GONE);
    this.gameHeaderView.findViewById(res.getId("imageView2")).setVisibility(View.VISIBLE);
    ((TextView)this.gameHeaderView.findViewById(res.getId("textView5"))).setText("游戏");
    ((TextView)this.gameHeaderView.findViewById(res.getId("textView1"))).setText("猜你喜欢");
    this.gameListView.addHeaderView(this.gameHeaderView);
    this.gameAdapter = new AppsAdapter(this, 1);
    this.gameListView.setAdapter(this.gameAdapter);
    this.gameListView.setOnItemClickListener(new TabItemClickListener(this, 1));

    this.rl6Layout = ((RelativeLayout)findViewById(res.getId("rl6")));
    this.rankRefreshList = ((DowListView)findViewById(res.getId("refush")));
    this.rankListView = this.rankRefreshList.getRefreshableView();
    // Only the ranking list animates its rows, using the slide-in controller built above.
    this.rankListView.setLayoutAnimation(this.layoutAnimation);
    this.rankRefreshList.setOnRefreshListener(new BottomRefreshListener(this));
    this.rankListView.setDividerHeight(0);
    this.rankListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.listAdapter = new ListAdapter(this, true);
    this.rankListView.setAdapter(this.listAdapter);
    this.rankListView.setOnItemClickListener(new RankItemClickListener(this));
    // Only the starting tab loads here; the ranking tab is not loaded in onCreate.
    if (app_class == 1) {
      loadTab(6);
    } else if (app_class == 2) {
      loadTab(5);
    }
  

  }
  
  @Override
  protected void onResume() {
    super.onResume();

    // Session start for the time reported in onStop.
    this.startTime = System.currentTimeMillis();

    	try {
        // Refreshes only the visible tab, on a new thread each resume. The adapters are created in
        // onCreate, so the null checks pass after a normal create.
        if (this.currentTab == 0) {
          if (this.appAdapter !=null) {
            new Thread(new RefreshSlotZeroRunnable(this)).start();
          }
        }
        else if(this.currentTab==1){
        	  if(this.gameAdapter !=null) {
                  new Thread(new RefreshSlotOneRunnable(this)).start();
                }
        }
        else if (this.currentTab == 2) {
          if (this.listAdapter !=null) {
            new Thread(new RefreshSlotTwoRunnable(this)).start();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    
  }

  @Override
  protected void onStop() {
    super.onStop();
    try {
      // Creates the shared statistics array on first use; each stop appends one more entry.
      if (SDKMainPmActivity.statistical==null){
    	  SDKMainPmActivity.statistical=new JSONArray();
      }
      JSONObject o = new JSONObject();
      o.put("i", "main");
      if(startTime !=0){
        // Whole seconds since onResume, e.g. 65,400 ms gives 65; t is 1 when startTime was never
        // set.
        o.put("t", ((System.currentTimeMillis() - this.startTime)/1000));
      }else{
    	  o.put("t", 1);
      }
      SDKMainPmActivity.statistical.put(o);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
