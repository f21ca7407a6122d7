// Stand-in for the Flutter embedding's PlatformChannel: the system channel a platform plugin serves.
package io.flutter.embedding.engine.systemchannels;

public class PlatformChannel {
}
