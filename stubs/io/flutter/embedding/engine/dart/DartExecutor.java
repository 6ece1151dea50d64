// Stand-in for the Flutter engine's DartExecutor (the real engine can't run here): the engine's messenger, plus test-facing calls that play the Dart side in-process.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Handlers are kept per channel name. Messages are delivered synchronously on the calling thread
 * (the main thread in Robolectric tests) and values are copied at each crossing, as encoding would.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, ForwardingSink> activeSinks = new HashMap<>();
    private DartEntrypoint entrypoint;

    @Override
    public void setChannelHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The engine is going: every channel handler is dropped and every open stream ends. */
    public void onDetachedFromJNI() {
        handlers.clear();
        for (ForwardingSink sink : activeSinks.values()) {
            sink.active = false;
        }
        activeSinks.clear();
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** Starts "Dart" at the entrypoint; only the first call counts, as Dart runs once per engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint == null) {
            entrypoint = dartEntrypoint;
        }
    }

    /** Test-facing: whether executeDartEntrypoint has run. */
    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /**
     * Test-facing, plays Dart's MethodChannel.invokeMethod: delivers the call to the handler set on channel.
     * reply gets success/error/notImplemented (notImplemented when no handler is set; a handler that
     * throws gives error("error", message, null)). A second reply from the app throws IllegalStateException.
     */
    public void invokeMethod(String channel, String method, Object arguments, final MethodChannel.Result reply) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof MethodChannel.MethodCallHandler)) {
            reply.notImplemented();
            return;
        }
        OnceResult result = new OnceResult(reply);
        try {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(
                    new MethodCall(method, StandardMessageCodec.roundTrip(arguments)), result);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in the handler of " + channel + "#" + method, e);
            if (!result.done) {
                result.error("error", e.getMessage(), null);
            }
        }
    }

    /**
     * Test-facing, plays Dart's receiveBroadcastStream().listen: calls the channel's StreamHandler.onListen
     * with a sink forwarding to sink (after cancel or endOfStream it forwards nothing). A stream already
     * listened to is cancelled first. Returns false (and sink.error) when no StreamHandler is set.
     */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            sink.error("error", "No active stream handler on " + channel, null);
            return false;
        }
        if (activeSinks.containsKey(channel)) {
            cancel(channel, null);
        }
        ForwardingSink forwarding = new ForwardingSink(sink);
        activeSinks.put(channel, forwarding);
        try {
            ((EventChannel.StreamHandler) handler).onListen(StandardMessageCodec.roundTrip(arguments), forwarding);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "onListen failed on " + channel, e);
            activeSinks.remove(channel);
            forwarding.active = false;
            sink.error("error", e.getMessage(), null);
            return false;
        }
        return true;
    }

    /** Test-facing, plays Dart's subscription.cancel(): stops forwarding and calls the StreamHandler's onCancel. */
    public void cancel(String channel, Object arguments) {
        ForwardingSink forwarding = activeSinks.remove(channel);
        if (forwarding != null) {
            forwarding.active = false;
        }
        Object handler = handlers.get(channel);
        if (handler instanceof EventChannel.StreamHandler) {
            ((EventChannel.StreamHandler) handler).onCancel(StandardMessageCodec.roundTrip(arguments));
        }
    }

    /**
     * Test-facing, plays Dart's BasicMessageChannel.send: delivers message to the channel's MessageHandler;
     * reply (may be null) gets its answer, or null when no handler is set or the handler throws.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendBasicMessage(String channel, Object message, final BasicMessageChannel.Reply<Object> reply) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof BasicMessageChannel.MessageHandler)) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        final boolean[] replied = new boolean[1];
        BasicMessageChannel.Reply<Object> back = new BasicMessageChannel.Reply<Object>() {
            @Override
            public void reply(Object answer) {
                replied[0] = true;
                if (reply != null) {
                    reply.reply(StandardMessageCodec.roundTrip(answer));
                }
            }
        };
        try {
            ((BasicMessageChannel.MessageHandler) handler).onMessage(StandardMessageCodec.roundTrip(message), back);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in the message handler of " + channel, e);
            if (!replied[0] && reply != null) {
                reply.reply(null);
            }
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    /** A method call may be answered once; the answer crosses to Dart as a copy. */
    private static final class OnceResult implements MethodChannel.Result {
        private final MethodChannel.Result target;
        boolean done;

        OnceResult(MethodChannel.Result target) {
            this.target = target;
        }

        private void once() {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
        }

        @Override
        public void success(Object result) {
            once();
            target.success(StandardMessageCodec.roundTrip(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            once();
            target.error(errorCode, errorMessage, StandardMessageCodec.roundTrip(errorDetails));
        }

        @Override
        public void notImplemented() {
            once();
            target.notImplemented();
        }
    }

    /** The sink handed to the app's StreamHandler: forwards to the Dart-side sink until cancel or endOfStream. */
    private static final class ForwardingSink implements EventChannel.EventSink {
        private final EventChannel.EventSink target;
        boolean active = true;

        ForwardingSink(EventChannel.EventSink target) {
            this.target = target;
        }

        @Override
        public void success(Object event) {
            if (active) {
                target.success(StandardMessageCodec.roundTrip(event));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (active) {
                target.error(errorCode, errorMessage, StandardMessageCodec.roundTrip(errorDetails));
            }
        }

        @Override
        public void endOfStream() {
            if (active) {
                active = false;
                target.endOfStream();
            }
        }
    }
}
