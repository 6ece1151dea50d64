/*
 * Drives MainActivity and its Flutter sub-pages through the Dart method channels and plays the
 * picker, gallery and UCrop screens by answering their result requests by hand. A fresh object
 * storage server is set up before each test, and ConfigManager is pointed at it, so uploads can be
 * read back over HTTP and compared byte for byte. Uploads finish asynchronously, so tests await
 * the reply or event lists. The last two tests call CameraPicker.handleResult directly and read
 * what it posts on the EventBus.
 */
package com.ellera.chuangyiyabox.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.ellera.chuangyiyabox.AppTest;
import com.ellera.chuangyiyabox.MainActivity;
import com.ellera.chuangyiyabox.ui.activity.ChatMoreActivity;
import com.ellera.chuangyiyabox.ui.activity.FriendProfileActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.chat.CameraPicker;
import app.chat.ConfigManager;
import app.event.MessageEvent;
import io.flutter.embedding.android.FlutterActivity;
import storage.ObjectStorageServer;

/**
 * Photo, Gallery, complainImage, complainUploadImage and the camera-permission refusal: the picker's, the gallery's and UCrop's results are handed back as
 * those screens would, uploads go to the storage stand-in. Then CameraPicker's result rules.
 */
public class PhotoTest extends AppTest {
    /**
     * Fixed PNG bytes written into every test image, then expected back unchanged from the storage
     * server.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    ObjectStorageServer storage;
    /**
     * URL prefix of every stored object, endpoint + "/" + bucket + "/"; a Photo upload for uid 7
     * of cut.png is expected at base + "images/7/cut.png".
     */
    String base;

    @Before
    public void startStorage() throws IOException {
        storage = new ObjectStorageServer(0);
        ConfigManager config = ConfigManager.getInstance();
        // Uploads follow ConfigManager's endpoint, so pointing it here makes them land in this
        // test's server.
        config.endpoint = storage.endpoint();
        config.baseUrl = base = config.endpoint + "/" + config.bucket + "/";
        // Runs before every test so a test's first picker open is never swallowed by the
        // double-tap guard.
        pickerMayOpen();
    }

