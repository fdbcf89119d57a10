/*
 * Hosts the React Native screen: it shows the splash, connects the message helper to the React
 * context, starts two background services, reports resume and pause to analytics, starts push, and
 * holds the font scale at the system default.
 */
package com.meishu.SmartDevice;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivity;
import com.meishu.SmartDevice.deamon.AudioDeamonService;
import com.meishu.SmartDevice.deamon.OneDeamonService;
import com.meishu.SmartDevice.util.SendMsgUtil;
import com.umeng.analytics.MobclickAgent;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

    private static final String TAG = "MEISHU:MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // Called before super.onCreate so the splash is already up while the React view loads.
       SplashScreen.show(this);  // 传入当前的Activity
        super.onCreate(savedInstanceState);
        // Passes whatever context the instance manager holds at this moment.
        SendMsgUtil.getInstance().init(getReactInstanceManager().getCurrentReactContext());
        // 40 * 1000 = 40000 ms, so coming back within 40 seconds continues the same analytics
        // session.
        MobclickAgent.setSessionContinueMillis(40 * 1000);
        startService(new Intent(this, AudioDeamonService.class));
        startService(new Intent(this, OneDeamonService.class));
        Log.e(TAG,"mainactivity create");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"mainactivity onResume");
        MobclickAgent.onResume(this);
        // Runs on every resume, not only once at create.
        JPushInterface.init(getApplicationContext());    //极光推送

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig){
        //字体大小发生变化时重置为默认值
        if(newConfig.fontScale!=1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each call replaces the configuration with defaults, so a system font scale such as 1.3 is
     * set back to 1.0 before the resources are returned.
     */
    @Override
    public Resources getResources(){
        //获取Android资源
        Resources res=super.getResources();
        //创建一个新的配置
        Configuration config=new Configuration();

        //为配置设置默认值，这将重置字体大小为默认值
        config.setToDefaults();
        //将配置信息更改为资源，然后报告系统正在更改
        res.updateConfiguration(config,res.getDisplayMetrics());

        return res;
    }



    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "SmartCommunityNew2019";
    }
}
