/*
 * Sets up push messaging when the app process starts: PushHelper pre-initialization runs before
 * full initialization, then the push agent's resource package name is set.
 */
package com.meishu

import com.meishu.push.PushHelper
import com.umeng.message.PushAgent

import io.flutter.app.FlutterApplication

class BnnApplication : FlutterApplication() {
    override fun onCreate() {
        super.onCreate()
        PushHelper.preInit(this)
        PushHelper.init(this)
        PushAgent.getInstance(this).apply {
            resourcePackageName = "com.meishu.bnn_smart"
        }
    }
}
