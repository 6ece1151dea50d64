/*
 * Receives string messages from Flutter on the "Cyy_BasicMessageChannel" channel, decoded with
 * StringCodec. The constructor registers this object as the handler. Each message is answered
 * first, then forwarded to the activity if it implements MessageListener, and then shown in a long
 * Toast.
 */
package app.channel;

import android.app.Activity;
import android.widget.Toast;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

/**
 * @ClassName: MessageChannelHandler
 * @Description: 处理 Flutter 通过 BasicMessageChannel 发来的字符串消息
 */
public class MessageChannelHandler implements BasicMessageChannel.MessageHandler<String>, BasicMessageChannel.Reply<String> {


    public final Activity activity;
    public final BasicMessageChannel<String> channel;

    public MessageChannelHandler(DartExecutor dartExecutor,
                                 Activity activity) {

        this.activity = activity;
        channel = new BasicMessageChannel<>(dartExecutor, "Cyy_BasicMessageChannel", StringCodec.INSTANCE);
        channel.setMessageHandler(this);
    }

    @Override
    public void onMessage(String message, BasicMessageChannel.Reply<String> reply) {
        // The reply echoes the message after a fixed prefix, so "hi" is answered with
        // "BasicMessageChannel收到:hi".
        reply.reply("BasicMessageChannel收到:" + message);
        if (activity instanceof MessageListener) {
            ((MessageListener) activity).receiveMessage(message);
        }
        Toast.makeText(activity,
                message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * This reply callback has no body, so replies given to it are ignored.
     */
    @Override
    public void reply(String reply) {

    }
}
