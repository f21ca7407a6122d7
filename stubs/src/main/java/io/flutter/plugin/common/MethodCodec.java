// Stand-in for the Flutter embedding's MethodCodec: messages stay objects here, nothing is encoded.
package io.flutter.plugin.common;

public interface MethodCodec {
}
