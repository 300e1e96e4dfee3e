/*
 * Runs the profile completion screen, where the user sets a name, a sex, one of four age buttons
 * and an avatar, then submits them. The radio listener, the age buttons and onActivityResult only
 * record choices in fields, chiefly mSexIndex, mAgeIndex and mPhotoType. The next-step button
 * reads those fields in commitData(): a picture the account already has is sent as is, and any
 * other picture is first saved to a file and uploaded. The returned URL, or an empty one if the
 * upload fails, goes into a POST to the edit endpoint. On success the cached user is updated, an
 * EventBus event is posted and the main tab screen opens.
 */
package com.yc.ai.start.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.MainTabActivity;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.AppException;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.common.app.CommonUserStatistics;
import com.yc.ai.common.app.CommonUserStatisticsParams;
import com.yc.ai.common.bean.Entity;
import com.yc.ai.common.bean.URLs;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.popup.SelectPicPopupWindow;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.ImageTools;
import com.yc.ai.group.utils.MobileType;
import com.yc.ai.start.bean.Improve;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simple.eventbus.EventBus;

/**
 * Listeners and result callbacks write the form state into fields, and nothing reaches the server
 * until the next-step button is pressed.
 */
public class ImproveActivity extends CommandBaseActivity implements View.OnClickListener {
	protected static final String TAG = "SettingActivity";
	private static final String tag = "ImproveActivity";

	private TextView ib_next_step;
	public int JUMP_USERNAME = 60;
	private CircleImageView iv_icons;
	private LinearLayout ll_loading_im;
	private HttpUtils utils;
	private RelativeLayout rl_improve_name;
	private RadioGroup radioGroup;
	private EditText et_improve_name;
	private Improve improveBean;

	/**
	 * Request code under which the system crop returns after the camera step; the raw camera
	 * capture itself uses 101.
	 */
	private static final int CAMERA_DATA = 1001;
	/**
	 * Request code for the gallery pick, which also asks the picker to crop and write its output
	 * to sdCardFile.
	 */
	private static final int PHOTO_DATA = 1002;
	/**
	 * Edge length in pixels requested for the gallery crop; the camera crop in startPhotoZoom asks
	 * for a fixed 300 instead.
	 */
	private int crop = 300;
	private RadioButton rb_woman;
	private RadioButton rb_man;

