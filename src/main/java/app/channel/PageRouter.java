/*
 * Routes a URL-like string from Flutter to native actions. openPageByUrl first strips any query
 * part and declines the names listed in pageAliases. It then tests the full string against a chain
 * of prefixes in fixed order: some branches call PageListener or ImCallback methods on the given
 * Context, others post MessageEvents through the EventBus, passing along any SingleReplyResult
 * found in params so the Dart call can be answered later. It returns true once a prefix matches
 * and false when nothing matches or any step throws.
 */
package app.channel;

import android.content.Context;

import app.callback.ImCallback;
import app.callback.PageListener;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.util.DebugLog;
import app.util.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    /**
     * Anonymous HashMap subclass filled in its initializer; only the keys are consulted, against
     * the URL part before "?".
     */
    public static final Map<String, String> pageAliases = new HashMap() {{
        put("first", "first");
        put("second", "second");
        put("tab", "tab");
        put("sample://flutterPage", "flutterPage");
    }};

    /**
     * Shared by every branch that posts a map and cleared before each fill; it is a different map
     * from NativeOtherPlugin's arguments.
     */
    public static Map<String, Object> arguments = new HashMap<>();

    public static boolean openPageByUrl(Context from, String url, Map params) {
        String target = url.split("\\?")[0];
        DebugLog.trace();
        try {
            if (pageAliases.containsKey(target)) {
                return false;
            }

            // Because startsWith is tested in this order, a url beginning with "home" returns true
            // without doing anything, and the first matching prefix wins.
            if (url.startsWith("home")) {
                return true;
            } else if (url.startsWith("AndroidChannel")) {
                // A wrongly typed entry throws ClassCastException, which the final catch turns
                // into false; a missing one is passed on as null.
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                arguments.clear();
                arguments.put("MethodChannelResult", result);
                EventBus.getDefault().post(new MessageEvent("checkChannel", arguments));

                return true;
            } else if (url.startsWith("ChatFragmentPage")) {
                // When the Context implements none of these interfaces the branch does nothing yet
                // still returns true.
                if (from instanceof PageListener) {
                    ((PageListener) from).showChatPage();
                }
                return true;
            } else if (url.startsWith("AddressBookFragmentPage")) {
                if (from instanceof PageListener) {
                    ((PageListener) from).showAddressBookPage();
                }
                return true;
            } else if (url.startsWith("HomePageFragmentPage")) {
                if (from instanceof PageListener) {
                    ((PageListener) from).showHomePage();
                }
                return true;
            } else if (url.startsWith("Native_WebView")) {
                String webUrl = (String) params.get("url");
                if (from instanceof PageListener) {
                    ((PageListener) from).openWebView(webUrl);
                }
                return true;
            } else if (url.startsWith("LocationCity")) {
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                if (from instanceof ImCallback) {
                    ((ImCallback) from).requestLocation(result);
                }
                return true;
            } else if (url.startsWith("Photo")) {
                // Casting to int unboxes, so a missing or non-integer uid throws and the catch
                // makes the method return false without calling takePhoto.
                int uid = (int) params.get("uid");
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                if (from instanceof ImCallback) {
                    ((ImCallback) from).takePhoto(uid, result);
                }
                return true;
            } else if (url.startsWith("Gallery")) {
                int uid = (int) params.get("uid");
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                if (from instanceof ImCallback) {
                    ((ImCallback) from).pickFromGallery(uid, result);
                }
                return true;
            } else if (url.startsWith("openGame")) {
                launchGame(from, params);
                return true;
            } else if (url.startsWith("GoBack")) {
                // The flag picks between going back on the given Context and posting the same
                // "goback" event that NativeOtherPlugin sends for GoBack; a missing flag throws on
                // unboxing and yields false.
                boolean isOtherActivity = (boolean) params.get("OtherActivity");
                if (!isOtherActivity) {
                    if (from instanceof ImCallback) {
                        ((ImCallback) from).goBack();
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent("goback"));
                }
                return true;
            } else if (url.startsWith("imLogin")) {
                String uid = (String) params.get("uid");
                String sign = (String) params.get("imSign");

                // Both values are stored through PluginManager's editor and committed before the
                // "imlogin" event is posted, with the uid also sent as the event payload.
                PluginManager.getInstance().editor.putString("uid", uid);
                PluginManager.getInstance().editor.commit();
                PluginManager.getInstance().editor.putString("imSign", sign);
                PluginManager.getInstance().editor.commit();

                EventBus.getDefault().post(new MessageEvent("imlogin", uid));
                return true;
            } else if (url.startsWith("imLogout")) {
                EventBus.getDefault().post(new MessageEvent("imlogout"));
                return true;
            } else if (url.startsWith("checkFriends")) {
                String uid = (String) params.get("uid");
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                arguments.clear();
                arguments.put("uid", uid);
                // Marks the request as from "MainChannel", where NativeOtherPlugin uses
                // "nativeOtherChannel" for the same event.
                arguments.put("channelPluginName", "MainChannel");
                arguments.put("MethodChannelResult", result);
                EventBus.getDefault().post(new MessageEvent("checkFriends", arguments));

                return true;
            } else if (url.startsWith("verification")) {
                String uid = (String) params.get("uid");
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                arguments.clear();
                arguments.put("uid", uid);
                arguments.put("channelPluginName", "MainChannel");
                arguments.put("MethodChannelResult", result);
                EventBus.getDefault().post(new MessageEvent("FriendPassVerification", arguments));

                return true;
            } else if (url.startsWith("addFriends")) {
                String uid = (String) params.get("uid");
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                arguments.clear();
                arguments.put("uid", uid);
                arguments.put("MethodChannelResult", result);
                EventBus.getDefault().post(new MessageEvent("addFriends", arguments));

                return true;
            } else if (url.startsWith("openChatActivity")) {
                arguments.clear();
                String uid = (String) params.get("uid");
                String name = (String) params.get("name");
                arguments.put("uid", uid);
                arguments.put("name", name);
                EventBus.getDefault().post(new MessageEvent("chatActivity", arguments));

                return true;
            } else if (url.startsWith("complainImage")) {
                SingleReplyResult result = (SingleReplyResult) params.get("MethodChannelResult");

                arguments.clear();
                arguments.put("channelPluginName", "MainChannel");
                arguments.put("MethodChannelResult", result);
                EventBus.getDefault().post(new MessageEvent("open_complainImage", arguments));

                return true;
            }

        } catch (Throwable t) {
            // ignore
        }

        return false;
    }

    /**
     * Reads seven values from params; uid, game and sex are unboxed from Integer, so a missing one
     * throws NullPointerException, which openPageByUrl catches.
     */
    public static void launchGame(Context from, Map params) {
        int uid = (Integer) params.get("uid");
        String nickname = (String) params.get("nickname");
        int game = (Integer) params.get("game");
        String headImageUrl = (String) params.get("head_image_url");
        int sex = (Integer) params.get("sex");
        String udid = (String) params.get("udid");
        String token = (String) params.get("token");
        // Nothing is opened when from is not an ImCallback.
        if (from instanceof ImCallback) {
            ((ImCallback) from).openGame(token, udid, uid, nickname, game, headImageUrl, sex);
        }

    }



}
