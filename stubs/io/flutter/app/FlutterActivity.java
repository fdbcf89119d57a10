// Stand-in for Flutter's v1 io.flutter.app.FlutterActivity: a plain Activity base class (no Dart view here).
package io.flutter.app;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
