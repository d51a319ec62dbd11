package com.evtefen.fitnesscoach.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.pm.service.JuZiSDK;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.evtefen.fitnesscoach.R;
import com.evtefen.fitnesscoach.bean.MuscleContent;
import com.evtefen.fitnesscoach.util.DoMobUtil;

/**
 * 选择运动项目的主界面
 */
public class SelectExerciseActivity extends ActivityBase {
    long backTime = 0;
    //菜单
    SlidingMenu sm;
    //分类列表
    ListView lvMenu;
    MenuAdapter menuAdapter;
    //内容列表
    ListView lvContent;
    TypeAdapter contentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //打开更新
        DoMobUtil.checkUpdate(this);
        //初始化分类数据
        MuscleContent.initItem(this);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //打开悬浮框
        JuZiSDK.getInstance(this).oponeFloatWindow();

        initView();
    }

    private void initView() {
        setContentView(R.layout.select_excercise_layout);
        this.setTitle(getString(R.string.app_name));
        /**
         * 左边的列表
         */
        sm = (SlidingMenu) findViewById(R.id.sm_main);//滑块布局的根布局
        lvMenu = (ListView) findViewById(R.id.lv_sm_menu);
        menuAdapter = new MenuAdapter();
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(menuAdapter);
        /**
         * 右边的列表
         */

        lvContent = (ListView) findViewById(R.id.lv_sm_above);
        contentAdapter = new TypeAdapter();
        contentAdapter.setMuscleInfo(menuAdapter.getItem(menuAdapter.selectPosition));
        lvContent.setAdapter(contentAdapter);
        lvContent.setOnItemClickListener(contentAdapter);

        sm.showMenu();
    }

    /**
     * 菜单列表适配器
     */
    class MenuAdapter extends BaseAdapter implements OnItemClickListener {
        int[]    itemBg   = {R.drawable.jj, R.drawable.xj, R.drawable.fj, R.drawable.bj, R.drawable.getj,
                       R.drawable.gstj, R.drawable.tj};
        int      selectPosition;
        TextView tv;

        public MenuAdapter() {
            selectPosition = clientCache.getMenuSelectPosition();
        }

        @Override
        public int getCount() {
            return MuscleContent.ITEMS.size();
        }


        @Override
        public MuscleContent.MuscleInfo getItem(int position) {
            return MuscleContent.ITEMS.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.select_menu_item, null);
            tv = (TextView) convertView;
            tv.setText(getItem(position).muscleName);
            if (position == selectPosition) {
                tv.setBackgroundResource(R.drawable.bg_menu_seleted);
                tv.setPadding(20, 20, 20, 20);
                tv.setTextColor(Color.WHITE);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectPosition = position;
            notifyDataSetChanged();
            //更新右边列表
            contentAdapter.setMuscleInfo(getItem(selectPosition));
            sm.showContent();
            SelectExerciseActivity.this.setTitle(getItem(selectPosition).muscleName);
            //保存当前选择到缓存
            clientCache.setMenuSelectPosition(menuAdapter.selectPosition);
        }
    }

    /**
     * 右边的列表的适配器
     */
    class TypeAdapter extends BaseAdapter implements OnItemClickListener {
        MuscleContent.MuscleInfo muscleInfo;

        void setMuscleInfo(MuscleContent.MuscleInfo muscleInfo) {
            this.muscleInfo = muscleInfo;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return muscleInfo == null ? 0 : muscleInfo.sportName.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.select_content_item, null);
            }
            ((ImageView) convertView.findViewById(R.id.img_item_fragment)).setImageResource(muscleInfo.imgId[position]);
            ((TextView) convertView.findViewById(R.id.tv_sport_name)).setText(muscleInfo.sportName[position]);
            ((TextView) convertView.findViewById(R.id.tv_sport_description)).setText(muscleInfo.description[position]);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击后进入对应的详细页
            Intent intent = new Intent();
            int fitId = menuAdapter.selectPosition * 10 + position;
            intent.putExtra("id", fitId);
            intent.setClass(context, ExerciseDetailActivity.class);
            clientCache.setContentSelectPosition(position);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!sm.isMenuShowing()) {
                sm.showMenu();
            } else {
                long curTime = System.currentTimeMillis();
                if (backTime != 0 && curTime - backTime <= 2000) {
                    finish();
                } else {
                    backTime = curTime;
                    showToast("再来一次，退出程序");
                }
            }
        }
        return false;
    }
}
