/*
 * Routes calls that Flutter makes on the "Cyy_MethodChannelPlugin" method channel to native pages
 * by passing the method name and an argument map to PageRouter.openPageByUrl. Each case copies the
 * call's arguments into the shared args map and then answers Flutter in one of two ways. Some
 * cases reply "ok" right after the page is opened. Others give the page a SingleReplyResult under
 * "MethodChannelResult" so the page can answer once its work is done. Of the lifecycle callbacks,
 * only engine attachment has any code.
 */
package app.channel;

import android.app.Activity;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.ConfigManager;
import app.util.DebugLog;

/**
 * @ClassName: ChannelPlugin
 * @Description: Flutter 方法通道插件，将 Flutter 的请求分发给原生页面处理
 */
public class ChannelPlugin implements FlutterPlugin , MethodChannel.MethodCallHandler, ActivityAware {
    /**
     * Holds the reply wrapper for the most recent call; each handled method replaces it, so it
     * never refers to an earlier call.
     */
    public SingleReplyResult result;
    /**
     * Static handles set when the plugin attaches to an engine, so other code can reach the active
     * handler and channel.
     */
    public static ChannelPlugin instance;
    public static MethodChannel channel;

    public final Activity activity;

    public ChannelPlugin(Activity activity) {
        this.activity = activity;
    }

    /**
     * A single map reused by every call and cleared at the start of each case, so a page that
     * keeps this reference sees it change on the next call.
     */
    public Map<String, Object> args = new HashMap<>();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        DebugLog.debug();
        // The channel name must match the one used on the Dart side, or no calls arrive.
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "Cyy_MethodChannelPlugin");
        // Registers a second ChannelPlugin bound to the same activity as the handler, rather than
        // this object, and keeps it in the static instance.
        instance = new ChannelPlugin(activity);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result resultback) {
        // The method name chooses the page route, and the same string is passed on as the route
        // key; unknown names fall to notImplemented.
        switch (call.method) {
            case "AndroidChannel":

                DebugLog.debug();
                // The wrapper is created before the page opens so the page can answer
                // asynchronously; no reply is sent from here for this method.
                result = new SingleReplyResult(resultback);

                args.clear();
                // 结果由目标页面异步回传
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity,"AndroidChannel",args);

                break;
            case "ChatFragmentPage":

                DebugLog.debug();
                PageRouter.openPageByUrl(activity,"ChatFragmentPage",null);

                // For route-only methods the reply is sent after openPageByUrl returns, so "ok"
                // confirms the dispatch, not the page's own outcome.
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "AddressBookFragmentPage":

                DebugLog.debug();
                PageRouter.openPageByUrl(activity,"AddressBookFragmentPage",null);

                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "HomePageFragmentPage":

                DebugLog.debug();
                PageRouter.openPageByUrl(activity,"HomePageFragmentPage",null);

                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "Native_WebView":

                DebugLog.debug();
                // A url that is absent from the call is stored as null under "url".
                String url = call.argument("url");
                args.clear();
                args.put("url", url);

                PageRouter.openPageByUrl(activity,"Native_WebView",args);

                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "LocationCity":

                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                args.clear();
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity,"LocationCity",args);

                break;
            case "Photo":

                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                // The argument is unboxed into an int before it is placed in the map; the variable
                // is reused by the later cases.
                int uid = call.argument("uid");
                args.clear();
                args.put("uid", uid);
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity,"Photo",args);

                break;
            case "Gallery":

                DebugLog.debug();
                uid = call.argument("uid");
                result = new SingleReplyResult(resultback);
                args.clear();
                args.put("uid", uid);
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity,"Gallery",args);

                break;
            case "openGame":

                DebugLog.debug();
                uid = call.argument("uid");
                String nickname = call.argument("nickname");
                int game = call.argument("game");
                String head_image_url = call.argument("head_image_url");
                int sex = call.argument("sex");
                String udid = call.argument("udid");
                String token = call.argument("token");
                args.clear();
                args.put("uid", uid);
                args.put("nickname", nickname);
                args.put("head_image_url", head_image_url);
                args.put("sex", sex);
                args.put("game", game);
                args.put("udid", udid);
                args.put("token", token);
                PageRouter.openPageByUrl(activity, "openGame", args);
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "GoBack":

                DebugLog.debug();
                // The boolean decides which activity the GoBack route acts on, and it is passed
                // through under the same key.
                boolean other_activity = call.argument("OtherActivity");
                args.clear();
                args.put("OtherActivity", other_activity);
                PageRouter.openPageByUrl(activity, "GoBack", args);
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "imLogin":
                args.clear();
                uid = call.argument("uid");
                String imSign = call.argument("imSign");
                DebugLog.debug();
                // The uid is passed on as a decimal String here, unlike the Photo and Gallery
                // routes, which pass an Integer; for example, 42 becomes "42".
                args.put("uid",String.valueOf(uid));
                args.put("imSign",imSign);
                PageRouter.openPageByUrl(activity, "imLogin", args);
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "imLogout":

                DebugLog.debug();
                PageRouter.openPageByUrl(activity, "imLogout", null);
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "checkFriends":
                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                args.clear();
                // The uid is copied as whatever object the call decoded, with no cast, and the
                // page's later reply goes through MethodChannelResult.
                args.put("uid", call.argument("uid"));
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity, "checkFriends", args);
                break;
            case "verification":

                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                args.clear();
                args.put("uid", call.argument("uid"));
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity, "verification", args);
                break;
            case "addFriends":

                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                args.clear();
                args.put("uid", call.argument("uid"));
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity, "addFriends", args);
                break;
            case "openChatActivity":

                DebugLog.debug();
                args.clear();
                args.put("uid", call.argument("uid"));
                args.put("name", call.argument("name"));
                PageRouter.openPageByUrl(activity, "openChatActivity", args);
                result = new SingleReplyResult(resultback);
                result.success("ok");
                break;
            case "complainImage":

                DebugLog.debug();
                result = new SingleReplyResult(resultback);
                args.clear();
                args.put("MethodChannelResult", result);
                PageRouter.openPageByUrl(activity, "complainImage", args);
                break;
            case "complainUploadImage":

                DebugLog.debug();
                Map<String, List<String>> data = new HashMap<>();
                List<String> imagePaths = new ArrayList<>();
                List<String> imageNames = new ArrayList<>();

                // These assignments take the decoded lists from the call; the lists become the
                // values of the data map sent in the event below.
                imagePaths = call.argument("imagePaths");
                imageNames = call.argument("imageNames");
                data.put("imagePaths", imagePaths);
                data.put("imageNames", imageNames);
                result = new SingleReplyResult(resultback);
                // Replies right away with the upload location, formed by joining ConfigManager's
                // baseUrl and folder with no separator added.
                result.success(ConfigManager.getInstance().baseUrl + ConfigManager.getInstance().folder);
                // Posts the image lists on EventBus through the three-argument MessageEvent
                // constructor, so they arrive in listData under type "complainUpdateImage".
                EventBus.getDefault().post(new MessageEvent("complainUpdateImage", data, null));
                break;

            default:
                // Tells Flutter that this method has no native handler.
                resultback.notImplemented();
                break;
        }
    }
}
