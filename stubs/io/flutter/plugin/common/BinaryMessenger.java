// Stand-in for Flutter's embedding: carries method calls between the two sides of a channel as
// objects, not bytes. The Dart side (a host, an example, a test) implements it.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /** Delivers a call from the platform side to Dart. */
  void send(String channel, MethodCall call);

  /** Registers the platform side's handler of the calls Dart sends on channel. */
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
