/*
 * Connects a Flutter method channel to the Tuya home SDK on Android. Attaching stores the
 * application context, opens the channel, makes this object its call handler and passes the
 * channel to TuyaManager's home-change listener; detaching reverses that. Each incoming call is
 * routed by reflection to the private method of the same name. That method casts entries out of
 * the argument map and hands them, with the channel's Result, to the TuyaManager singleton, which
 * then answers Dart. Only initSdk and startCameraPanel answer Dart themselves, and both answer
 * success with true.
 */
package com.meishu.tuya_plugin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.meishu.bnn_smart.tuya.activity.CameraPanelActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.message.MessageType
import com.tuya.smart.sdk.bean.push.PushType
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.lang.reflect.Method

class TuyaPlugin : FlutterPlugin, MethodCallHandler {

    /**
     * Assigned only in onAttachedToEngine; reading it before attachment throws
     * UninitializedPropertyAccessException, so no call can be dispatched before attach.
     */
    private lateinit var channel: MethodChannel
    /**
     * Held for the lifetime of the engine attachment and used to initialize the SDK, register push
     * aliases and start the camera activity; initSdk requires it to be the Application instance.
     */
    private lateinit var applicationContext: Context
    /**
     * Log tag for every dispatch failure in onMethodCall.
     */
    val tag = "TuyaPlugin"

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The context must be stored before the handler is set, because any handler that runs
        // reads it.
        applicationContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(
                flutterPluginBinding.binaryMessenger,
                "com.tuya.native.receive/plugin"
        )
        channel.setMethodCallHandler(this)
        // Registration comes after the handler is set, so the same channel both receives calls and
        // is given to TuyaManager for its home-change listener.
        TuyaManager.getInstance().registerTuyaHomeChangeListener(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is cleared first so no new call is dispatched while dispose tears down the
        // listener.
        channel.setMethodCallHandler(null)
        dispose()
    }

    //按方法名反射调用同名的私有方法
    override fun onMethodCall(call: MethodCall, result: Result) {

        // getDeclaredMethod looks only at methods declared in TuyaPlugin itself, private ones
        // included. invoke is called from inside this class, so Java's access check allows its own
        // private methods without setAccessible.
        try {
            // The Dart method name must equal a private method's name here, and that method must
            // take exactly (MethodCall, Result), so renaming one breaks its channel call. A name
            // with no match throws NoSuchMethodException, which is logged and answered
            // notImplemented.
            val method: Method = TuyaPlugin::class.java.getDeclaredMethod(call.method, MethodCall::class.java, Result::class.java)
            // An exception thrown inside a handler, such as a failed argument cast, arrives
            // wrapped in an InvocationTargetException and is caught by the last catch block, which
            // logs it and answers an error with its cause.
            method.invoke(this, call, result)
        } catch (e: NoSuchMethodException) {
            Log.e(tag, "|method=${call.method}|error=$e")
            result.notImplemented()
        } catch (e: IllegalAccessException) {
            Log.e(tag, "|method=${call.method}|error=$e")
            result.error("error", "$e", null)
        } catch (e: Exception) {
            Log.e(tag, "|method=${call.method}|error=$e")
            // For an InvocationTargetException the cause is the handler's own exception. For
            // example, a missing "roomId" entry fails its cast, and Dart receives code "error"
            // with that cast failure as the message.
            result.error("error", "${e.cause ?: e}", null)
        }
    }

    //删除消息
    private fun deleteMessageWithType(call: MethodCall, result: Result) {
        // Every handler that reads arguments assumes the call sends a map; a list, a scalar or no
        // arguments makes this cast throw, and onMethodCall answers with an error.
        val requestJson = call.arguments as HashMap<Any, Any>
        val msgType = requestJson["msgType"] as Int
        // Generic casts are unchecked, so only the List type is verified here; a list holding
        // non-strings fails later, where an element is used as a String.
        val ids = requestJson["ids"] as MutableList<String>
        val srcIds = requestJson["srcIds"] as MutableList<String>
        TuyaManager.getInstance().deleteMessageWithType(msgType, ids, srcIds, result)
    }

