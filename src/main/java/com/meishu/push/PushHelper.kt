/*
 * Sets up Umeng push in two stages: preInit hands the app key and channel to UMConfigure, and init
 * passes the message secret and registers the device with PushAgent. Outside the main process,
 * preInit runs init at once; in the main process, init must be called separately.
 */
package com.meishu.push

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

object PushHelper {

    private const val CHANNEL = "Umeng"
    private const val APP_KEY="YOUR_UMENG_APP_KEY"
    private const val MESSAGE_SECRET="YOUR_UMENG_MESSAGE_SECRET"

    fun preInit(context: Context) {

        UMConfigure.preInit(context, APP_KEY, CHANNEL)
        if (!UMUtils.isMainProgress(context)) {
            init(context)
        }
    }

    fun init(context: Context) {
        UMConfigure.init(
            context,
            APP_KEY,
            CHANNEL,
            UMConfigure.DEVICE_TYPE_PHONE,
            MESSAGE_SECRET
        )

        initPushSDK(context)
    }

    private fun initPushSDK(context: Context){
        val pushAgent = PushAgent.getInstance(context)
        pushAgent.register(object : IUmengRegisterCallback {
            // The token arrives through this callback after register has already returned.
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("PUSH", "注册成功：deviceToken：--> $deviceToken")
            }

            // Failure is only logged; nothing here retries registration.
            override fun onFailure(code: String, info: String) {
                Log.e("PUSH", "注册失败：--> s:$code,s1:$info")
            }
        })
    }
}
