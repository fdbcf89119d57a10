/*
 * Bridges Flutter method calls to the Tuya Home SDK and Umeng push. Each method starts one SDK
 * request and answers the Dart-side MethodChannel.Result from that request's callback. Most
 * replies are a fastjson string of Result(flag, code, message, payload), with failures sent as a
 * success reply whose flag is false; a few reply with a bare Boolean, bare bean JSON or
 * result.error instead, so Dart must parse each method its own way. Shared state is the login's
 * User, the device cache filled by queryHomeDetail, and one home-change listener that pushes
 * events back through the channel. createQrCode chains token fetch, QR generation, camera
 * activation and then addDevice.
 */
package com.meishu.tuya_plugin

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.alibaba.fastjson.JSON.toJSONString
import com.meishu.bnn_smart.utils.QRCodeUtil
import com.tuya.sdk.home.bean.InviteFamilyInfoBean
import com.tuya.sdk.home.bean.InviteMessageBean
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.android.user.api.IUidLoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.sdk.bean.message.MessageListBean
import com.tuya.smart.sdk.bean.message.MessageType
import com.tuya.smart.sdk.bean.push.PushStatusBean
import com.tuya.smart.sdk.bean.push.PushType
import com.tuya.smart.sdk.enums.TempUnitEnum
import com.tuya.smart.home.sdk.bean.DashBoardBean
import com.tuya.smart.home.sdk.bean.WeatherBean
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The private constructor leaves the companion's lazy instance as the only way to get a
 * TuyaManager, so every caller shares the same cache, user and listener.
 */
class TuyaManager private constructor(){
    /**
     * Non-null exactly while registerTuyaHomeChangeListener has registered a listener and
     * unRegisterTuyaHomeChangeListener has not yet cleared it; the register method uses it to
     * refuse a second registration.
     */
    var homeChangeListener: ITuyaHomeChangeListener?=null
    /**
     * Filled only by queryHomeDetail, which clears it and copies in that home's devices, so it
     * holds the devices of the home whose detail arrived last.
     */
    val allDevice = mutableListOf<DeviceBean>()
    /**
     * Set only by a successful loginWithUid. It is the same object sent to Dart, including the
     * homeId put into its extras; updateUserInfo does not refresh it.
     */
    var globalUser: User? = null
    val TAG = "TuyaManager"
    //登录
    fun loginWithUid(uid: String, pwd: String, result: MethodChannel.Result) {
        // Logs in, or registers when the uid is new, in one SDK call; the fixed first argument and
        // the true flag are passed through unchanged.
        TuyaHomeSdk.getUserInstance()
            .loginOrRegisterWithUid("86", uid, pwd, true, object : IUidLoginCallback {
                override fun onSuccess(user: User, homeId: Long) {
                    Log.i(TAG, "$homeId, $user")
                    globalUser = user
                    user.apply {
                        // Replaces the user's extras with a new map holding only homeId, so Dart
                        // can read the login's home from the serialized user; any extras already
                        // on the user are dropped.
                        extras = mutableMapOf<String, Any>().also { map ->
                            map["homeId"] = homeId
                        }
                    }
                    result.success(toJSONString(Result(true, null, null, user)))
                }

                override fun onError(code: String?, error: String?) {
                    Log.e(TAG, "$code, $error")
                    // A login failure reaches Dart as a platform error, unlike most methods here,
                    // which send a success reply with a false flag.
                    result.error(code, error, error)
                }

            })
    }