    //更新房间名称
    private fun updateRoom(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // The standard codec delivers a Dart int as Int only when it fits in 32 bits; a larger id
        // arrives as Long and this cast throws.
        val roomId = requestJson["roomId"] as Int
        val name = requestJson["name"] as String
        TuyaManager.getInstance().updateRoom(roomId, name, result)
    }

    //删除设备别名
    private fun deleteAlias(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val aliasId = requestJson["aliasId"] as String
        TuyaManager.getInstance().deleteAlias(applicationContext, aliasId, "TUYA_SMART", result)
    }

    //注册设备
    private fun registerDevice(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val aliasId = requestJson["aliasId"] as String
        val pushProvider = requestJson["pushProvider"] as String
        TuyaManager.getInstance().registerDevice(
            applicationContext,
            aliasId,
            pushProvider,
            result
        )
    }

    //查询家庭天气摘要
    private fun getHomeWeatherSketch(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // A Dart double arrives as Double; a whole number sent from Dart as an int, such as 30
        // instead of 30.0, arrives as Int and fails this cast.
        val lat = requestJson["lat"] as Double
        val lon = requestJson["lon"] as Double
        val homeId = requestJson["homeId"] as Int
        TuyaManager.getInstance().getHomeWeatherSketch(homeId, lat, lon, result)
    }

    //查询家庭天气详细信息
    private fun getHomeWeatherDetail(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as Int
        val limit = requestJson["limit"] as Int
        val tempUnit = requestJson["tempUnit"] as Int
        // Only the temperature unit goes into the extra-parameter map given to TuyaManager; no
        // other weather option is passed through.
        val map = HashMap<String, Any>()
        map["tempUnit"] = tempUnit
        TuyaManager.getInstance().getHomeWeatherDetail(homeId, limit, map, result)
    }

    //根据房间id获取房间下的设备列表
    private fun getRoomDeviceList(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val roomId = requestJson["roomId"] as Int
        TuyaManager.getInstance().getRoomDeviceList(roomId, result)
    }

    //获取房间列表
    private fun getHomeRoomList(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as Int
        TuyaManager.getInstance().getHomeRoomList(homeId, result)
    }

    //根据家庭id获取设备列表
    private fun getHomeDeviceList(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as Int
        TuyaManager.getInstance().getHomeDeviceList(homeId, result)
    }

    //根据推送类型查询是否打开了某类推送
    private fun getPushStatusByType(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val pushType = requestJson["pushType"] as Int
        // Numeric code to push type: 1 gives PUSH_FAMILY, 2 PUSH_NOTIFY and 4 PUSH_MARKETING. Any
        // other value, such as 0 or 3, keeps the default PUSH_ALARM.
        var type: PushType = PushType.PUSH_ALARM
        when (pushType) {
            1 -> {
                type = PushType.PUSH_FAMILY
            }
            2 -> {
                type = PushType.PUSH_NOTIFY
            }
            4 -> {
                type = PushType.PUSH_MARKETING
            }
        }
        TuyaManager.getInstance().getPushStatusByType(type, result)
    }

    //设置某类推送状态
    private fun setPushStatusByType(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val open = requestJson["open"] as Boolean
        val pushType = requestJson["pushType"] as Int
        // Uses the same code mapping as getPushStatusByType, so both must change together to stay
        // consistent.
        var type: PushType = PushType.PUSH_ALARM
        when (pushType) {
            1 -> {
                type = PushType.PUSH_FAMILY
            }
            2 -> {
                type = PushType.PUSH_NOTIFY
            }
            4 -> {
                type = PushType.PUSH_MARKETING
            }
        }
        TuyaManager.getInstance().setPushStatusByType(type, open, result)
    }

    //设置推送开关
    private fun setPushStatus(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val open = requestJson["open"] as Boolean
        TuyaManager.getInstance().setPushStatus(open, result)
    }

    //查询是否打开了推送
    private fun getPushStatus(call: MethodCall, result: Result) {
        // Takes no arguments; call.arguments is never read.
        TuyaManager.getInstance().getPushStatus(result)
    }

    //删除消息
    private fun deleteMessages(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val ids = requestJson["ids"] as MutableList<String>
        TuyaManager.getInstance().deleteMessages(ids, result)
    }

