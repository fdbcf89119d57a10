/*
 * Registers the "com.display.native.receive/plugin" method channel when attached to a Flutter
 * engine and routes each call by method name to the TvsManager singleton. Unknown names get
 * notImplemented. Handlers read their arguments from a map by fixed keys before delegating.
 * Detaching clears the handler so the engine no longer routes calls here.
 */
package com.meishu.display

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** TvsPlugin */
class TvsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    val tag: String = "TvsPlugin"
    /**
     * Set in onAttachedToEngine. tvsInit reads it, so it would throw if reached before attachment.
     */
    private lateinit var applicationContext: Context
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        applicationContext = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "com.display.native.receive/plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each branch passes result along, and the TvsManager call it reaches answers it, except
        // tvsInit, which answers itself.
        when (call.method) {
            "TvsInit" -> tvsInit(call, result)
            "TvsLogin" -> tvsLogin(call, result)
            "verifyToken" -> verifyToken(call, result)
            "handleScanResult" -> handleScanResult(call, result)
            "isDevRelationQR" -> isDevRelationQR(call, result)
            "getAuthorizedDevices" -> getAuthorizedDevices(call, result)
            "unbindTvs" -> unbindTvs(call, result)
            else -> result.notImplemented()
        }
    }

    private fun getAuthorizedDevices(call: MethodCall, result: MethodChannel.Result) {
        TvsManager.instance.getAuthorizedDevices(result)
    }

    private fun handleScanResult(call: MethodCall, result: MethodChannel.Result) {
        // Arguments must arrive as a HashMap with a String under "scanResult". Any other shape, or
        // a missing key, makes the cast throw before TvsManager is reached.
        val map = call.arguments as HashMap<*, *>
       val scanResult  = map["scanResult"] as String
        TvsManager.instance.handleScanResult(scanResult,  result)
    }

    private fun verifyToken(call: MethodCall, result: MethodChannel.Result) {
        TvsManager.instance.verifyToken(result)
    }

    private fun isDevRelationQR(call: MethodCall, result: MethodChannel.Result) {
        val map = call.arguments as HashMap<*, *>
        val qrText: String = map["qrText"] as String
        TvsManager.instance.isDevRelationQR(qrText, result)
    }

    private fun tvsInit(call: MethodCall, result: MethodChannel.Result) {
        val map = call.arguments as HashMap<*, *>
        val appKey  = map["appKey"] as String
        TvsManager.instance.initTVS(applicationContext, appKey)
        // Answers true without checking registration, because initTVS runs synchronously and hides
        // its errors.
        result.success(true)
    }

    private fun tvsLogin(call: MethodCall, result: MethodChannel.Result) {
        val map = call.arguments as HashMap<*, *>
        val userName  = map["userName"] as String
        val appSecret = map["appSecret"] as String
        TvsManager.instance.login(userName,result,appSecret)
    }

    private fun unbindTvs(call: MethodCall, result: MethodChannel.Result) {
        val map = call.arguments as HashMap<*, *>
        // The Dart side sends "productId", which becomes TvsManager's pid.
        val pid = map["productId"] as String
        val dsn = map["dsn"] as String
        TvsManager.instance.unbindTvs(pid, dsn, result)
    }


}