    /**
     * Needs a home id to get an activator token, then the Wi-Fi ssid and password the camera
     * should join. The Dart result is answered with the PNG bytes of the QR code, not JSON. roomId
     * picks the room for the device once activation succeeds.
     */
    fun createQrCode(homeId: Long, ssid: String, wifiPwd: String, roomId: Long?, result: MethodChannel.Result) {
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(
            homeId, object : ITuyaActivatorGetToken {
                override fun onSuccess(token: String?) {
                    // The result can be answered once only: the first of the QR bytes or an
                    // activator error goes to Dart, a later error is only logged.
                    var answered = false
                    // The listener is attached before the activator is created, so the QR url, the
                    // activation result and errors all come back through the callbacks below.
                    val builder =
                        TuyaCameraActivatorBuilder().setToken(token).setPassword(wifiPwd).setSsid(ssid)
                            .setListener(object : ITuyaSmartCameraActivatorListener {
                                override fun onQRCodeSuccess(qrcodeUrl: String?) {
                                    try{
                                        // Turns the url the SDK returns into a bitmap; the 300 is
                                        // passed as-is to QRCodeUtil.
                                        val qrCode = QRCodeUtil.createQRCode(qrcodeUrl, 300)
                                        val output = ByteArrayOutputStream()
                                        // PNG is lossless, so the quality value 100 does not
                                        // change the output; the bytes are copied out before the
                                        // bitmap is recycled.
                                        qrCode.compress(Bitmap.CompressFormat.PNG, 100, output)
                                        val byteArr = output.toByteArray()
                                        qrCode.recycle()
                                        result.success(byteArr)
                                        answered = true
                                    }catch (e: Exception){
                                        e.printStackTrace()
                                    }

                                }

                                override fun onError(errorCode: String?, errorMsg: String?) {
                                    Log.e(TAG, "TuyaCameraActivatorBuilder error $errorCode, $errorMsg")
                                    // Only the first outcome reaches Dart; setting answered after
                                    // the check also stops any later error from replying a second
                                    // time.
                                    if (!answered) result.error(errorCode, errorMsg, errorMsg)
                                    answered = true
                                }

                                // Runs after the camera has scanned the code and joined the
                                // network, which can be long after Dart already got the QR bytes.
                                override fun onActiveSuccess(devResp: DeviceBean) {
                                    Log.d(TAG, "onActiveSuccess ${devResp.name}")
                                    // Only a non-null, non-zero roomId moves the activated device
                                    // into a room; 0 is treated the same as no room. addDevice
                                    // gets no result here, so the result already answered with the
                                    // QR bytes is not answered a second time.
                                    if(roomId != null && roomId != 0L){
                                        addDevice(roomId, devResp.devId, null)
                                    }
                                }

                            })
                    val cameraDevActivator = TuyaHomeSdk.getActivatorInstance()
                        .newCameraDevActivator(builder)
                    // createQRCode produces the url delivered to onQRCodeSuccess; start then runs
                    // the activation whose outcome arrives in onActiveSuccess or onError.
                    cameraDevActivator.createQRCode()
                    cameraDevActivator.start()
                }

                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    Log.e(TAG, "getActivatorToken error $errorCode, $errorMsg")
                    // A token failure ends the flow before any activator exists and is answered as
                    // a platform error.
                    result.error(errorCode, errorMsg, errorMsg)
                }
            })
    }

    fun queryHomeList(result: MethodChannel.Result) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(homeBeans: MutableList<HomeBean>) {
                // An exception while serializing or replying is only printed, which leaves the
                // Dart call without any answer.
                try {
                    result.success(toJSONString(Result(true, null, null, homeBeans)))
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }

            override fun onError(errorCode: String?, error: String?) {
                Log.e(TAG, "queryHomeList : $errorCode, $error")
                // A failure comes back as success with a false flag and the SDK's code and
                // message.
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }
        })
    }

    /**
     * Dart sends the home id as an Int; it is widened to Long for the SDK.
     */
    fun queryHomeDetail(homeId: Int, result: MethodChannel.Result) {
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                bean.apply {
                    // The cached device list is replaced by this home's devices, so a home with
                    // an empty deviceList leaves allDevice empty.
                    allDevice.clear()
                    if(deviceList.size > 0){
                        allDevice.addAll(deviceList)
                    }
                }
                // The whole HomeBean, devices included, is serialized for Dart after the cache is
                // refreshed.
                result.success(toJSONString(Result(true, null, null, bean)))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                Log.e(TAG, "queryHomeDetail : $errorCode, $errorMsg")
                result.success(toJSONString(Result(false, errorCode, errorMsg, null)))
            }
        })
    }

    /**
     * rooms is a list of room names created together with the home.
     */
    fun createHome(name: String, lon: Double, lat: Double, geoName: String, rooms: List<String> ,result: MethodChannel.Result) {
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, geoName, rooms, object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                result.success(toJSONString(Result(true, null, null, bean)))
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                Log.e(TAG, "createHome : $errorCode, $errorMsg")
                // A failure reports only the false flag; the SDK's code and message are logged but
                // not sent to Dart.
                result.success(toJSONString(Result(false, null, null, null)))
            }

        })
    }

    fun updateHome(
        homeId: Int,
        name: String,
        lon: Double,
        lat: Double,
        geoName: String,
        rooms: List<String>,
        result: MethodChannel.Result,
    ){
        // The fixed true argument is passed to the SDK unchanged; success carries no payload.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).updateHome(name, lon, lat, geoName, rooms, true, object: IResultCallback{
            override fun onSuccess() {
                Log.d(TAG, "updateHome : onSuccess")
                result.success(toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                Log.e(TAG, "updateHome : $errorCode, $error")
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun dismissHome(homeId: String, result: MethodChannel.Result) {
        // homeId arrives as a String, and toLong throws NumberFormatException on non-numeric text
        // before any SDK call, so such input gets no reply. Both outcomes reply with a bare
        // Boolean.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).dismissHome(object : IResultCallback {
            override fun onSuccess() {
                result.success(true)
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(false)
                Log.e(TAG, "dismissHome $homeId : $errorCode, $error")
            }

        })
    }

    //添加房间
    fun addRoom(homeId: String, roomName: String, result: MethodChannel.Result) {
        // Parses homeId the same way as dismissHome; a failure sends a false flag with no code or
        // message, while success sends the new RoomBean.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).addRoom(roomName, object : ITuyaRoomResultCallback {
            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, null, null, null)))
            }

            override fun onSuccess(bean: RoomBean) {
                result.success(toJSONString(Result(true, null, null, bean)))
            }

        })
    }


    /**
     * 删除房间
     */
    fun removeRoom(homeId: String, roomId: Long, result: MethodChannel.Result) {
        // Bare Boolean reply like dismissHome; the SDK error is only logged.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).removeRoom(roomId, object : IResultCallback {
            override fun onSuccess() {
                result.success(true)
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(false)
                Log.e(TAG, "removeRoom $homeId : $errorCode, $error")
            }

        })
    }
    
    fun queryMemberList(homeId: Long, result: MethodChannel.Result) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(
            homeId,
            object : ITuyaGetMemberListCallback {
                override fun onSuccess(memberBeans: MutableList<MemberBean>) {
                    // The member list is serialized bare, without the Result wrapper, and a failure
                    // is a result.error. getInvitationMessage does the same with its bean.
                    result.success(toJSONString(memberBeans))
                }

                override fun onError(errorCode: String?, error: String?) {
                    Log.e(TAG, "queryMemberList $homeId : $errorCode, $error")
                    result.error(errorCode, error, error)
                }

            }
        )
    }

    fun getInvitationMessage(homeId: Long, result: MethodChannel.Result) {
        TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeId, object: ITuyaDataCallback<InviteMessageBean>{
            override fun onSuccess(bean: InviteMessageBean) {
                result.success(toJSONString(bean))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "getInvitationMessage $homeId : $errorCode, $errorMessage")
                result.error(errorCode, errorMessage, errorMessage)
            }

        })
    }

    /**
     * 处理邀请
     * action true 同意 false 拒绝
     */
    fun processInvitation(homeId: Long, action: Boolean, result: MethodChannel.Result) {
        // Bare Boolean reply: true on success, false on any SDK error, which is only logged.
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, action, object : IResultCallback{
            override fun onSuccess() {
                result.success(true)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "processInvitation $homeId : $errorCode, $errorMessage")
                result.success(false)
            }

        })
    }

    fun cancelMemberInvitationCode(invitationId: Long, result: MethodChannel.Result) {
        // Bare Boolean reply; the error log line reuses the processInvitation label.
        TuyaHomeSdk.getMemberInstance().cancelMemberInvitationCode(invitationId,  object : IResultCallback{
            override fun onSuccess() {
                result.success(true)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "processInvitation $invitationId : $errorCode, $errorMessage")
                result.success(false)
            }
        })
    }
    fun getInvitationFamilyInfo(inviteCode: String, result: MethodChannel.Result) {
        // Unlike getInvitationMessage, this wraps both outcomes in Result, so Dart reads the flag
        // rather than catching an error.
        TuyaHomeSdk.getMemberInstance().getInvitationFamilyInfo(inviteCode, object : ITuyaDataCallback<InviteFamilyInfoBean> {
            override fun onSuccess(bean: InviteFamilyInfoBean) {
                result.success(toJSONString(Result(true, null, null, bean)))
            }

            override fun onError(errorCode: String?, errorMessage: String) {
                Log.e(TAG, "getInvitationFamilyInfo $inviteCode : $errorCode, $errorMessage")
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun removeMember(memberId: Long, result: MethodChannel.Result) {
        // Success carries no payload; a failure sends the flag false with the SDK's code and
        // message.
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, object : IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errorCode: String?, error: String) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    /**
     * 通过邀请码加入家庭
     */
    fun joinHomeByInviteCode(code: String, result: MethodChannel.Result) {
        // Joins the current user to the home that owns the code; the reply is a Result with no
        // payload either way.
        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, object : IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    //添加设备
    fun addDevice(roomId: Long, deviceId: String, result: MethodChannel.Result?) {
        // Outcomes are logged and answered on result when there is one. createQrCode passes none,
        // so it does not reply twice.
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(deviceId, object: IResultCallback{
            // Logs the room and device ids on both paths, so activator-driven calls, which have no
            // result, can still be traced.
            override fun onSuccess() {
                Log.e(TAG, "addDevice sucess roomId = $roomId, devId = $deviceId, ")
                result?.success(toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                Log.e(TAG,  "addDevice error :roomId = $roomId, devId = $deviceId, $errorCode $error")
                result?.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }
    
    //删除设备
    fun removeDevice(devId: String, result: MethodChannel.Result){
        // Works on the device by id alone; no home or room is needed.
        TuyaHomeSdk.newDeviceInstance(devId).removeDevice(object: IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun queryRoomList(homeId: Long, result: MethodChannel.Result) {
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(object : ITuyaGetRoomListCallback {
            // The SDK may pass a null list; it is then sent as a true flag with a null payload.
            override fun onSuccess(romeBeans: MutableList<RoomBean>?) {
                result.success(toJSONString(Result(true, null, null, romeBeans)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun uploadUserAvatar(filePath: String, result: MethodChannel.Result) {
        // Builds a File from the path as given; the file's existence is not checked here before
        // the upload.
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(File(filePath), object : IBooleanCallback {
            override fun onSuccess() {
                result.success(toJSONString(Result(true, null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }
        })
    }

    fun setTempUnit(unit: String, result: MethodChannel.Result) {
        // Only the exact string "F" selects Fahrenheit; for example "f", "C" or an empty string
        // all leave Celsius.
        var tempUnit = TempUnitEnum.Celsius
        if(unit.contentEquals("F")){
            tempUnit = TempUnitEnum.Fahrenheit
        }
        TuyaHomeSdk.getUserInstance().setTempUnit(tempUnit, object : IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun reRickName(rickName: String, result: MethodChannel.Result){
        // Sends the new nickname to the SDK; the reply has no payload, so Dart must refresh the
        // user to see the change.
        TuyaHomeSdk.getUserInstance().updateNickName(rickName, object: IReNickNameCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun updateTimeZone(timeZoneId: String, result: MethodChannel.Result) {
        // The time zone id is passed through unchanged.
        TuyaHomeSdk.getUserInstance().updateTimeZone(timeZoneId, object: IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun updateUserInfo(result: MethodChannel.Result){
        TuyaHomeSdk.getUserInstance().updateUserInfo(object: IResultCallback{
            override fun onSuccess() {
                // Reads the refreshed user from the SDK after the update finishes, so the payload
                // reflects the new server data; globalUser keeps the object from login.
                val user = TuyaHomeSdk.getUserInstance().user
                result.success(toJSONString(Result(true,  null, null, user)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }

        })
    }

    fun getMessageListByMsgType(offset: Int, limit: Int, messageType: MessageType, result: MethodChannel.Result) {
        // offset and limit page the list as given; the whole MessageListBean is the payload.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, messageType, object: ITuyaDataCallback<MessageListBean>{
            override fun onSuccess(list: MessageListBean) {
                result.success(toJSONString(Result(true,  null, null, list)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun deleteMessages(mIds: List<String>, result: MethodChannel.Result) {
        // mIds go to the SDK as a list; success carries no payload.
        TuyaHomeSdk.getMessageInstance().deleteMessages(mIds, object: IBooleanCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    /**
     * 获取推送状态
     */
    fun getPushStatus( result: MethodChannel.Result) {
        // The PushStatusBean is sent as the payload on success.
        TuyaHomeSdk.getPushInstance().getPushStatus(object: ITuyaResultCallback<PushStatusBean>{
            override fun onSuccess(pushStatusBean: PushStatusBean) {
                result.success(toJSONString(Result(true,  null, null, pushStatusBean)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun setPushStatus(open: Boolean, result: MethodChannel.Result) {
        // The payload is the SDK's Boolean status, which may be null.
        TuyaHomeSdk.getPushInstance().setPushStatus(open, object: ITuyaDataCallback<Boolean?>{
            override fun onSuccess(status: Boolean?) {
                result.success(toJSONString(Result(true,  null, null, status)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun setPushStatusByType(pushType: PushType, open: Boolean, result: MethodChannel.Result) {
        // Same reply shape as setPushStatus, limited to the given PushType.
        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, open, object: ITuyaDataCallback<Boolean?>{
            override fun onSuccess(status: Boolean?) {
                result.success(toJSONString(Result(true,  null, null, status)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun getPushStatusByType(pushType: PushType, result: MethodChannel.Result) {
        // Reads the switch for one PushType; the Boolean may be null.
        TuyaHomeSdk.getPushInstance().getPushStatusByType(pushType, object: ITuyaDataCallback<Boolean?>{
            override fun onSuccess(status: Boolean?) {
                result.success(toJSONString(Result(true,  null, null, status)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage, null)))
            }

        })
    }

    fun getHomeDeviceList(homeId: Int, result: MethodChannel.Result) {
        // Reads the SDK's local data synchronously, so there is no error path and the flag is
        // always true; the list is whatever the SDK holds at that moment.
        val homeDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId.toLong())
        result.success(toJSONString(Result(true,  null, null, homeDeviceList)))
    }

    fun getHomeRoomList(homeId: Int, result: MethodChannel.Result) {
        // Synchronous local read like getHomeDeviceList; no network call is made here.
        val homeRoomList = TuyaHomeSdk.getDataInstance().getHomeRoomList(homeId.toLong())
        result.success(toJSONString(Result(true,  null, null, homeRoomList)))
    }

    fun getRoomDeviceList(roomId: Int, result: MethodChannel.Result) {
        // Room id widened to Long; replies at once with a true flag.
        val roomDeviceList = TuyaHomeSdk.getDataInstance().getRoomDeviceList(roomId.toLong())
        result.success(toJSONString(Result(true,  null, null, roomDeviceList)))
    }

    fun getHomeWeatherDetail(homeId: Int, limit: Int,map:HashMap<String,Any>,result: MethodChannel.Result) {
        // limit and map are passed to the SDK unchanged; the list of DashBoardBean is the payload.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).getHomeWeatherDetail(limit,map,object : IGetHomeWetherCallBack{
            override fun onSuccess(list: MutableList<DashBoardBean>) {
                result.success(toJSONString(Result(true, null, null, list)))
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMsg, null)))
            }

        })
    }
    fun getHomeWeatherSketch(homeId: Int, lat: Double, lon: Double,result: MethodChannel.Result) {
        // The SDK call receives lon before lat, the reverse of this method's parameter order, so
        // callers and both signatures must stay in step.
        TuyaHomeSdk.newHomeInstance(homeId.toLong()).getHomeWeatherSketch(lon,lat,object :IIGetHomeWetherSketchCallBack{
            override fun onSuccess(weatherBean: WeatherBean?) {
                result.success(toJSONString(Result(true, null, null, weatherBean)))
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMsg, null)))
            }

        })
    }
    
    /**
     * Starts two independent requests: the SDK push registration, which alone answers Dart, and an
     * Umeng alias with type "TUYA_SMART", whose outcome is only logged.
     */
    fun registerDevice(context: Context, aliasId:String, pushProvider:String, result: MethodChannel.Result) {
        TuyaHomeSdk.getPushInstance().registerDevice(aliasId, pushProvider, object : IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }
        })
        PushAgent.getInstance(context).setAlias(aliasId, "TUYA_SMART") { isSuccess, message -> Log.e(TAG, "-------$isSuccess=====$message") }
    }

    fun deleteAlias(context: Context, aliasId: String, aliasType: String, result: MethodChannel.Result){
        // The Umeng callback's flag becomes the Result flag and its message goes in the message
        // slot; there is no code or payload.
        PushAgent.getInstance(context).deleteAlias(aliasId, aliasType, object : UTrack.ICallBack{
            override fun onMessage(isSuccess: Boolean, message: String?) {
                result.success(toJSONString(Result(isSuccess,  null, message, null)))
            }
        })
    }

    fun updateRoom(roomId: Int, name: String, result: MethodChannel.Result) {
        // Room id widened to Long; only the name is changed.
        TuyaHomeSdk.newRoomInstance(roomId.toLong()).updateRoom(name, object : IResultCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, error: String?) {
                result.success(toJSONString(Result(false, errorCode, error, null)))
            }
        })
    }

    fun deleteMessageWithType(msgType: Int, ids: List<String>, srcIds: List<String>, result: MethodChannel.Result) {
        // msgType, ids and srcIds are passed to the SDK unchanged.
        TuyaHomeSdk.getMessageInstance().deleteMessageWithType(msgType, ids, srcIds, object : IBooleanCallback{
            override fun onSuccess() {
                result.success(toJSONString(Result(true,  null, null, null)))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                result.success(toJSONString(Result(false, errorCode, errorMessage,null)))
            }

        })
    }

    fun registerTuyaHomeChangeListener(channel: MethodChannel){
        // A second call returns at once, even with a different channel, so events keep going to
        // the channel given on the first call until unRegisterTuyaHomeChangeListener runs.
        if(homeChangeListener != null) return
        homeChangeListener = object : ITuyaHomeChangeListener{
            // Left empty: info changes, invites, shared lists and server connection events are not
            // forwarded to Dart.
            override fun onHomeInfoChanged(homeId: Long) {

            }

            override fun onHomeAdded(homeId: Long) {
                // Each forwarded event is one JSON string with the event type and the home id as a
                // string, sent to Dart's "onListener" handler.
                val json = toJSONString(mapOf("type" to "onHomeAdded", "params" to homeId.toString()))
                channel.invokeMethod("onListener", json)
            }

            override fun onHomeInvite(homeId: Long, homeName: String?) {
            }

            override fun onHomeRemoved(homeId: Long) {

                val json = toJSONString(mapOf("type" to "onHomeRemoved", "params" to homeId.toString()))
                channel.invokeMethod("onListener", json)
            }

            override fun onSharedDeviceList(sharedDeviceList: MutableList<DeviceBean>?) {
            }

            override fun onServerConnectSuccess() {
            }

            override fun onSharedGroupList(sharedGroupList: MutableList<GroupBean>?) {
            }


        }
        // Registered after the field is set, so the same object can later be found and
        // unregistered.
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(homeChangeListener)
    }
    fun unRegisterTuyaHomeChangeListener(){
        // Unregisters only if a listener is held; clearing the field afterwards lets
        // registerTuyaHomeChangeListener run again.
        homeChangeListener?.apply {
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(this)
        }
        homeChangeListener = null
    }

    companion object{
        @JvmStatic
        val instance: TuyaManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            TuyaManager()
        }
    }
}

/**
 * Lets Kotlin callers write TuyaManager.getInstance(); it returns the same lazy instance.
 */
fun TuyaManager.Companion.getInstance(): TuyaManager = TuyaManager.instance
