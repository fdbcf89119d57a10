// Stand-in for Flutter's v1 io.flutter.app.FlutterApplication: a plain Application base class.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