    /** The picker ignores an open within 0.8 s of the last (a double-tap guard); Robolectric's clock restarts each test. */
    static void pickerMayOpen() {
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    @After
    public void stopStorage() {
        storage.stop();
        // ConfigManager is a shared instance and this test overwrote its endpoint and baseUrl, so
        // init is called on it once the server is down.
        ConfigManager.getInstance().init();
    }

    File image(String name) throws IOException {
        // The file name becomes the last segment of the uploaded object's URL.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    static LocalMedia media(String path, String cutPath, String compressPath) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCutPath(cutPath);
        media.setCompressPath(compressPath);
        // The flag follows whether a compress path was given at all, so "" still counts as
        // compressed.
        media.setCompressed(compressPath != null);
        return media;
    }

    static Intent picked(LocalMedia... media) {
        // Wraps the list the way the picker returns its selection; List.of throws on a null
        // element.
        return PictureSelector.putIntentResult(new ArrayList<>(List.of(media)));
    }

    /** The next screen the activity asked a result of, past the permission requests. */
    static IntentForResult next(Activity activity) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Permission request intents are skipped, so the request that follows them (a picker or
        // UCrop) is the one returned.
        while (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        // null when the activity asked for nothing further.
        return request;
    }

    /** Hands back the result of the screen the app asked for with the given request code. */
    static void answer(Activity activity, int requestCode, int resultCode, Intent data) {
        IntentForResult request = next(activity);
        // A mismatched request code fails here, before any result is delivered.
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        // Lets the main looper run the work the result posted before the test checks anything.
        idle();
    }

    static byte[] fetch(String url) throws IOException {
        return new URL(url).openStream().readAllBytes();
    }

    MainActivity startWithCamera() {
        // With CAMERA already granted no permission dialog is shown; the denial test starts
        // without this.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return start(MainActivity.class);
    }

    @Test
    public void photoIsTakenCroppedAndUploadedForTheUid() throws Exception {
        MainActivity main = startWithCamera();
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "Photo", Map.of("uid", 7));
        // Only a cut path and no compress path, so the cut file is the one uploaded and its name
        // ends the URL.
        answer(main, 188, Activity.RESULT_OK, picked(media("/dcim/o.png", image("cut.png").getPath(), null)));
        await(() -> !replies.isEmpty());
        String url = base + "images/7/cut.png";
        assertEquals(List.of(Map.of("iconUrl", url, "OSS_uploadPath", "true")), replies);
        assertArrayEquals(PNG, fetch(url));
    }

    @Test
    public void galleryImageIsCroppedIntoTheCacheAndUploaded() throws Exception {
        MainActivity main = startWithCamera();
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "Gallery", Map.of("uid", 8));
        answer(main, 101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.png"))));
        // peek leaves the UCrop request queued, so the answer below can still consume it.
        Uri out = shadowOf(main).peekNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertTrue(out.getPath(), out.getPath().startsWith(main.getExternalCacheDir().getPath() + "/image/"));
        // No real cropper runs, so the test writes the cropped bytes to the output path itself.
        try (FileOutputStream cropped = new FileOutputStream(out.getPath())) {
            cropped.write(PNG);
        }
        answer(main, UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        await(() -> !replies.isEmpty());
        // The object is named after the crop output file, under images/8/ for uid 8.
        String url = base + "images/8/" + out.getLastPathSegment();
        assertEquals(List.of(Map.of("iconUrl", url, "OSS_uploadPath", "true")), replies);
        assertArrayEquals(PNG, fetch(url));
    }

    @Test
    public void refusedUploadAndCropErrorAreSentOnTheEventChannel() throws Exception {
        MainActivity main = startWithCamera();
        List<Object> events = listen(homeDart(), EVENT_CHANNEL);
        // Every upload is now refused, so the result goes out as a failure event rather than a
        // reply.
        storage.refuseUploads = true;
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "Photo", Map.of("uid", 7));
        // With no original path the cut path is still uploaded.
        answer(main, 188, Activity.RESULT_OK, picked(media(null, image("cut.png").getPath(), null)));
        await(() -> !events.isEmpty());
        Map<String, String> failed = Map.of("iconUrl", "", "OSS_uploadPath", "false");
        // The failure comes on the event channel with an empty iconUrl and "false".
        assertEquals(List.of(failed), events);

        // a UCrop error posts "null" as the path: nothing to upload
        call(homeDart(), MAIN_CHANNEL, "Gallery", Map.of("uid", 7));
        answer(main, 101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.png"))));
        // The crop fails, so nothing is uploaded and the same failure event is sent a second time.
        answer(main, UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException()));
        await(() -> events.size() > 1);
        assertEquals(List.of(failed, failed), events);
        // Neither call answered on the main channel, and storage received nothing.
        assertEquals(List.of(), replies);
        assertTrue(storage.objects.isEmpty());
    }

    @Test
    public void cameraPermissionDeniedShowsTheToastAndNoPicker() {
        MainActivity main = start(MainActivity.class);
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "Photo", Map.of("uid", 7));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Exactly CAMERA was asked for, and nothing else.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The refusal is delivered by hand, as the system dialog would.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("无法照片信息，请开启定相机权限!", ShadowToast.getTextOfLatestToast());
        // After the skipped permission request nothing else was started, so no picker opened.
        assertNull(next(main));
        assertEquals(List.of(), replies);
    }

