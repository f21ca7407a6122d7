// Stand-in for the Flutter embedding's StandardMethodCodec: holds the message codec it is given.
package io.flutter.plugin.common;

public class StandardMethodCodec implements MethodCodec {
    public final StandardMessageCodec messageCodec;

    public StandardMethodCodec(StandardMessageCodec messageCodec) {
        this.messageCodec = messageCodec;
    }
}