    //通过类型获取消息
    private fun getMessageListByMsgType(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val offset = requestJson["offset"] as Int
        val limit = requestJson["limit"] as Int
        val msgType = requestJson["msgType"] as Int
        // Message codes differ from the push codes: 2 gives MSG_FAMILY and 3 MSG_NOTIFY. Every
        // other value, such as 1 or 4, falls back to MSG_REPORT.
        var type: MessageType = MessageType.MSG_REPORT
        if (msgType == 2) {
            type = MessageType.MSG_FAMILY
        } else if (msgType == 3) {
            type = MessageType.MSG_NOTIFY
        }
        TuyaManager.getInstance().getMessageListByMsgType(offset, limit, type, result)
    }

    //更新用户信息
    private fun updateUserInfo(call: MethodCall, result: Result) {
        // Takes no arguments; whatever Dart sends is ignored.
        TuyaManager.getInstance().updateUserInfo(result)
    }

    //更新时区
    private fun updateTimeZone(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val timeZoneId = requestJson["timeZoneId"] as String
        TuyaManager.getInstance().updateTimeZone(timeZoneId, result)

    }

    //修改昵称
    private fun reRickName(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val nickName = requestJson["nickName"] as String
        TuyaManager.getInstance().reRickName(nickName, result)

    }

    //设置用户温度偏好
    private fun setTempUnit(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val unit = requestJson["unit"] as String
        TuyaManager.getInstance().setTempUnit(unit, result)

    }

    //更新用户头像
    private fun uploadUserAvatar(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // The file path string is passed on unchanged; this method does not check whether the file
        // exists.
        TuyaManager.getInstance().uploadUserAvatar(requestJson["filePath"] as String, result)
    }

    //初始化SDK
    private fun initSdk(call: MethodCall, result: Result) {
        // The context cast fails unless it is the Application. Every call re-runs init and turns
        // debug mode on, and Dart gets true once both calls return.
        TuyaHomeSdk.init(applicationContext as Application)
        TuyaHomeSdk.setDebugMode(true)
        result.success(true)
    }

    //用户使用uid登录
    private fun login(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // Both uid and pwd must be present strings, or the cast fails before TuyaManager is
        // reached.
        TuyaManager.getInstance().loginWithUid(
                requestJson.get("uid") as String,
                requestJson.get("pwd") as String,
                result
        )
    }

    //创建二维码
    private fun createQRCode(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val roomId = requestJson["roomId"] as Int
        val homeId = requestJson["homeId"] as Int
        // homeId and roomId arrive as Int and are widened to Long, and createQrCode takes homeId
        // first even though roomId is read first.
        TuyaManager.getInstance().createQrCode(
                homeId.toLong(),
                requestJson["ssid"] as String,
                requestJson["pwd"] as String,
                roomId.toLong(),
                result
        )
    }

    //获取家庭列表
    private fun queryHomeList(call: MethodCall, result: Result) {
        TuyaManager.getInstance().queryHomeList(result)
    }

    //查询家庭具体信息
    private fun queryHomeDetail(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        TuyaManager.getInstance().queryHomeDetail(requestJson.get("homeId") as Int, result)
    }

    //打开摄像头控制中心
    private fun startCameraPanel(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        //获取摄像机的 devId
        val devId = requestJson.get("devId") as String
        //获取摄像机的 localKey
        val localKey = requestJson.get("localKey") as String
        //获取摄像机的 p2pType
        val p2pType = requestJson.get("p2pType") as Int
        // Extras are stored under the same key names they had in the incoming map, with p2pType
        // kept as an Int extra.
        val intent = Intent(applicationContext, CameraPanelActivity::class.java)
        intent.putExtra("devId", devId)
        intent.putExtra("localKey", localKey)
        intent.putExtra("p2pType", p2pType)
        //从 Application 上下文启动 Activity 需要 NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
        // Success is sent as soon as startActivity returns; it does not report anything about the
        // panel itself.
        result.success(true)
    }

