/*
 * Bridges a Flutter method channel to the EventBus: each recognized method name becomes a
 * MessageEvent, sometimes carrying the shared arguments map. Calls with nothing to wait for are
 * answered with "ok" right away. Calls that need a later answer put a SingleReplyResult into the
 * map under "MethodChannelResult" and leave the reply to whichever subscriber handles the event.
 * onAttachedToEngine must run first, since it creates the channel and the handler instance and
 * publishes both through static fields; onDetachedFromEngine unhooks the handler and clears
 * instance.
 */
package app.channel;

import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.chat.ConfigManager;
import app.util.DebugLog;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeOtherPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Set on each attach and kept after detach, with its handler removed then.
     */
    public static MethodChannel channel;
    /**
     * The handler actually registered on the channel, a separate object from the plugin the engine
     * attached; it is null after detach, so callers reading it must check.
     */
    public static NativeOtherPlugin instance;
    /**
     * Reused for every event that carries a map; each case clears it before filling so keys from
     * an earlier call are not posted again.
     */
    public Map<String, Object> arguments = new HashMap<>();

    /**
     * Overwritten by each deferred call, so it points only at the most recent one.
     */
    public SingleReplyResult pendingResult;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        DebugLog.trace();
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "Cyy_NativeOther_methodChannel");
        instance = new NativeOtherPlugin();
        // Calls arrive at instance rather than this object, so the fields below that other code
        // reads are those of instance.
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        DebugLog.trace();
        channel.setMethodCallHandler(null);
        instance = null;
    }

    /**
     * Payload for the complainUploadImage event, pairing the paths and names lists under their own
     * keys.
     */
    public Map<String, List<String>> imageArguments = new HashMap<>();

    public List<String> imagePaths = new ArrayList<>();
    public List<String> imageNames = new ArrayList<>();

    // Forwards calls from the Flutter side as events; calls answered later pass a SingleReplyResult along.
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result r) {
        // Cases either answer at once with "ok" or, when they store pendingResult, send no answer
        // here at all.
        switch (call.method) {
            case "openChatActivity":
                arguments.clear();
                DebugLog.trace();
                Object chatUid = call.argument("uid");
                Object chatName = call.argument("name");
                arguments.put("uid", chatUid);
                arguments.put("name", chatName);
                EventBus.getDefault().post(new MessageEvent("chatActivity", arguments));
                r.success("ok");
                break;
            case "deleteConversation":
                DebugLog.trace();
                // Posted as a bare string rather than a map; it is null when the caller omits
                // friendUid.
                String uid_conversation = call.argument("friendUid");
                EventBus.getDefault().post(new MessageEvent("deleteConversation", uid_conversation));
                r.success("ok");
                break;
            case "deleteChatRecord":
                DebugLog.trace();
                String uid = call.argument("friendUid");
                EventBus.getDefault().post(new MessageEvent("deleteChatRecord", uid));
                r.success("ok");
                break;
            case "GoBack":
                DebugLog.trace();
                EventBus.getDefault().post(new MessageEvent("goback"));
                r.success("ok");
                break;
            case "addFriends":
                DebugLog.trace();
                // No reply is sent here, so the Dart call stays pending until a subscriber answers
                // through this wrapper, which passes on only the first answer.
                pendingResult = new SingleReplyResult(r);
                arguments.clear();
                arguments.put("uid", call.argument("uid"));
                arguments.put("MethodChannelResult", pendingResult);
                EventBus.getDefault().post(new MessageEvent("addFriends", arguments));
                break;
            case "checkFriends":
                DebugLog.trace();
                arguments.clear();
                pendingResult = new SingleReplyResult(r);
                arguments.put("uid", call.argument("uid"));
                arguments.put("MethodChannelResult", pendingResult);
                // Tags the request as coming from this channel; PageRouter posts the same event
                // with "MainChannel".
                arguments.put("channelPluginName", "nativeOtherChannel");
                EventBus.getDefault().post(new MessageEvent("checkFriends", arguments));
                break;
            case "verification":
                DebugLog.trace();
                pendingResult = new SingleReplyResult(r);
                arguments.clear();
                arguments.put("uid", call.argument("uid"));
                arguments.put("MethodChannelResult", pendingResult);
                arguments.put("channelPluginName", "nativeOtherChannel");
                // The method name and the event name differ here: "verification" is posted as
                // "FriendPassVerification".
                EventBus.getDefault().post(new MessageEvent("FriendPassVerification", arguments));
                break;
            case "chatRoomMorePageInitSuccess":
                DebugLog.trace();
                pendingResult = new SingleReplyResult(r);
                arguments.clear();
                arguments.put("MethodChannelResult", pendingResult);
                EventBus.getDefault().post(new MessageEvent("chatRoomMorePageInitSuccess", arguments));
                break;
            case "avatarInfoPageInitSuccess":
                DebugLog.trace();
                pendingResult = new SingleReplyResult(r);
                arguments.clear();
                arguments.put("MethodChannelResult", pendingResult);
                EventBus.getDefault().post(new MessageEvent("avatarInfoPageInitSuccess", arguments));
                break;
            case "avatarInfosettingPageClose":
                DebugLog.trace();
                EventBus.getDefault().post(new MessageEvent("avatarInfosettingPageClose"));
                r.success("ok");
                break;
            case "updateNewFriendData":
                DebugLog.trace();
                arguments.clear();
                // Must be present as an integer: a missing value fails unboxing with a
                // NullPointerException before anything is posted.
                int isAgree = call.argument("isAgree");
                String existenceAddTime = call.argument("existenceAddTime");
                String newFriendUid = call.argument("uid");
                arguments.put("uid", newFriendUid);
                arguments.put("isAgree", isAgree);
                arguments.put("existenceAddTime", existenceAddTime);
                EventBus.getDefault().post(new MessageEvent("updateNewFriendData", arguments));
                r.success("ok");
                break;
            case "complainImage":
                DebugLog.trace();
                pendingResult = new SingleReplyResult(r);
                arguments.clear();
                arguments.put("MethodChannelResult", pendingResult);
                arguments.put("channelPluginName", "nativeOtherChannel");
                EventBus.getDefault().post(new MessageEvent("open_complainImage", arguments));
                break;
            case "complainUploadImage":
                DebugLog.trace();
                // The null checks matter because the assignments below store whatever the call
                // carries, which is null when a key is absent.
                if (imagePaths != null) imagePaths.clear();
                if (imageNames != null) imageNames.clear();
                imageArguments.clear();
                imagePaths = call.argument("imagePaths");
                imageNames = call.argument("imageNames");
                imageArguments.put("imagePaths", imagePaths);
                imageArguments.put("imageNames", imageNames);
                EventBus.getDefault().post(new MessageEvent("complainUpdateImage", imageArguments, null));
                // Answers at once with the uploads' base address instead of waiting for the upload, so
                // this wrapper is already spent and any later reply through pendingResult is
                // ignored.
                pendingResult = new SingleReplyResult(r);
                // The answer is the two strings joined, so a baseUrl of "a/" and a folder of "b"
                // give "a/b".
                pendingResult.success(ConfigManager.getInstance().baseUrl + ConfigManager.getInstance().folder);
                break;
            default:
                // Unknown method names make the Dart call fail with a missing-implementation
                // error.
                r.notImplemented();
        }

    }

}
