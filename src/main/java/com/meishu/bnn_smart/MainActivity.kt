/*
 * Hosts the Flutter UI and, after the default engine setup done by super, adds TuyaPlugin and
 * TvsPlugin to the engine so Dart code can reach them; onCreate only defers to the superclass.
 */
package com.meishu.bnn_smart

import android.os.Bundle

import com.meishu.display.TvsPlugin
import com.meishu.tuya_plugin.TuyaPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(TuyaPlugin())
        flutterEngine.plugins.add(TvsPlugin())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
