/*
 * Shows a live camera feed over P2P with mute and two-way talk controls. onCreate sizes the video
 * area, builds the P2P object from the intent's devId and p2pType, and wakes low-power devices.
 * onResume connects and starts preview, onPause stops preview and disconnects, and onDestroy
 * releases the P2P object. SDK callbacks post result codes to mHandler, which does toasts and view
 * updates on the main thread. isPlay, isSpeaking and previewMute hold the state that callbacks
 * write and the lifecycle and click methods read.
 */
package com.meishu.bnn_smart.tuya.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.meishu.bnn_smart.R
import com.meishu.bnn_smart.utils.MessageUtil
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback
import com.tuya.smart.camera.middleware.widget.TuyaCameraView
import com.tuya.smart.camera.utils.AudioUtils
import com.tuya.smart.utils.ToastUtil
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK

import java.nio.ByteBuffer

class CameraPanelActivity : AppCompatActivity(), View.OnClickListener {
    val tag = "CameraPanelActivity"
    lateinit var devId: String
    lateinit var localKey:String
    lateinit var mVideoView: TuyaCameraView
    var mCameraP2P: ITuyaSmartCameraP2P<*>? = null
    var isPlay = false//是否播放
    var muteImg:ImageView? = null//静音
    var speakTxt:TextView? = null
    var isSpeaking = false//是否正在对讲
    /**
     * Kept at 4 when the intent carries no "p2pType" extra.
     */
    var p2pType = 4 //P2P链接类型
    /**
     * 1 means muted, matching the mute image starting out selected; it changes only from the value
     * the SDK returns after a successful setMute.
     */
    private var previewMute = 1
    /**
     * With aspectRatioHeight, sets the 4:3 height of the video container in initView.
     */
    private val aspectRatioWidth = 4
    private val aspectRatioHeight = 3
    /**
     * The codes 2033 (connect), 2024 (mute), 2022 (start talk) and 2023 (stop talk) are the first
     * arguments the callbacks below pass to MessageUtil.getMessage, with 0 passed on success and 1
     * on failure; every handler treats arg1 == 0 as success.
     */
    val mHandler:Handler = object:Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                2033->handleConnect(msg)
                2024->handleMute(msg)
                2022->handleStartTalk(msg)
                2023->handleStopTalk(msg)
            }
        }
    }

    /**
     * 音频数据监听
     */
    private val p2pCameraListener = object:AbsP2pCameraListener(){
        // While a P2P object exists, each echo buffer from the camera is sent straight back as
        // talk audio.
        override fun onReceiveSpeakerEchoData(pcm: ByteBuffer?, sampleRate: Int) {
            super.onReceiveSpeakerEchoData(pcm, sampleRate)
            if(mCameraP2P != null){
                // The length sent is the buffer's capacity, not its position or limit.
                val pcmLenght = pcm?.capacity()
                L.d(tag,"receiveSpeakerEchoData pcmlength $pcmLenght sampleRate $sampleRate")
                mCameraP2P?.sendAudioTalkData(pcm?.array(),pcmLenght!!)
            }
        }
    }

    /**
     * Runs on the main thread after connect reports back; success goes on to start the preview.
     */
    private fun handleConnect(msg:Message){
        if(msg.arg1 == 0){
            preview()
        }else{
            ToastUtil.shortToast(this,"connect fail")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both window changes come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_camera_panel)
        // Order matters: initData uses the lateinit mVideoView set in initView, and initListener
        // checks the mCameraP2P that initData creates.
        initView()
        initData()
        initListener()
    }

    private fun initView(){
        mVideoView = findViewById(R.id.camera_video_view)
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(){
            onBackPressed()
        }
        muteImg = findViewById(R.id.camera_mute)
        speakTxt = findViewById(R.id.speak_Txt)

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val newWidth: Int = display.width
        // Height is width times 3/4 with integer division, e.g. a width of 1080 gives 810 and 1081
        // gives 3243 / 4 = 810.
        val newHeight: Int = newWidth * aspectRatioHeight / aspectRatioWidth

        val rlContain = findViewById<RelativeLayout>(R.id.camera_video_view_Rl)
        val layoutParams = rlContain.layoutParams
        layoutParams.width = newWidth
        layoutParams.height = newHeight
        rlContain.layoutParams = layoutParams

        muteImg?.isSelected = true//静音按钮初始为选中状态
    }

    private fun initData(){
        // A missing extra becomes the string "null" rather than an exception, since toString is
        // called on the nullable result.
        devId = intent.getStringExtra("devId").toString()
        p2pType = intent.getIntExtra("p2pType", 4)
        localKey = intent.getStringExtra("localKey").toString()
        // May return null; a null disables the click listeners, connect and wake, and shows the
        // unsupported toast below.
        mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2P(p2pType,devId)
        // The callback is registered before createVideoView so that the view created there is
        // passed to generateCameraView.
        mVideoView.setViewCallback(object:AbsVideoViewCallback(){
            override fun onCreated(o: Any?) {
                super.onCreated(o)
                mCameraP2P?.generateCameraView(o)
            }
        })
        mVideoView.createVideoView(p2pType)
        if(null != mCameraP2P){
            //低功耗设备，先遥唤醒设备
            val cameraInstance = TuyaIPCSdk.getCameraInstance()
            // The wake is sent only for a low-power device and only when a local key was supplied.
            if (null != cameraInstance && cameraInstance.isLowPowerDevice(devId)) {
                if (localKey.isNotEmpty()) {
                    TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId).wirelessWake(localKey, devId)
                }
            }
        }else{
            ToastUtil.shortToast(this,"device is not support!")
        }
    }

    private fun initListener(){
        // Without a P2P object no click listeners are set, so the mute and speak views do nothing.
        if(null == mCameraP2P){
            return
        }
        muteImg?.setOnClickListener(this)
        speakTxt?.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        //唤醒view的surface，在activity的onResume中调用，让视频View活动起来
        mVideoView.onResume()
        if (null != mCameraP2P) {
            AudioUtils.getModel(this)
            // onDestroy removes this listener again.
            mCameraP2P?.registerP2PCameraListener(p2pCameraListener)
            // A session already connecting goes straight to preview; otherwise preview starts only
            // after connect succeeds and the 2033 message reaches handleConnect.
            if (mCameraP2P!!.isConnecting) {
                preview()
            } else {
                mCameraP2P?.connect(devId, object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(2033, 0)
                        )
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        mHandler.sendMessage(
                            MessageUtil.getMessage(2033, 1)
                        )
                    }
                })
            }
        }
    }

    /**
     * isPlay records the last startPreview result, and onPause reads it to decide whether a stop
     * is needed.
     */
    private fun preview(){
        mCameraP2P?.startPreview(object:OperationDelegateCallBack{
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                isPlay = true
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                isPlay = false
            }
        })
    }

    override fun onPause() {
        super.onPause()
        mVideoView.onPause()
        if (isPlay) {
            mCameraP2P?.stopPreview(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {

                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

                }
            })
            // Cleared at once, without waiting for the stop callback.
            isPlay = false
        }
        // Disconnect runs on every pause, so each onResume connects again unless the session
        // reports it is still connecting.
        mCameraP2P?.disconnect(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {

            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {

            }
        })
        AudioUtils.changeToNomal(this)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * After the reference is nulled, every later ?. call on mCameraP2P does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCameraP2P?.destroyP2P()
        mCameraP2P?.removeOnP2PCameraListener()
        mCameraP2P = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.camera_mute -> muteClick()
            R.id.speak_Txt->speakClick()
        }
    }

    /**
     * Requests the opposite state, 1 to 0 or 0 to 1, but previewMute is only updated from the
     * returned data on success, e.g. "0" gives 0, so a failed call leaves state and button
     * unchanged.
     */
    private fun muteClick(){
        val newState = if (previewMute == 1) {
            0
        } else {
            1
        }
        mCameraP2P?.setMute(newState, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                previewMute = data.toInt()
                mHandler.sendMessage(
                    MessageUtil.getMessage(2024, 0)
                )
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(
                    MessageUtil.getMessage(2024, 1)
                )
            }
        })
    }

    private fun handleMute(msg: Message) {
        if (msg.arg1 == 0) {
            // The image is selected exactly when muted, e.g. after a successful unmute previewMute
            // is 0 and the image is deselected.
            muteImg!!.isSelected = previewMute == 1
        } else {
            ToastUtil.shortToast(this, "操作失败")
        }
    }

    private fun handleStartTalk(msg:Message){
        if(msg.arg1 == 0){
            ToastUtil.shortToast(this,"开始对讲吧")
        }else{
            ToastUtil.shortToast(this, "操作失败")
        }
    }

    private fun handleStopTalk(msg:Message){
        if(msg.arg1 == 0){
            ToastUtil.shortToast(this,"对讲结束了")
        }else{
            ToastUtil.shortToast(this, "操作失败")
        }
    }

    /**
     * Toggles talk based on isSpeaking: a stop clears the flag even when it fails, while a start
     * sets it only on success, so a failed start can be retried with the next click.
     */
    private fun speakClick(){
        if(isSpeaking){
            mCameraP2P?.stopAudioTalk(object:OperationDelegateCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    isSpeaking = false
                    mHandler.sendMessage(
                        MessageUtil.getMessage(2023, 0)
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    isSpeaking = false
                    mHandler.sendMessage(
                        MessageUtil.getMessage(2023, 1)
                    )
                }
            })
        }else{
            mCameraP2P?.startAudioTalk(object:OperationDelegateCallBack{
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    isSpeaking = true
                    mHandler.sendMessage(
                        MessageUtil.getMessage(2022, 0)
                    )
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    isSpeaking = false
                    mHandler.sendMessage(
                        MessageUtil.getMessage(2022, 1)
                    )
                }
            })
        }
    }

}
