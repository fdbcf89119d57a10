/*
 * Shows an incoming door call and acts on the user's choice. onCreate parses the "params" JSON
 * into a CallMessage, writes callTime to the shared "meishu" preferences and registers a
 * VideoReceiver for callStop. Answering reports the pick-up through Door and passes the call's
 * room credentials to RoomActivity. Hanging up reports the hang-up. Either choice finishes this
 * screen. A callStop for the same room also finishes it, and onDestroy unregisters the receiver
 * that onCreate registered.
 */
package com.meishu.SmartDevice.videoV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meishu.SmartDevice.R;
import com.meishu.SmartDevice.door.Door;

/**
 * Incoming door call: shows the call from the "params" extra (the call JSON) and lets the user
 * answer it (RoomActivity) or hang up. A callStop for this call's room closes it.
 */
public class WaitActivity extends Activity implements VideoReceiver.CallStop {

    private static final String TAG = "MEISHU:WAIT";
    private CallMessage callMessage;
    private VideoReceiver callStopReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the call screen appear over the lock screen and turn the display on when
        // it shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.wait_activity);

        // Every later step reads callMessage, so the launching intent must carry the call JSON
        // under "params".
        callMessage = new Gson().fromJson(getIntent().getStringExtra("params"), CallMessage.class);
        Log.e(TAG, "门禁呼叫,房间号" + callMessage.getRoomId());
        // VideoReceiver reads callTime to tell a call screen that came up late from one that could not come up.
        getSharedPreferences("meishu", Context.MODE_MULTI_PROCESS).edit()
                .putLong("callTime", System.currentTimeMillis()).apply();
        ((TextView) findViewById(R.id.wait_info)).setText("门禁呼叫 " + callMessage.getDoorId());

        findViewById(R.id.wait_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        findViewById(R.id.wait_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hang-up notice goes out before finish, while callMessage is still available
                // to name the door and room.
                Door.getInstance().sendCallDownNotice(callMessage.getDoorId(), callMessage.getRoomId());
                finish();
            }
        });

        callStopReceiver = new VideoReceiver();
        callStopReceiver.CallStopListen(this);
        registerCallStop(this, callStopReceiver);
    }

    private void answer() {
        // Door is told about the pick-up before RoomActivity starts, so the notice goes out even
        // if the room screen fails to open.
        Door.getInstance().sendCallUpNotice(callMessage.getDoorId(), callMessage.getRoomId());
        Intent room = new Intent(this, RoomActivity.class);
        // The boxed roomId, sdkAppId and messageId are unboxed here, so a call JSON without any of
        // them throws before RoomActivity starts.
        room.putExtra("roomId", callMessage.getRoomId().intValue());
        room.putExtra("sdkAppId", callMessage.getSdkAppId().intValue());
        room.putExtra("userId", callMessage.getUserId());
        room.putExtra("userSig", callMessage.getUserSig());
        room.putExtra("msgId", callMessage.getMessageId().longValue());
        room.putExtra("doorId", callMessage.getDoorId());
        room.putExtra("houseId", callMessage.getHouseId());
        startActivity(room);
        // Finishing here means Back from the room does not return to this screen, and onDestroy
        // then drops the callStop receiver.
        finish();
    }

    @Override
    public void callStop(String roomId) {
        // The broadcast carries the room id as text, so the Integer is turned into a string first;
        // for example room 1203 matches "1203", while a call with no room id becomes "null".
        if (String.valueOf(callMessage.getRoomId()).equals(roomId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the receiver does not
        // outlive this activity.
        unregisterReceiver(callStopReceiver);
        super.onDestroy();
    }

    /**
     * Registers receiver for the callStop broadcast, which the app sends to itself only.
     */
    static void registerCallStop(Context context, VideoReceiver receiver) {
        IntentFilter filter = new IntentFilter(VideoReceiver.intent_callStop_action);
        // From Android 13 a receiver can be registered with an export flag; RECEIVER_NOT_EXPORTED
        // accepts callStop only from this app, and older versions use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
