// Stand-in for the Flutter engine's MessageCodec (the real engine can't run here): a type marker only, since messages stay Java objects in-process.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
