/*
 * Creates ChatPlatformView instances whose creation arguments Flutter decodes with
 * StandardMessageCodec.
 */
package app.channel;

import android.content.Context;

import app.util.DebugLog;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * @ClassName: ChatViewFactory
 * @Description: 创建 ChatPlatformView 的工厂
 */
public class ChatViewFactory extends PlatformViewFactory {

    public final BinaryMessenger messenger;

    public Context mContext;

    public ChatViewFactory(Context context, BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        mContext = context;
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // The arguments are cast to a Map, so Flutter must send a map.
        Map params = (Map) args;
        DebugLog.debug();
        // Passes the stored context, not the one given to create, so the ViewProvider check in
        // getView uses the constructor's context.
        return new ChatPlatformView(mContext, params);
    }

}