    @Test
    public void complainImagePicksUpToThreePicturesOnTheMainChannel() {
        MainActivity main = startWithCamera();
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "complainImage", null);
        // Each item contributes its compress path when it has one, else its path, joined by commas
        // in order: "/p0.png,/c1.png,/p2.png".
        answer(main, 102, Activity.RESULT_OK, picked(media("/p0.png", null, null), media("/p1.png", null, "/c1.png"),
                media("/p2.png", null, null)));
        assertEquals(List.of(Map.of("complainImagePaths", "/p0.png,/c1.png,/p2.png")), replies);
    }

    @Test
    public void complainImageFromChatMoreAndFriendProfileComesBackThroughTheirResults() {
        startWithCamera();
        for (Class<? extends FlutterActivity> page : List.of(ChatMoreActivity.class, FriendProfileActivity.class)) {
            FlutterActivity screen = start(page);
            // Reset again because each loop pass opens the picker anew within the same test.
            pickerMayOpen();
            // Sub-pages answer on their own engine's OTHER_CHANNEL, not the main screen's.
            List<Object> replies = call(screen.getFlutterEngine().getDartExecutor(), OTHER_CHANNEL, "complainImage", null);
            answer(screen, 102, Activity.RESULT_OK, picked(media("/a.png", null, null), media("/b.png", null, null)));
            assertEquals(page.getName(), List.of(Map.of("complainImagePaths", "/a.png,/b.png")), replies);
        }
    }

    @Test
    public void complainUploadImageStoresEachPictureUnderItsName() throws Exception {
        startWithCamera();
        List<Object> replies = call(homeDart(), MAIN_CHANNEL, "complainUploadImage", Map.of(
                "imagePaths", List.of(image("x.png").getPath(), image("y.png").getPath()),
                "imageNames", List.of("c1.png", "c2.png")));
        // The reply is the folder prefix base + "images/", given at once while uploads go on in
        // the background.
        assertEquals(List.of(base + "images/"), replies);
        // Each picture is stored under base + "images/" + its name, e.g. c1.png, so two objects
        // are awaited.
        await(() -> storage.objects.size() == 2);
        assertArrayEquals(PNG, fetch(replies.get(0) + "c1.png"));
        assertArrayEquals(PNG, fetch(replies.get(0) + "c2.png"));

        // a sub-page's call without lists, then one with them
        FlutterActivity more = start(ChatMoreActivity.class);
        // A call without the lists; only the call after it is checked.
        call(dartOf(more), OTHER_CHANNEL, "complainUploadImage", Map.of());
        // The sub-page returns the same folder prefix as the main screen.
        assertEquals(replies, call(dartOf(more), OTHER_CHANNEL, "complainUploadImage", Map.of(
                "imagePaths", List.of(image("z.png").getPath()), "imageNames", List.of("c3.png"))));
        await(() -> storage.objects.size() == 3);
    }

    /**
     * Filled by onPosted only while handled keeps this test registered.
     */
    final List<MessageEvent> posted = new ArrayList<>();

    @Subscribe
    public void onPosted(MessageEvent event) {
        posted.add(event);
    }

    /** What CameraPicker posts for a result: "type photoPath", or "nothing". */
    String handled(int requestCode, int resultCode, Intent data) {
        posted.clear();
        // Registered only around the call, so only events posted by handleResult are collected.
        EventBus.getDefault().register(this);
        CameraPicker.getInstance().handleResult(requestCode, resultCode, data);
        EventBus.getDefault().unregister(this);
        // The first posted event as "type photoPath", e.g. "photo /c.png".
        return posted.isEmpty() ? "nothing" : posted.get(0).type + " " + posted.get(0).data.get("photoPath");
    }

    @Test
    public void cameraResultPostsTheCompressedElseTheCutPathAndACancelNothing() {
        assertEquals("photo /c.png", handled(188, Activity.RESULT_OK, picked(media("/o.png", "/k.png", "/c.png"))));
        // An empty compress path still marks the media compressed, and the posted photoPath is
        // null.
        assertEquals("photo null", handled(188, Activity.RESULT_OK, picked(media("/o.png", "/k.png", ""))));
        // A cancelled picker posts no event.
        assertEquals("nothing", handled(188, Activity.RESULT_CANCELED, null));
        // Another request code is ignored even with a valid result.
        assertEquals("nothing", handled(220, Activity.RESULT_OK, picked(media("/o.png", "/k.png", null))));
    }

    @Test
    public void cropResultPostsItsOutputAnErrorNullAndACancelNothing() {
        Uri out = Uri.fromFile(new File(app.getCacheDir(), "image/1.jpg"));
        // A successful crop posts its output path under the "gallery" type.
        assertEquals("gallery " + out.getPath(), handled(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out)));
        // A crop error still posts a gallery event, with a null path.
        assertEquals("gallery null", handled(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException())));
        assertEquals("nothing", handled(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null));
    }
}
