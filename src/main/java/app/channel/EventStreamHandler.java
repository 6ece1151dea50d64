/*
 * Holds the Flutter event sink from onListen until onCancel; send forwards events only while a
 * listener is attached and otherwise drops them.
 */
package app.channel;

import io.flutter.plugin.common.EventChannel;

/**
 * @ClassName: EventStreamHandler
 * @Description: 向 Flutter 端推送事件，未监听时丢弃
 */
public class EventStreamHandler implements EventChannel.StreamHandler {

    public EventChannel.EventSink sink;

    public void send(Object event){
        if (sink != null){
            sink.success(event);
        }
    }


    @Override
    public void onCancel(Object arguments) {
        // Clearing the sink makes later send calls do nothing.
        sink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
    }
}
