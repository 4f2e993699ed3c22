// Stand-in for Flutter's embedding: the codec of a platform view's creation parameters. The
// stand-in's messenger carries objects, so nothing is encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
