/*
 * Runs the receiving side of a video call. onCreate reads the room credentials from the launching
 * intent, shows full-screen over the lock screen, configures the shared TRTC instance, installs a
 * listener and enters the room as a video call. The remote user's video is drawn into videoView.
 * Their audio sets remoteUserIn, which a watchdog started on room entry checks after five seconds.
 * Hang-up, remote exit, SDK error, a callStop broadcast and the watchdog each end the screen. User
 * actions and teardown are posted to a server on background threads, tagged with msgId.
 */
package com.meishu.SmartDevice.videoV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.meishu.SmartDevice.MainActivity;
import com.meishu.SmartDevice.R;
import com.meishu.SmartDevice.door.Door;
import com.meishu.SmartDevice.util.DlgMgr;
import com.meishu.SmartDevice.util.ExceptionUtil;
import com.meishu.SmartDevice.util.HttpUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RoomActivity extends Activity implements VideoReceiver.CallStop {

    private static final String TAG = "MEISHU:VIDEO";
    private String selfUserId;
    private int roomId;
    private int sdkAppId;
    private String userSig;
    private ImageButton video_hangup_call;
    private ImageButton open_btn;
    private TXCloudVideoView videoView;
    private TRTCCloud trtcCloud;
    private TRTCCloudListener trtcListener;
    private boolean remoteUserIn = false;
    private Long msgId;
    private VideoReceiver callStopReceiver = new VideoReceiver();

    private MyHandler handler = new MyHandler();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watchdog thread reads this flag, so each new screen starts with the remote user
        // counted as absent.
        remoteUserIn = false;

        // These flags let an incoming call appear on a locked, sleeping device and keep the screen
        // lit for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // requestWindowFeature must run before setContentView, which happens in initView; Android
        // throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Must run before enterTrtcRoom, which uses the sdkAppId, userId, userSig and roomId
        // filled in here.
        getIntentParam();

        initView();
        Log.e(TAG, "initView完成");

        // initVideoParam and setVideoListener both use trtcCloud, so it must be obtained before
        // either runs.
        trtcCloud = TRTCCloud.sharedInstance(RoomActivity.this);

        initVideoParam();
        Log.e(TAG, "initVideoParam完成");

        setVideoListener();
        Log.e(TAG, "setVideoListener完成");

        // The listener is already installed, so onEnterRoom for this entry is delivered and starts
        // the watchdog.
        enterTrtcRoom(sdkAppId, selfUserId, userSig, roomId);
        Log.e(TAG, "enterTrtcRoom完成");

        customRootView();

        // A callStop broadcast reaches this screen through its own receiver.
        callStopReceiver.CallStopListen(this);
        // onDestroy unregisters this same receiver with unregisterReceiver.
        WaitActivity.registerCallStop(this, callStopReceiver);

        Log.e(TAG,"version"+ TRTCCloud.getSDKVersion());
    }

    @Override
    protected void onDestroy() {

        // If any step throws, the later steps are skipped, but the catch still lets
        // super.onDestroy run.
        try {
            unregisterReceiver(callStopReceiver);
            trtcCloud.exitRoom();
            // The SDK instance is shared; it must not keep this screen's listener.
            trtcCloud.setListener(null);
            sendVideoOptionToServer("destroy");
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * super is not called, so the screen stays open. Back only leaves the room and reports
     * "backPressed".
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
        try {
            trtcCloud.exitRoom();
            sendVideoOptionToServer("backPressed");
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private Context getContext() {
        // Returns null once finish() has been called. The hang-up and Finish paths call it before
        // finish(), so they still get the activity.
        return this.isFinishing() ? null : this;
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        try {
            if (intent != null) {
                // Missing extras leave roomId and sdkAppId at 0 and the strings null. msgId falls
                // back to 0 and is still sent in every report.
                roomId = intent.getIntExtra("roomId", 0);
                sdkAppId = intent.getIntExtra("sdkAppId", 0);
                selfUserId = intent.getStringExtra("userId");
                userSig = intent.getStringExtra("userSig");
                msgId=intent.getLongExtra("msgId",0);
            }
        } catch (Exception e) {
            DlgMgr.showMsg(getContext(), e.getMessage());
            Toast.makeText(this.getContext(), "i慧家开小差了", Toast.LENGTH_SHORT).show();
        }
    }

    private void initVideoParam() {
        // Fixed encoder settings: 15 fps and a bitrate of 450, applied before the room is entered.
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 62;
        encParam.videoFps = 15;
        encParam.videoBitrate = 450;
        encParam.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(encParam);
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.controlMode = 1;
        qosParam.preference = 2;
        trtcCloud.setNetworkQosParam(qosParam);
        // 以外音播放
        trtcCloud.stopBGM();
        // Audio goes to the loudspeaker from the start. onUserAudioAvailable sets the same route
        // again when remote audio arrives.
        trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        trtcCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    /**
     * 进入房间
     */
    private void enterTrtcRoom(int sdkAppId, String selfUserId, String userSig, int roomId) {
        Log.e(TAG, "sdkAppId:" + sdkAppId);
        Log.e(TAG, "selfUserId:" + selfUserId);
        Log.e(TAG, "roomId:" + roomId);
        // The microphone starts before enterRoom, so audio flows as soon as the room is joined.
        trtcCloud.startLocalAudio();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams(sdkAppId,selfUserId,userSig,roomId,"","");
        trtcCloud.enterRoom(params,TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * 设置接听相关监听
     */
    private void setVideoListener() {
        // Callbacks fire on the shared SDK instance until onDestroy clears the listener. onError
        // ends the screen without opening MainActivity, while onUserExit returns to MainActivity.
        trtcListener = new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                Log.e(TAG, "onEnterRoom");
                // The result argument is not inspected, so the watchdog starts for any reported
                // entry.
                checkRemoteStatus();
            }

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                Log.e(TAG, "onJoinRoomFailed" + errCode + errMsg);
                Toast.makeText(getContext(), "用户已挂断", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                Log.d(TAG, "sdk callback onWarning");
            }

            @Override
            public void onUserEnter(String userId) {
                // The view stops taking clicks and turns black behind the remote stream. Fit mode
                // shows the whole frame, with bars if needed.
                videoView.setClickable(false);
                videoView.setBackgroundColor(Color.BLACK);
                trtcCloud.setRemoteViewFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
                trtcCloud.startRemoteView(userId, videoView);
            }

            @Override
            public void onUserExit(String userId, int reason) {
                // Any user leaving ends this call, whatever their id or reason.
                Log.e(TAG, "onRoomMemberOut");
                Toast.makeText(getContext(), "用户已挂断", Toast.LENGTH_LONG).show();
                Intent indexIntent = new Intent(getContext(), MainActivity.class);
                startActivity(indexIntent);
                finish();
            }

            @Override
            public void onUserAudioAvailable(String userId, boolean available) {
                // Only a true value acts. Audio becoming unavailable later does not clear
                // remoteUserIn.
                if (available) {
                    Log.e(TAG, "设置扬声器模式");
                    trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
                    // This is the only place remoteUserIn becomes true. Remote video alone does
                    // not stop the watchdog from closing the screen.
                    remoteUserIn = true;
                }
            }
        };
        trtcCloud.setListener(trtcListener);
    }

    private void initView() {
        setContentView(R.layout.room_activity);
        videoView = findViewById(R.id.av_root_view);
        video_hangup_call = findViewById(R.id.video_hangup_call);
        // DOWN shows the pressed drawable and OUTSIDE restores it. UP leaves the room, opens
        // MainActivity, finishes and reports "callOut". Returning true consumes every event, so no
        // click handler runs.
        video_hangup_call.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.guaduan_xuanzhing);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.setBackgroundResource(R.drawable.guaduan);
                }else if (event.getAction() == MotionEvent.ACTION_UP) {

                    trtcCloud.exitRoom();
                    Intent startIntent=new Intent(RoomActivity.this.getContext(),MainActivity.class);
                    startActivity(startIntent);
                    finish();
                    sendVideoOptionToServer("callOut");
                }

                return true;
            }

        });

        open_btn = findViewById(R.id.open_btn);
        // Same touch pattern as hang-up, but UP restores the normal drawable, opens the door and
        // keeps the call running.
        open_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.kaimen_xuanzhing);
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.setBackgroundResource(R.drawable.kaimen);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    v.setBackgroundResource(R.drawable.kaimen);
                    // doorId and houseId are read from the launching intent at tap time, not from
                    // getIntentParam. "V" is passed as the third argument as it stands.
                    Door.getInstance().openDoor(getIntent().getStringExtra("doorId"),getIntent().getStringExtra("houseId"),"V");
                    sendVideoOptionToServer("openDoor");
                }
                return true;
            }

        });

    }

    /**
     * Invoked through VideoReceiver for a callStop broadcast. The roomId argument is not compared,
     * so any such broadcast ends this call.
     */
    @Override
    public void callStop(String roomId) {
        trtcCloud.exitRoom();
        startActivity(new Intent(getContext(),MainActivity.class));
        finish();
    }


    /**
     * Sleeps 5 s. If no remote audio has arrived by then, it posts ShowMsg, sleeps 2 s more and
     * posts Finish. Example: audio at 3 s means nothing is sent; no audio means a toast at 5 s and
     * leaving the room at 7 s.
     */
    private void checkRemoteStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "检测5秒内门禁是否与用户在同一个房间,当前状态为" + remoteUserIn);
                    Thread.sleep(5000);
                    if (!remoteUserIn) {
                        Message msg = new Message();
                        // The UI work goes through the handler, which was created with the
                        // activity on the main thread, because this background thread must not
                        // touch views.
                        msg.what = MyHandler.ShowMsg;
                        handler.sendMessage(msg);

                        Thread.sleep(2000);

                        Message finish = new Message();
                        finish.what = MyHandler.Finish;
                        handler.sendMessage(finish);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }).start();


    }

    private void customRootView() {

    }


    /**
     * Finish leaves the room before returning to MainActivity. ShowMsg only shows the toast. Both
     * are ignored once the screen is finishing.
     */
    class MyHandler extends Handler {
        /**
         * These are the only two message codes handled. Any other what value is only logged.
         */
        public static final int ShowMsg = 2;
        public static final int Finish = 3;

        public MyHandler() {
        }

        @Override
        public synchronized void handleMessage(Message message) {

            Log.e(TAG, "收到waitActivity的通知:" + message.what);

            // The watchdog is not stopped when the call ends sooner, so its messages to a finishing
            // screen are dropped here.
            if (isFinishing()) {
                return;
            }

            // The two codes are checked separately, so each message triggers at most its own
            // action.
            if (message.what == Finish) {
                trtcCloud.exitRoom();
                Intent indexIntent=new Intent(RoomActivity.this.getContext(),MainActivity.class);
                startActivity(indexIntent);
                finish();
            }

            if (message.what == ShowMsg) {
                Toast.makeText(RoomActivity.this.getContext(), "门禁呼叫已结束或已挂断", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The network call runs on a new thread so the UI thread never blocks. Failures are only
     * logged and are not retried.
     */
    private void sendVideoOptionToServer(String optionType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getContext() is null once the activity is finishing, so the activity itself is used here
                    SharedPreferences sp=RoomActivity.this.getSharedPreferences("meishu",Context.MODE_MULTI_PROCESS);
                    String supportBaseUrl=sp.getString("supportBaseUrl","");
                    // The base URL comes from shared preferences. If it is absent, the empty
                    // default leaves only the path.
                    String url=supportBaseUrl+"/appsupport/push/recordVideoOptionInfo";
                    Map<String,Object> map=new HashMap<>();
                    map.put("msgId",msgId);
                    map.put("optionType",optionType);
                    // The timestamp is the device's local time in the pattern shown, with second
                    // precision.
                    map.put("optionTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

                    HttpUtil.doPost(url,map);
                } catch (Exception e) {
                    Log.e(TAG,ExceptionUtil.getExceptionDetail(e));
                }
            }
        }).start();
    }
}
