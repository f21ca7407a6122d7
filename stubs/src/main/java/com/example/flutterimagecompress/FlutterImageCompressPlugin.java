// Stand-in for the flutter_image_compress Flutter plugin class. Flutter isn't here; this holds only
// what the project's plugin files call: whether the plugin logs, which is off as the plugin starts
// (only a Flutter page could switch it on).
package com.example.flutterimagecompress;

public class FlutterImageCompressPlugin {
  public static boolean isLogEnabled() {
    return false;
  }
}
