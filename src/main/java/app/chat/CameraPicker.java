/*
 * A singleton that launches camera capture, the system image picker or a multi-select gallery for
 * the activity it holds, then turns the activity results into EventBus MessageEvents.
 * requestCameraAccess asks for the camera permission and then calls openPicker. The host activity
 * has to pass its onActivityResult values to handleResult. For the system-picker path,
 * handleResult starts a UCrop screen whose result comes back through handleResult again. The
 * activity field must be set before any call, and selectedMedia carries the last results into the
 * next picker as preselected items.
 */
package app.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.activity.GlideEngine2;
import app.callback.PlaceholderListener;
import org.greenrobot.eventbus.EventBus;
import app.event.MessageEvent;
import app.util.DebugLog;
import app.permission.PermissionManager;
import app.permission.callback.PermissionCallback;
import app.permission.model.PermissionRequest;
import app.permission.model.PermissionResult;

public class CameraPicker implements PlaceholderListener {

	/**
	 * Lazily created with double-checked locking, so every caller shares one activity, selection
	 * list and channel name.
	 */
	public static volatile CameraPicker instance;
	/**
	 * Passed to each PictureSelector launch as preselected media. It is replaced by the returned
	 * list after a camera or multi-image result, so reopening the multi-select gallery shows the
	 * previous picks.
	 */
	public List<LocalMedia> selectedMedia = new ArrayList<>();
	public static CameraPicker getInstance() {
		if (null == instance) {
			synchronized (CameraPicker.class) {
				if (null == instance) {
					instance = new CameraPicker();
				}
			}
		}
		return instance;
	}

	/**
	 * Sent as "channelPluginName" only in the multi-image payload, not in the photo or gallery
	 * events.
	 */
	public String channelName = "MainChannel";

