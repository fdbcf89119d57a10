/*
 * Shows the native activity_devices layout inside a Flutter activity and wires its two buttons,
 * where pressing back finishes the activity.
 */
package com.meishu.bnn_smart.tuya

import android.os.Bundle
import android.widget.Button

import com.meishu.bnn_smart.R

import io.flutter.app.FlutterActivity

class DevicesActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_devices)
        findViewById<Button>(R.id.test).setOnClickListener{

        }

        findViewById<Button>(R.id.back).setOnClickListener{
            finish()
        }
    }

}
