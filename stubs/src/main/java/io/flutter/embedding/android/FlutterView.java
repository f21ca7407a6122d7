// Stand-in for the Flutter embedding's FlutterView: only its render modes are named by the code.
package io.flutter.embedding.android;

public class FlutterView {
    public enum RenderMode { surface, texture }
}