    //创建或更新家庭
    private fun createOrUpdateHome(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val name = requestJson["name"] as String
        val lon = requestJson["lon"] as Double
        val lat = requestJson["lat"] as Double
        val rooms = requestJson["rooms"] as List<String>
        val geoName = requestJson["geoName"] as String
        val homeId = requestJson["homeId"] as Int
        // A homeId of 0 means a new home is created. Any other value, such as 42, updates that
        // home with the same name, coordinates, geo name and room list.
        if (homeId == 0) {
            TuyaManager.getInstance().createHome(name, lon, lat, geoName, rooms, result)
        } else {
            TuyaManager.getInstance().updateHome(homeId, name, lon, lat, geoName, rooms, result)
        }
    }

    //解散家庭
    private fun dismissHome(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // Here homeId must arrive as a String, unlike queryHomeDetail and createOrUpdateHome,
        // where it is read as an Int.
        val homeId = requestJson["homeId"] as String
        TuyaManager.getInstance().dismissHome(homeId, result)
    }

    //添加房间
    private fun addRoom(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as String
        val name = requestJson["name"] as String
        TuyaManager.getInstance().addRoom(homeId, name, result)
    }

    //移除房间
    private fun removeRoom(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as String
        // homeId is read as a String, while roomId is read as an Int and widened to Long.
        val roomId = requestJson["roomId"] as Int
        TuyaManager.getInstance().removeRoom(homeId, roomId.toLong(), result)
    }

    //查询家庭成员
    private fun queryMemberList(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val homeId = requestJson["homeId"] as Int
        // The Int home id is widened to Long for TuyaManager; a value beyond 32 bits never reaches
        // here because the cast above would throw.
        TuyaManager.getInstance().queryMemberList(homeId.toLong(), result)

    }

    //获取被邀请注册/添加消息信息。
    private fun getInvitationMessage(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // The message id is read from the "homeId" key, so Dart must send it under that name.
        val messageId = requestJson["homeId"] as Int
        TuyaManager.getInstance().getInvitationMessage(messageId.toLong(), result)

    }

    //处理邀请消息，接受邀请或者拒绝邀请
    private fun processInvitation(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // Like getInvitationMessage, the message id is read from the "homeId" key; action is
        // passed through as the Boolean that chooses accept or reject.
        val messageId = requestJson["homeId"] as Int
        val action = requestJson["action"] as Boolean
        TuyaManager.getInstance().processInvitation(messageId.toLong(), action, result)
    }

    //根据邀请id取消注册或者添加的邀请
    private fun cancelMemberInvitationCode(call: MethodCall, result: Result) {

        val requestJson = call.arguments as HashMap<Any, Any>
        // The invitation id arrives as an Int and is widened to Long.
        val invitationId = requestJson["invitationId"] as Int
        TuyaManager.getInstance().cancelMemberInvitationCode(invitationId.toLong(), result)
    }

    //获取家庭被邀请信息
    private fun getInvitationFamilyInfo(call: MethodCall, result: Result) {

        val requestJson = call.arguments as HashMap<Any, Any>
        // Dart sends the code under "inviteCode", while joinHomeByInviteCode reads its code from
        // "code".
        val invitationCode = requestJson["inviteCode"] as String
        TuyaManager.getInstance().getInvitationFamilyInfo(invitationCode, result)
    }

    //移除家庭中某个用户
    private fun removeMember(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // The member id arrives as an Int and is widened to Long; no home id is sent with it.
        val memberId = requestJson["memberId"] as Int
        TuyaManager.getInstance().removeMember(memberId.toLong(), result)
    }

    //加入家庭
    private fun joinHomeByInviteCode(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val inviteCode = requestJson["code"] as String
        TuyaManager.getInstance().joinHomeByInviteCode(inviteCode, result)
    }

    //添加设备
    private fun addDevice(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        // roomId is widened to Long; devId is passed on as received.
        val roomId = requestJson["roomId"] as Int
        val devId = requestJson["devId"] as String
        TuyaManager.getInstance().addDevice(roomId.toLong(), devId, result)
    }

    //删除设备
    private fun removeDevice(call: MethodCall, result: Result) {
        val requestJson = call.arguments as HashMap<Any, Any>
        val devId = requestJson["devId"] as String
        TuyaManager.getInstance().removeDevice(devId, result)
    }

    ///销毁
    private fun dispose() {
        // Runs only from onDetachedFromEngine, undoing the listener registration made in
        // onAttachedToEngine.
        TuyaManager.getInstance().unRegisterTuyaHomeChangeListener()
    }
}