	/**
	 * Only CAMERA is requested, even for the gallery types. On denial the toast uses the activity
	 * field, so that field must already be assigned.
	 */
	public void requestCameraAccess(int type) {
		PermissionManager permissionManager = PermissionManager.getInstance();
		String[] requestedPermissions = {Manifest.permission.CAMERA};

		permissionManager.requestPermissions(
				new PermissionRequest(requestedPermissions),
				new PermissionCallback() {
					@Override
					public void onGranted(PermissionResult[] results) {
						openPicker(type);
					}

					@Override
					public void onDenied(PermissionResult[] results) {
						Toast.makeText(activity, "无法照片信息，请开启定相机权限!", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Used as the context for the picker, startActivityForResult, toasts and cache directories.
	 * Results arrive at this activity's onActivityResult, which must forward them to handleResult.
	 */
	public Activity activity;

	public final void openPicker(int type) {
		// Type 1 shoots one photo, crops it 1:1 to 500x500 and compresses it. Type 0 opens the
		// system picker, with cropping done later by UCrop. Type 2 picks up to three images
		// without crop or compression. Any other value does nothing.
		if(type == 1) {
			//调用相机拍照--->裁切
			PictureSelector.create(activity)
					.openCamera(PictureMimeType.ofImage())
					.theme(com.luck.picture.lib.R.style.picture_default_style)
					.maxSelectNum(1)// 最大图片选择数量
					.isWeChatStyle(true)
					.selectionMode(PictureConfig.SINGLE)
					.previewImage(true)// 是否可预览图片
					.isCamera(false)// 是否显示拍照按钮
					.enableCrop(true)// 是否裁剪
					.compress(true)// 是否压缩
					.isZoomAnim(true)// 图片列表点击 缩放效果
					.imageFormat(".png")// 拍照保存图片格式后缀
					.synOrAsy(true)//同步true或异步false 压缩
					.withAspectRatio(1, 1)//裁剪比例
					.glideOverride(160, 160)// 长宽
					.freeStyleCropEnabled(false)// 裁剪框是否可拖拽
					.circleDimmedLayer(false)// 是否圆形裁剪
					.showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
					.showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
					.selectionMedia(selectedMedia)// 传入已选图片
					.minimumCompressSize(100)// 小于100kb的图片不压缩
					.cropWH(500, 500)// 裁剪宽高
					.rotateEnabled(false)// 裁剪是否可旋转图片
					.scaleEnabled(true)// 裁剪是否可放大缩小图片
					.isDragFrame(false)// 是否可拖动裁剪框(固定)
					.forResult(REQUEST_CODE_CAMERA_WITHCROP);// 选择
		}else if(type == 0) {
			//调用相册--->裁切
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The chooser's result returns under code 101, which handleResult answers by starting
			// the crop screen.
			activity.startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_CODE_GALLERY);
		} else if(type == 2) {
			//调用相册--->多选
			DebugLog.log();
			// Only this branch sets an image-loading engine.
			PictureSelector.create(activity)
					.openGallery(PictureMimeType.ofImage())
					.theme(com.luck.picture.lib.R.style.picture_default_style)
					.maxSelectNum(3)// 最大图片选择数量 int
					.isWeChatStyle(true)
					.selectionMode(PictureConfig.MULTIPLE)
					.previewImage(true)// 是否可预览图片 true or false
					.isCamera(false)// 是否显示拍照按钮 true or false
					.enableCrop(false)// 是否裁剪 true or false
					.compress(false)// 是否压缩 true or false
					.isZoomAnim(true)// 图片列表点击 缩放效果
					.imageFormat(".png")// 拍照保存图片格式后缀
					.synOrAsy(true)//同步true或异步false 压缩
					.withAspectRatio(1, 1)// 裁剪比例
					.glideOverride(160, 160)// glide 加载宽高
					.freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
					.circleDimmedLayer(false)// 是否圆形裁剪 true or false
					.showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
					.showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
					.selectionMedia(selectedMedia)// 传入已选图片
					.minimumCompressSize(100)// 小于100kb的图片不压缩
					.cropWH(500, 500)// 裁剪宽高
					.rotateEnabled(false) // 裁剪是否可旋转图片 true or false
					.scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
					.isDragFrame(false)// 是否可拖动裁剪框(固定)
					.loadImageEngine(GlideEngine2.getInstance())
					.forResult(REQUEST_CODE_GALLERY_MULTIIMAGE);// 选择

		}
	}
	/**
	 * handleResult tells the flows apart only by these codes. They must stay distinct from each
	 * other and from UCrop.REQUEST_CROP.
	 */
	private static int REQUEST_CODE_CAMERA_WITHCROP = 188;
	private static int REQUEST_CODE_GALLERY_MULTIIMAGE = 102;
	private static int REQUEST_CODE_GALLERY = 101;

	// request code: 101 ---> 打开系统相册需要回调的requestCode
	// request code: 188 ---> 调用打开相机后回调
	// request code: 102 ---> 调用打开相册选择最多三张图片后回调
	public void handleResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log();
		// Multi-image result: every selected image goes into one map and one "complainImage"
		// event.
		if(requestCode == REQUEST_CODE_GALLERY_MULTIIMAGE) {
			// 多张图片回调
			if (resultCode == Activity.RESULT_OK) {
				selectedMedia = PictureSelector.obtainMultipleResult(data);
				Map<String, Object> callBackData = new LinkedHashMap<>();
				// Keys carry the list position: three images give photoPath0, photoPath1 and
				// photoPath2. An image with an empty path writes "" under plain "photoPath"
				// instead, and all such images share that key. The LinkedHashMap keeps selection
				// order, followed by channelPluginName.
				for (LocalMedia media : selectedMedia){
					// A compressed image reports its compressed file, otherwise the original path.
					// This branch does not crop, so no cut path is read.
					if (media.isCompressed()) {
						String photoPath = media.getCompressPath();
						if (!TextUtils.isEmpty(photoPath)) {
							callBackData.put("photoPath" + selectedMedia.indexOf(media), photoPath);
						} else {
							callBackData.put("photoPath", "");
						}
					}else {
						String photoPath = media.getPath();
						if (!TextUtils.isEmpty(photoPath)) {
							callBackData.put("photoPath" + selectedMedia.indexOf(media), photoPath);
						} else {
							callBackData.put("photoPath", "");
						}
					}
				}
				callBackData.put("channelPluginName", channelName);
				EventBus.getDefault().post(new MessageEvent("complainImage", callBackData));
			}
		} else if(requestCode == REQUEST_CODE_GALLERY) {
			if (resultCode == Activity.RESULT_OK) {
				// The picked image URI; the crop cannot start without it.
				Uri uri = data.getData();
				// 创建options对象
				UCrop.Options options = new UCrop.Options();
				// 指定存放裁剪图片保存的目录
				String path = "";
				// Uses the app's external cache when external storage is mounted or built in,
				// otherwise the internal cache.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
					path = activity.getExternalCacheDir().getPath();
				} else {
					path = activity.getCacheDir().getPath();
				}
				// Each crop writes a new file named by the current millisecond, so earlier results
				// are not overwritten. The image directory is created on first use.
				String fileDir = "/image/" + System.currentTimeMillis() + ".jpg";
				File file = new File(path, fileDir);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// 进行裁剪
				UCrop cropper = UCrop.of(uri, Uri.fromFile(file));
				// 调整裁剪比例
				cropper.withAspectRatio(1, 1);
				// 限制裁剪大小
				cropper.withMaxResultSize(500, 500);
				// 设置裁剪图片可操作的手势
				options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
				//设置toolbar的标题
				options.setToolbarTitle("裁剪");
				//是否允许旋转图片
				options.setRotateEnabled(false);
				// 设置裁剪框网格线的宽度
				options.setCropGridStrokeWidth(3);
				// 设置裁剪框边框的宽度
				options.setCropFrameStrokeWidth(3);
				// 可放大的最大倍数
				options.setMaxScaleMultiplier(10);
				//设置是否隐藏bottom controls
				options.setHideBottomControls(true);
				//设置bitmap最大宽高
				options.setMaxBitmapSize(1024);
				//设置是否能调整裁剪框
				options.setFreeStyleCropEnabled(false);
				//设置是否显示裁剪框网格
				options.setShowCropGrid(false);
				//设置是否显示裁剪框
				options.setShowCropFrame(true);
				// 设置Toolbar的图标颜色
				options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
				// 设置背景色
				options.setDimmedLayerColor(Color.parseColor("#80000000"));
				// 设置顶部Toolbar的颜色
				options.setToolbarColor(Color.parseColor("#000000"));
				// 设置状态栏颜色
				options.setStatusBarColor(Color.parseColor("#000000"));
				// 设置裁剪框网格的颜色
				options.setCropGridColor(Color.parseColor("#000000"));
				// 设置裁剪框边框的颜色
				options.setCropFrameColor(Color.parseColor("#ffffff"));
				//设置裁剪选项
				cropper.withOptions(options);
				// 启动裁剪
				cropper.start(activity, UCrop.REQUEST_CROP);
			}
		} else if (requestCode == UCrop.REQUEST_CROP) {
			// Crop result: OK posts the output file path, RESULT_ERROR posts the string "null",
			// and a cancel posts no event.
			Map<String, Object> callBackData = new HashMap<>();
			if (resultCode == Activity.RESULT_OK) {
				Uri resultUri = UCrop.getOutput(data);
				callBackData.put("photoPath", resultUri.getPath());
				EventBus.getDefault().post(new MessageEvent("gallery", callBackData));
			} else if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR) {
				callBackData.put("photoPath", "null");
				EventBus.getDefault().post(new MessageEvent("gallery", callBackData));
			}
		} else if (requestCode == REQUEST_CODE_CAMERA_WITHCROP) {
			// 拍照裁剪回调
			if (resultCode == Activity.RESULT_OK) {
				// 图片选择结果回调
				selectedMedia = PictureSelector.obtainMultipleResult(data);
				// 已压缩时取压缩路径，否则取裁剪路径
				Map<String, Object> callBackData = new HashMap<>();
				// One "photo" event is posted per returned item, all sharing the same map object.
				// maxSelectNum(1) limits this to a single image. The compressed path is preferred
				// over the cut path, and an empty path is sent as the string "null".
				for (LocalMedia media : selectedMedia){
					if (media.isCompressed()) {
						String photoPath = media.getCompressPath();
						if (!TextUtils.isEmpty(photoPath)) {
							callBackData.put("photoPath", photoPath);
							EventBus.getDefault().post(new MessageEvent("photo", callBackData));
						} else {
							callBackData.put("photoPath", "null");
							EventBus.getDefault().post(new MessageEvent("photo", callBackData));
						}
					}else {
						String photoPath = media.getCutPath();
						if (!TextUtils.isEmpty(photoPath)) {
							callBackData.put("photoPath", photoPath);
							EventBus.getDefault().post(new MessageEvent("photo", callBackData));
						} else {
							callBackData.put("photoPath", "null");
							EventBus.getDefault().post(new MessageEvent("photo", callBackData));
						}
					}
				}
			}
		}
	}
}
