package com.evtefen.fitnesscoach.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.evtefen.fitnesscoach.R;
import com.evtefen.fitnesscoach.util.ClientCache;

/**
 * <strong>描述：activity基类</strong></br>
 */
public class ActivityBase extends FragmentActivity {


    protected ClientCache clientCache;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        clientCache = ClientCache.getInstance(context);
    }
    @Override
    public void setTitle(CharSequence title) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(title);
    }
    protected void showToast(String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