	private SelectPicPopupWindow picWindows;
	private Intent intent;
	/**
	 * Gallery crop target; the PHOTO_DATA branch decodes this path, so it must be assigned before
	 * that result arrives.
	 */
	private File sdCardFile;
	/**
	 * Camera output file; request 101 hands it to the cropper only when it is non-null.
	 */
	private File file;
	/**
	 * Saved file of a picked or taken picture, uploaded when mPhotoType is 2.
	 */
	private String mCustomerImagePath = "";
	/**
	 * Picture source: 0 woman default, 1 man default, 2 picked or taken picture, 3 the account's
	 * existing image URL. The radio listener only changes values below 2, so 2 and 3 survive a sex
	 * switch.
	 */
	private int mPhotoType = 0;
	private String MAN_PHOTO_PATH = "";
	private String WOMAN_PHOTO_PATH = "";
	private DisplayImageOptions options;
	private UserEntity userInfo;
	/**
	 * A 1-based index into mAgeTextViewList, so 2 selects the second button.
	 */
	private int mAgeIndex = 2; // 年龄
	/**
	 * 1 for man and 2 for woman, as set by the radio listener and sent as the sex field.
	 */
	private int mSexIndex = 2; // 性别
	private List<TextView> mAgeTextViewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.improve);

		// Loaded before initView because initState reads sex, name, age and image from it.
		userInfo = UILApplication.getInstance().getUserInfo();

		initView();

		// With external storage mounted the default photo paths sit under its yc/photo folder;
		// otherwise they are bare file names.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MAN_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath() + "/yc/photo/default_man.png";
			WOMAN_PHOTO_PATH = Environment.getExternalStorageDirectory().getPath() + "/yc/photo/default_woman.png";
		} else {
			MAN_PHOTO_PATH = "default_man.png";
			WOMAN_PHOTO_PATH = "default_woman.png";
		}

		initOptions();

		// 用户行为统计
		String network = NetWorkUtils.GetNetworkType(this);
		// Sends a login count statistic tagged with the current network type.
		URLs paramsURLs = CommonUserStatisticsParams.getLoginCountParams(network);
		CommonUserStatistics.getInstance().statisticsLoginCount(this, paramsURLs);
	}

	private void initOptions() {
		// The default icon stands in while loading, for an empty URL and on failure; RGB_565
		// stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	private void initView() {
		// List position matters: the view at index i is highlighted when the age is i + 1.
		mAgeTextViewList = new ArrayList<TextView>();

		improveBean = new Improve();

		ll_loading_im = (LinearLayout) this.findViewById(R.id.ll_loading_im);
		iv_icons = (CircleImageView) findViewById(R.id.grid_item_i);

		ib_next_step = (TextView) findViewById(R.id.im_ib_next_step);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rl_improve_name = (RelativeLayout) findViewById(R.id.rl_improve_name);
		et_improve_name = (EditText) findViewById(R.id.et_improve_name);

		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);

		// 设置年龄选择
		TextView twenty = (TextView) findViewById(R.id.tv_improve_20);
		// Each button's index matches its position in the list plus one, which updateAgeText
		// relies on.
		twenty.setOnClickListener(genAgeTextOnclick(1));
		mAgeTextViewList.add(twenty);

		TextView thirty = (TextView) findViewById(R.id.tv_improve_30);
		thirty.setOnClickListener(genAgeTextOnclick(2));
		mAgeTextViewList.add(thirty);

		TextView forty = (TextView) findViewById(R.id.tv_improve_40);
		forty.setOnClickListener(genAgeTextOnclick(3));
		mAgeTextViewList.add(forty);

		TextView fifty = (TextView) findViewById(R.id.tv_improve_50);
		fifty.setOnClickListener(genAgeTextOnclick(4));
		mAgeTextViewList.add(fifty);

		// 以下初始化监听
		ib_next_step.setOnClickListener(this);
		iv_icons.setOnClickListener(this);
		rl_improve_name.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_man) {
					// Switching sex also switches the default picture; a picture taken or the
					// account's own stays the one shown and saved.
					iv_icons.setBackgroundResource(R.drawable.improve_man);
					if (mPhotoType < 2) {
						mPhotoType = 1;
					}
					// Any checked id other than rb_man is treated as woman.
					mSexIndex = 1;
				} else {
					iv_icons.setBackgroundResource(R.drawable.improve_woman);
					if (mPhotoType < 2) {
						mPhotoType = 0;
					}
					mSexIndex = 2;
				}
			}
		});

		initState();
	}

	private void initState() {
		// A sex of 1 checks man and any other value checks woman; when this changes the checked
		// button, the group listener runs and sets mSexIndex and the default picture.
		if (userInfo.getSex() == 1) {
			rb_man.setChecked(true);
		} else {
			rb_woman.setChecked(true);
		}

		et_improve_name.setText(userInfo.getUname());
		Editable etext = et_improve_name.getText();
		// Puts the cursor after the prefilled name.
		Selection.setSelection(etext, et_improve_name.length());

		// A stored age outside 1 to 4 highlights no button but is still kept in mAgeIndex and
		// submitted.
		updateAgeText(userInfo.getAge());

		String imageUrl = userInfo.getImage();
		if (TextUtils.isEmpty(imageUrl)) {
			mPhotoType = 0;
		} else {
			imageUrl = ImagePathUtils.formatImageUrlPath(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, iv_icons, options);
			// Type 3 makes commitData reuse the stored URL without uploading anything.
			mPhotoType = 3;
		}
	}

	/**
	 * Records the age and restyles every button; for age 3 the button at index 2 gets the selected
	 * look and the other three are reset.
	 */
	private void updateAgeText(int age) {
		mAgeIndex = age;
		for (int i = 0; i < mAgeTextViewList.size(); i++) {
			TextView tv = mAgeTextViewList.get(i);
			if (age == i + 1) {
				tv.setBackgroundResource(R.drawable.select_age_true);
				tv.setTextColor(getResources().getColor(R.color.pop_menu_blue));
			} else {
				tv.setBackgroundResource(R.drawable.select_age);
				tv.setTextColor(getResources().getColor(R.color.gridView_color));
			}
		}
	}

	/**
	 * Each listener captures its own index, so one factory serves all four buttons.
	 */
	private View.OnClickListener genAgeTextOnclick(final int index) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				updateAgeText(index);
			}
		};
	}

	/**
	 * 提交数据
	 * 
	 * @param imgUrl
	 */
	private void commitData(String imgUrl) {
		// The image URL arrives already resolved; the other fields are read from the form at this
		// moment.
		ll_loading_im.setVisibility(View.VISIBLE);
		utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The user id sent is the cached user's cid as a decimal string.
		improveBean.setUid(Integer.toString(userInfo.getCid()));

		improveBean.setImage(imgUrl);
		String useName = et_improve_name.getText().toString().trim();
		improveBean.setUname(useName);
		improveBean.setAge(mAgeIndex);
		improveBean.setSex(mSexIndex);
		// The whole profile travels as one JSON string in the "params" field; if serialization
		// throws, the request still goes out with only the token fields.
		try {
			String string = JsonUtil.getString(improveBean);
			values.add(new BasicNameValuePair("params", string));
			LogUtils.d("ImproveActivity", "string = " + string);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// Appending an empty string turns the token mark into a string value.
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark() + ""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		ll_loading_im.setVisibility(View.VISIBLE);
		// Form POST to the profile edit endpoint, with the outcome delivered to the callback
		// below.
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/newuser/editMyInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("ImproveActivity", "error : " + arg1);
						// Re-enables submission so the user can retry; the cached user is left
						// unchanged.
						ib_next_step.setEnabled(true);
						ll_loading_im.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Both outcomes of a delivered response re-enable the button and hide the
						// spinner.
						ib_next_step.setEnabled(true);
						ll_loading_im.setVisibility(View.GONE);
						String result = arg0.result;
						Log.e(TAG, result + "成功");
						try {
							Entity entity = Entity.parse(result);
							if (entity.isOK()) {
								ll_loading_im.setVisibility(View.GONE);
								// Copies the submitted values into the application's user object
								// and sets the improve handle to 2.
								UserEntity userInfo = UILApplication.getInstance().getUserInfo();
								userInfo.setSex(improveBean.getSex());
								userInfo.setUname(improveBean.getUname());
								userInfo.setAge(improveBean.getAge());
								userInfo.setImage(improveBean.getImage());
								userInfo.setImproveHandle(2);
								// The user is written to the cache and then read back, so the
								// event below carries the reloaded object.
								UserInfoCacheManager.writeUserInfo(ImproveActivity.this, userInfo);
								UILApplication.getInstance().readUserInfo();
								EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), "12");

								// Opens the main tab screen with argument 2 and closes this one so
								// back does not return here.
								MainTabActivity.startAction(ImproveActivity.this, 2);
								finish();
							} else if (entity.getResultCode() == 102) {
								GenericDataManager.tryLogin(ImproveActivity.this);
							}
						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.im_ib_next_step:
			commitData();
			break;
		case R.id.grid_item_i:
			// Shows the camera or gallery popup at the bottom centre of the container;
			// photoListener handles the choice.
			picWindows = new SelectPicPopupWindow(this, photoListener);
			picWindows.showAtLocation((View) findViewById(R.id.ll_improve_popupwindow), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Disables the button first so a second tap cannot submit twice; it comes back on only in
	 * commitData's callbacks.
	 */
	private void commitData() {
		LogUtils.d(tag, "commitData() mPhotoType = " + mPhotoType);

		ib_next_step.setEnabled(false);

		// The account's existing URL is submitted directly; every other source is turned into a
		// file and uploaded first.
		if (mPhotoType == 3) {
			commitData(userInfo.getImage());
		} else {
			String imagePath = "";
			switch (mPhotoType) {
			case 0:
				// The default avatar drawable is decoded and saved as a file so it can be uploaded
				// like a picked picture.
				imagePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.improve_woman));
				break;
			case 1:
				imagePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.improve_man));
				break;
			case 2:
				imagePath = mCustomerImagePath;
				break;
			default:
				break;
			}
			// Upload success or failure both end in commitData(String), with the URL or an empty
			// string.
			upLoadImage(imagePath);
		}
	}

	// 拍照选择
	private void doTakePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The file is named from the current time to the second.
			file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		} else {
			file = new File(getPhotoFileName());
		}
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full photo to the file instead of returning it,
		// and the result comes back as request 101.
		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(camera_intent, 101);
	}

	// 从相册中选择
	@SuppressLint("SdCardPath")
	private void doPickPhotoFromGallery() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The temporary file name includes a clock reading so repeated picks write to
			// different files.
			sdCardFile = new File(Environment.getExternalStorageDirectory(),
					"tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		} else {
			sdCardFile = new File("tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		}
		this.intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The crop extras ask the picker to return a square cropped image of crop pixels per side
		// written to sdCardFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdCardFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", crop); // 输出图片大小
		intent.putExtra("outputY", crop);
		startActivityForResult(intent, PHOTO_DATA); // 打开相册
	}

	private View.OnClickListener photoListener = new View.OnClickListener() {
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Dismisses the popup before dispatching so it does not stay over the camera or
			// gallery screen.
			picWindows.dismiss();
			switch (v.getId()) {
			case R.id.rl_photo:
				doTakePhoto();
				break;
			case R.id.rl_mobile_picture:
				doPickPhotoFromGallery(); // 从相册中去获取
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is emitted as literal text; one-second resolution means two captures
		// within the same second share a name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String fileName = null;
		Bitmap mImageBitmap = null;
		// Cancelled or failed results are ignored here but still passed to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// This is the first step for the camera. The full photo is written to file, then
			// passed to the system crop, which returns under CAMERA_DATA.
			case 101: // 相机的结果
				if (file != null) {
					startPhotoZoom(Uri.fromFile(file));
				}
				break;
			case CAMERA_DATA:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The cropper returns the bitmap in the extras under "data" because
					// startPhotoZoom set return-data.
					Bundle extras = data.getExtras();
					Uri originalUri = data.getData(); // 获得图片的uri
					if (extras != null) {
						Bitmap bm = extras.getParcelable("data");
						if (bm != null) {
							// Scales to a fifth on each side for the preview, so a 300 by 300 crop
							// shows at 60 by 60, while the unscaled bitmap is saved.
							Bitmap newBit = ImageTools.zoomBitmap(bm, bm.getWidth() / 5, bm.getHeight() / 5);
							if (newBit != null) {
								fileName = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bm);
								mCustomerImagePath = fileName;
								iv_icons.setImageBitmap(newBit);
								mPhotoType = 2;
							}
						}

					}
				}
				break;
			case PHOTO_DATA: // 相册
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data != null ? data.getData() : null;
				try {
					// Reads the crop the picker wrote; in this branch the scaled bitmap is both
					// shown and saved, so a 300 pixel crop is stored at 60 by 60.
					mImageBitmap = NBSBitmapFactoryInstrumentation.decodeFile(sdCardFile.getAbsolutePath());
					if (mImageBitmap != null) {
						Bitmap newBit = ImageTools.zoomBitmap(mImageBitmap, mImageBitmap.getWidth() / 5,
								mImageBitmap.getHeight() / 5);
						if (newBit != null) {
							fileName = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(newBit);
							mCustomerImagePath = fileName;
							iv_icons.setImageBitmap(newBit);
							mPhotoType = 2;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传图片
	 * 
	 * @param picPath
	 *            图片路径
	 */
	private void upLoadImage(String picPath) {
		LogUtils.d(tag, "upLoadImage picPath = " + picPath);
		// An empty path stops here with no request and no callback.
		if (TextUtils.isEmpty(picPath)) {

			return;
		}
		ll_loading_im.setVisibility(View.VISIBLE);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The length field carries the file size in bytes.
		values.add(new BasicNameValuePair("length", new File(picPath).length() + ""));
		params.addBodyParameter("file", new File(picPath));
		params.addBodyParameter(values);
		// The upload URL comes from MobileType with argument 1.
		String url = MobileType.getInstance(getApplicationContext()).setUpdateUrl(1);
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				LogUtils.d(tag, "上传图片:" + json);
				try {
					GetUrlRes res = JsonUtil.getJson(GetUrlRes.class, json);
					int ret = res.getRet();
					// Only a return code of 0 with a non-empty URL submits that URL; every other
					// response submits an empty image.
					if (ret == 0) {
						String imgUrl = res.getUrl();
						if (!TextUtils.isEmpty(imgUrl)) {
							commitData(imgUrl);
							return;
						}
					}
					commitData("");
				} catch (HttpException e) {
					e.printStackTrace();
					commitData("");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed upload still submits the profile, with an empty image.
				commitData("");
			}

		});
	}

	// 对图片数据进行裁剪，执行效果是跳转到系统剪裁页面剪裁
	@SuppressWarnings("deprecation")
	public void startPhotoZoom(Uri uri) {
		// Asks the system cropper for a square 300 by 300 image returned in the result's extras
		// under "data", which the CAMERA_DATA branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 这些参数表示宽和高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);// 最终裁剪后图片的大小
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_DATA);
	}

	/**
	 * Starts the screen without extras; everything it shows comes from the application's cached
	 * user.
	 */
	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, ImproveActivity.class);
		ctx.startActivity(intent);
	}

}
