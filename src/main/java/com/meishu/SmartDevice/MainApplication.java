/*
 * Sets up the application process: it defines the React Native host and the native packages the
 * JavaScript side can call. At startup onCreate runs once per process, before any activity: it
 * configures several push services, loads native libraries, initialises the door module and starts
 * a screen listener. The listener stores a lock flag in shared preferences under the "meishu"
 * file.
 */
package com.meishu.SmartDevice;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.wumke.RNExitApp.RNExitAppPackage;
import com.horcrux.svg.SvgPackage;
import com.igexin.sdk.PushManager;
import com.imagepicker.ImagePickerPackage;
import com.meishu.SmartDevice.door.Door;
import com.meishu.SmartDevice.door.DoorPackage;
import com.meishu.SmartDevice.fatScale.FatScalePackage;
import com.meishu.SmartDevice.gdtAd.AdViewPackage;
import com.meishu.SmartDevice.getui.GetuiIntentService;
import com.meishu.SmartDevice.getui.GetuiPackage;
import com.meishu.SmartDevice.getui.GetuiPushService;
import com.meishu.SmartDevice.goAndroidActivity.GoAndroidPackage;
import com.meishu.SmartDevice.jiguang.JiguangPackage;
import com.meishu.SmartDevice.lexin.LexinPackage;
import com.meishu.SmartDevice.permision.PermissionPackage;
import com.meishu.SmartDevice.permision.ScreenListener;
import com.meishu.SmartDevice.umeng.DplusReactPackage;
import com.meishu.SmartDevice.umeng.RNUMConfigure;
import com.meishu.SmartDevice.umeng.UPushMessageHandler;
import com.meishu.SmartDevice.umeng.UPushNotificationClickHandler;
import com.meishu.SmartDevice.umeng.UPushPackage;
import com.meishu.SmartDevice.update.UpgradePackage;
import com.meishu.SmartDevice.wxapi.WxpayPackage;
import com.meishu.SmartDevice.xinge.MSNotificationPackage;
import com.meishu.SmartDevice.xinge.XingePackage;
import com.rt2zz.reactnativecontacts.ReactNativeContacts;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;
import org.reactnative.camera.RNCameraPackage;

public class MainApplication extends Application implements ReactApplication {

  /**
   * One host per application; getReactNativeHost returns this same instance each time.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the JS bundle is loaded from the packaged assets instead of a
      // development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package registers native modules or views for the JS code; a package left out of this
      // list makes its modules unreachable from JS.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNViewShotPackage(),
          new RNCameraPackage(),
          new ReactNativeContacts(),
         new SvgPackage(),
          new SplashScreenReactPackage(),
          new ImagePickerPackage(),
          new RNExitAppPackage(),
          new GoAndroidPackage(),
          new XingePackage(),//信鸽
          new PermissionPackage(),//权限
          new AdViewPackage(),//广点通广告
          new DoorPackage(),//门禁
          new UpgradePackage(),//升级
          new MSNotificationPackage(),//版本升级跳转无安装更新权限提示
          new WxpayPackage(),  //微信支付
          new DplusReactPackage(),    //友盟统计
          new JiguangPackage(),    //极光推送
              new LexinPackage(),      //可视对讲
              new FatScalePackage(),   //智能体脂
              new PickerViewPackage(), //滚动选择时间策略
              new UPushPackage(),      //友盟推送
              new GetuiPackage()       //个推
      );
    }

    @Override
    protected String getJSMainModuleName() {
      // Entry file of the JS bundle, index.js.
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tencent push setup: debug logging is on, and other vendor channels are enabled so
        // delivery can also go through the MiPush and MzPush ids and keys set below.
        XGPushConfig.enableDebug(getApplicationContext(),true);
        XGPushConfig.setHuaweiDebug(true);

        XGPushConfig.setMiPushAppId(getApplicationContext(),"YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(),"YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(getApplicationContext(),true);

        XGPushConfig.setMzPushAppId(getApplicationContext(),"YOUR_MZPUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(getApplicationContext(),"YOUR_MZPUSH_APP_KEY");
        XGPushConfig.setHuaweiDebug(true);

        // Must run before any React Native code loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        // Door is a singleton initialised here with the Application, before any activity can use
        // it.
        Door.getInstance().init(this);

        //个推推送
      PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
      PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);

      PushManager.getInstance().turnOnPush(getApplicationContext());

      //友盟推送
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
      PushAgent pushAgent = PushAgent.getInstance(this);
      pushAgent.setMessageHandler(new UPushMessageHandler());
      pushAgent.setNotificationClickHandler(new UPushNotificationClickHandler());
      // Registration reports back asynchronously; the result only goes to the log, and the device
      // token is not stored here.
      pushAgent.register(new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String deviceToken) {
          //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
          Log.i("UMENGPUSH","注册成功：deviceToken：-------->  " + deviceToken);
        }

        @Override
        public void onFailure(String s, String s1) {
          Log.e("UMENGPUSH","注册失败：-------->  " + "s:" + s + ","+"s1:" + s1);
        }
      });

      // A second Umeng init through the React bridge helper, with a different channel name and an
      // empty push secret.
      RNUMConfigure.init(this, "YOUR_UMENG_APP_KEY", "AndroidUmeng", UMConfigure.DEVICE_TYPE_PHONE, "");
      startScreenLockListener();
    }

    private void startScreenLockListener() {
        // onScreenOn leaves the flag as it is, so a screen that lights up while still locked keeps
        // isScreenLock true until the user unlocks.
        new ScreenListener(this).begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn(Context context) {

            }

            @Override
            public void onScreenOff(Context context) {
                // MODE_MULTI_PROCESS lets other processes of the app read this flag; apply writes
                // it in the background.
                MainApplication.this.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putBoolean("isScreenLock", true).apply();
            }

            @Override
            public void onUserPresent(Context context) {
                // Fires once the keyguard is dismissed, clearing the flag.
                MainApplication.this.getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit().putBoolean("isScreenLock", false).apply();
            }
        });
    }
}
