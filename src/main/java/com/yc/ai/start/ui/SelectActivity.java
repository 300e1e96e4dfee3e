/*
 * Lets the user set a new profile picture, either by taking a photo or by picking one from the
 * gallery. Both routes go through a 1:1 crop at 300 pixels. The cropped image is then saved
 * through FileUtils, its path is recorded with SharedPreferenceEdit, and it is uploaded to the
 * file server. The file URL from the upload is posted to the profile endpoint with the current
 * uid, and on success the local file appears in the round icon view. The nine-cell grid only
 * highlights a tapped cell and holds no selection logic.
 */
package com.yc.ai.start.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.CommandBaseActivity;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.ImageTools;
import com.yc.ai.group.utils.MobileType;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.EditIcon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectActivity extends CommandBaseActivity implements
		OnClickListener {
	protected static final String TAG = "SettingActivity";
	private UILApplication mApp;
	private RelativeLayout rl;
	private GridView gridview;
	private TextView tv_photo, tv_picture;
	private Intent intent;
	/**
	 * file holds the camera output path across the camera round trip and is read in the
	 * request-101 branch; sdCardFile is the gallery crop output, read in the PHOTO_DATA branch.
	 */
	private File file, sdCardFile;
	/**
	 * Crop output size in pixels for the gallery route; startPhotoZoom uses its own literal 300.
	 */
	private int crop = 300;
	private ImageView iv_select_back;
	/**
	 * Request code of the crop started by startPhotoZoom; the camera capture itself uses the
	 * literal 101.
	 */
	private static final int CAMERA_DATA = 1001;
	/**
	 * Request code of the gallery pick-and-crop started by doPickPhotoFromGallery.
	 */
	private static final int PHOTO_DATA = 1002;
	private CircleImageView iv_icons;
	private boolean flag = false;
	static final String mSDCard_RootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static void startAction(Context ctx) {
		Intent intent = new Intent(ctx, SelectActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select);
		mApp = (UILApplication) getApplicationContext();
		initView();
		tv_photo.setOnClickListener(this);
		tv_picture.setOnClickListener(this);
		iv_select_back.setOnClickListener(this);
		gridview.setAdapter(new MyAdapter());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		LayoutParams layoutParams = (LayoutParams) rl.getLayoutParams();
		// The panel is sized from the screen: on a 1080 by 1920 display it becomes 864 by 1344
		// pixels, with the casts dropping any fraction.
		layoutParams.width = (int) (screenWidth * 0.8);
		layoutParams.height = (int) (screenHeigh * 0.7);
		rl.setLayoutParams(layoutParams);

		//网格视图（GridView）显示九个头像
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the tapped cell's background changes; other cells keep theirs and nothing
				// is stored.
				arg1.setBackgroundResource(R.drawable.select_head);
				
			}
		});
	}

	private void initView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		gridview = (GridView) findViewById(R.id.gridview);
		tv_picture = (TextView) findViewById(R.id.tv_picture);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		iv_select_back = (ImageView) findViewById(R.id.iv_select_back);
		iv_icons = (CircleImageView) findViewById(R.id.iv_icons);
	}

	//选择拍照 or 图片 
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_photo:
			doTakePhoto();
			break;
		case R.id.iv_select_back://返回按钮
			finish();
			break;
		case R.id.tv_picture:
			doPickPhotoFromGallery();
			break;
		default:
			break;
		}
	}

    //选择拍照
	private void doTakePhoto() {
		// A timestamped file in the external storage root is passed as EXTRA_OUTPUT, so the camera
		// writes the picture there and the request-101 branch reads it back from that file.
		file = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(file));
		startActivityForResult(camera_intent, 101);
	}

	//选择图片
	@SuppressLint("SdCardPath")
	private void doPickPhotoFromGallery() {
			sdCardFile = new File("/mnt/sdcard/", "tmp_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			// The picker is asked to crop to a 1:1 square of crop pixels and write the result to
			// sdCardFile, which the PHOTO_DATA branch decodes.
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");

			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(sdCardFile));
				intent.putExtra("crop", "true");// 设置裁剪
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", crop);
				intent.putExtra("outputY", crop);
				startActivityForResult(intent, PHOTO_DATA);
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {// 时间
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_, then year, month and day, an
		// underscore, hour, minute and second, then .jpg. Two shots in the same second get the
		// same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip every branch but still reach super.onActivityResult.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				// file is set in doTakePhoto; the captured photo goes straight to the square crop,
				// whose result comes back under CAMERA_DATA.
				if (file != null) {
					startPhotoZoom(Uri.fromFile(file));
				}
				break;
			case CAMERA_DATA:// 拍照直接裁剪
				// The crop returns its bitmap in the "data" extra because startPhotoZoom sets
				// return-data; this branch also needs external storage to be mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap bitmap = bundle.getParcelable("data");
						if (bitmap != null) {
							// A 300 by 300 crop gives a 60 by 60 copy. Only when that copy is
							// created is the returned bitmap saved and uploaded and its path
							// stored.
							Bitmap smallBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
							if (smallBitmap != null) {
								String imagePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmap);
								upLoadImage(imagePath);
								SharedPreferenceEdit.saveMineIcon(getApplicationContext(), imagePath);
							}
						}
					}
				}
				break;
			case PHOTO_DATA:
				getContentResolver();
				try {
					// Decodes the crop written to sdCardFile; any exception, including sdCardFile
					// being unset, is caught and printed so the activity keeps running.
					Bitmap b = NBSBitmapFactoryInstrumentation.decodeFile(sdCardFile.getAbsolutePath());
					FileUtils.getInstance(getApplicationContext()).saveImageForMobile(b);
					if (b != null) {
						// Scaled to one fifth; the scaled copy is then saved, and its path is
						// stored as the icon and uploaded.
						Bitmap smallBitmap = ImageTools.zoomBitmap(b, b.getWidth() / 5, b.getHeight() / 5);
						if (smallBitmap != null) {
							String imagePath = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(smallBitmap);
							SharedPreferenceEdit.saveMineIcon(getApplicationContext(), imagePath);
							upLoadImage(imagePath);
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
	 * 上传图片到文件服务器
	 */
	private void upLoadImage(final String picPath) {
		// A null or empty path skips the upload entirely.
		if (!TextUtils.isEmpty(picPath)) {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			// The multipart body carries the file plus a length field with its size in bytes;
			// File.length reports 0 for a missing file.
			values.add(new BasicNameValuePair("length", ""+new File(picPath).length()));
			params.addBodyParameter("file", new File(picPath));
			params.addBodyParameter(values);
			String fileUrl = MobileType.getInstance(getApplicationContext()).setUpdateUrl(2);
			http.send(HttpMethod.POST, fileUrl, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					GetUrlRes response;
					try {
						response = JsonUtil.getJson(GetUrlRes.class, result);
						// Only ret 0 with a non-empty URL continues: the URL is stored, then sent
						// to the profile endpoint with picPath so the local file can be shown on
						// success.
						if (response.getRet() == 0) {
							String url = response.getUrl();
							if (!TextUtils.isEmpty(url)) {
								SharedPreferenceEdit.saveUserImageUrls(getApplicationContext(),url);
								updateIconToService(url, mApp.getUid(),picPath);
								Log.e(TAG, picPath + "upLoadImage");
							}
						}
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}

	}
	
	/**
	 * 裁剪拍的照片
	 */
	public void startPhotoZoom(Uri uri) {
		// System crop intent with a 1:1 aspect, a 300 by 300 output and return-data, so the bitmap
		// arrives in the result extras read by the CAMERA_DATA branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_DATA);
	}

	/**
	 * Registers the uploaded file URL as the user's picture; the uid sent is taken from the
	 * application object.
	 */
	private void updateIconToService(final String url, int uID, final String localPath) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		EditIcon icon = new EditIcon();
		icon.setUid(Integer.toString(mApp.getUid()));
		icon.setImage(url);
		String json1;
		try {
			json1 = JsonUtil.getString(icon);
			// The EditIcon object is serialised to JSON and sent as a single form field named
			// params.
			values.add(new BasicNameValuePair("params", json1));
			params.addBodyParameter(values);
			http.send(HttpMethod.POST, "http://api.example/usercenter/editMyPic", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							BaseRes res = null;
							try {
								res = JsonUtil.getJson(BaseRes.class, result);
								if (res.getCode().equals("100")) {
									Toast.makeText(getApplicationContext(), "修改成功",
											Toast.LENGTH_SHORT).show();
									ImageLoader
											.getInstance()
											.displayImage("file://"+localPath, iv_icons);
								} else {
									iv_icons.setBackgroundResource(R.drawable.default_icon);
								}
							} catch (HttpException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							iv_icons.setBackgroundResource(R.drawable.default_icon);
						}
					});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * Fixed nine-cell adapter: item and id are both the position, and each cell is the
	  * select_item layout, inflated once and reused with no per-position binding.
	  */
	 class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 9;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SelectActivity.this, R.layout.select_item, null);
			}
			return convertView;
		}
		 
	 }
}
