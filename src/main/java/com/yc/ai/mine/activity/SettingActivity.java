/*
 * Drives the settings screen: it shows the user's avatar, the app version name and the cache size,
 * opens sub-pages, clears the cache after a confirm dialog, and fetches a recommendation link
 * before opening it in a detail page. Changing the avatar runs through a chain of activity
 * results. The popup's listener starts either the camera (request 101, then the crop screen with
 * CAMERA_DATA) or the cropping gallery picker (PHOTO_DATA), and onActivityResult turns the result
 * into a shrunken bitmap saved to a local file. That path goes to upLoadImage, which posts the
 * file to an upload host and, on ret 0, hands the returned URL to updateIconToService to record it
 * on the user's profile. The fields file and sdCardFile carry the target image files from the
 * launching method to onActivityResult, and picWindows must be set before photoListener runs.
 */
package com.yc.ai.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.net.GenericDataManager;
import com.yc.ai.common.utils.CacheCalculateUtils;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.NetWorkUtils;
import com.yc.ai.common.widget.CircleImageView;
import com.yc.ai.common.widget.CustomToast;
import com.yc.ai.common.widget.LoadingDialog;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GetUrlRes;
import com.yc.ai.group.popup.SelectPicPopupWindow;
import com.yc.ai.group.sp.SharedPreferenceEdit;
import com.yc.ai.group.utils.FileUtils;
import com.yc.ai.group.utils.ImageTools;
import com.yc.ai.group.utils.MobileType;
import com.yc.ai.group.utils.relogin.ReLogin;
import com.yc.ai.hq.ui.HQToolDetailActivity;
import com.yc.ai.mine.jonres.BaseRes;
import com.yc.ai.mine.jsonreq.EditIcon;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.manager.UserInfoCacheManager;
import com.yc.ai.start.ui.LoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class SettingActivity extends Mine_BaseActivity implements OnClickListener {
	protected static final String TAG = SettingActivity.class.getSimpleName();
	private RelativeLayout rl_news, rl_yjfk, rl_jptj, rl_qqhc, setting_loading, rl_zhgl,rl_icon,rl_hmdgl;
	private CircleImageView iv_icons;
	
	private ImageButton returnback;//返回
	private Intent intent;
	private SelectPicPopupWindow picWindows;
	/**
	 * Request code for the crop screen started by startPhotoZoom; the camera itself is started
	 * with the literal 101.
	 */
	private static final int CAMERA_DATA = 1001;
	/**
	 * Request code for the gallery picker, whose cropped output is written to sdCardFile rather
	 * than returned in the result intent.
	 */
	private static final int PHOTO_DATA = 1002;
	private String databasepath = "/yc/photo/";// 设置文件夹名称
	protected static final String tag = "SettingActivity";
	/**
	 * Set by doTakePhoto before the camera starts and read back on request 101; it stays null
	 * until a camera shot has been started on this instance.
	 */
	private File file;//相机保存在sd中路径
	static final String mSDCard_RootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Assigned just before the gallery intent is sent; onActivityResult decodes this path, not the
	 * Uri in the result.
	 */
	private File sdCardFile;//调取图库选图并剪切的图片文件
	/**
	 * Side in pixels of the square crop the gallery picker is asked for, so 300 requests a 300x300
	 * image.
	 */
	private int crop = 300;
	private UILApplication mApp;
	private DisplayImageOptions options;
	private TextView tv_qqhc,tv_versionCode;
	/**
	 * Created in onCreate and shown only while loadDataToService waits for its response.
	 */
	private LoadingDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settting);
		initView();
		initOptions();
		mApp = (UILApplication) getApplicationContext();
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setLoadText(getResources().getString(R.string.app_entry));
	}
	

	/**
	 * Loads the current user's image URL into the round avatar; the options supply the default
	 * icon while loading, for an empty URL and on failure.
	 */
	private void encho() {
		String icon = UILApplication.getInstance().getUserInfo().getImage();
		ImageLoader.getInstance().displayImage(
				ImagePathUtils.formatImageUrlPath(icon), iv_icons, options);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up an avatar changed while another screen was in front.
		encho();
	}
	
	private void initOptions() {
		// RGB_565 drops the alpha channel and uses two bytes per pixel, and IN_SAMPLE_INT decodes
		// at an integer reduction factor, which keeps the avatar bitmap small;
		// resetViewBeforeLoading clears the previous image first.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
	}

	private void initView() {
		iv_icons = (CircleImageView) findViewById(R.id.iv_icons);
		returnback = (ImageButton) findViewById(R.id.ib_return_back);
		rl_zhgl = (RelativeLayout) findViewById(R.id.zhgl);
		rl_yjfk = (RelativeLayout) findViewById(R.id.rl_yjfk);
		rl_news = (RelativeLayout) findViewById(R.id.news);
		tv_versionCode = (TextView) findViewById(R.id.version_code);
		rl_icon=(RelativeLayout) findViewById(R.id.rl_icon);


		rl_jptj = (RelativeLayout) findViewById(R.id.rl_jptj);
		rl_qqhc = (RelativeLayout) findViewById(R.id.rl_qqhc);
		setting_loading = (RelativeLayout) findViewById(R.id.setting_loading);
		tv_qqhc = (TextView)findViewById(R.id.tv_qqhc);
		// Shows the current cache size, or an empty label when nothing is cached; the confirm
		// dialog blanks this label again after clearing.
		if(CacheCalculateUtils.isExistCache()){
			tv_qqhc.setText(CacheCalculateUtils.calculateCacheSize());
		}else{
			tv_qqhc.setText("");
		}
		rl_jptj.setOnClickListener(this);
		rl_qqhc.setOnClickListener(this);
		// Reads the versionName of this app's own package; if the lookup fails, the label keeps
		// whatever text the layout gives it.
		try {
			PackageInfo info = getApplicationContext().getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(), 0);
			String code = info.versionName;
			tv_versionCode.setText("版本号:" + code);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		rl_news.setOnClickListener(this);
		rl_yjfk.setOnClickListener(this);
		rl_zhgl.setOnClickListener(this);
		returnback.setOnClickListener(this);
		rl_icon.setOnClickListener(this);
		
	}
	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_return_back:
			finish();
			break;
		case R.id.zhgl:
			// Visitors are sent to the login screen instead of account management.
			if(UILApplication.getInstance().isVisitor()){
				LoginActivity.startAction(this, true, 9);
			}else{
				intent = new Intent(getApplicationContext(), ZHGLActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_icon:
			// A new popup is built on each tap and stored in picWindows so photoListener can
			// dismiss it; it appears at the bottom centre of the root layout.
			picWindows=new SelectPicPopupWindow(this, photoListener);
			picWindows.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			
			break;
		case R.id.news:
			intent = new Intent(getApplicationContext(),
					NewsNotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yjfk:
			intent = new Intent(getApplicationContext(), YJFKActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_jptj:
			loadDataToService();
			break;
		case R.id.rl_qqhc:
			View viewDia = LayoutInflater.from(this).inflate(
					R.layout.clear_cache, null);
			final Dialog dialog = new AlertDialog.Builder(this).create();
			// show() comes before setting the content view because AlertDialog installs its own
			// layout when first shown, and that layout would replace a view set earlier.
			dialog.show();
			dialog.getWindow().setContentView(viewDia);
			Button mCannel = (Button) viewDia.findViewById(R.id.bt_cannel);
			Button mSure = (Button) viewDia.findViewById(R.id.bt_sure);
			mCannel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing runs on this click's thread between showing and hiding the overlay;
					// the cache is cleared only when one exists, and the size label is blanked
					// afterwards.
					setting_loading.setVisibility(View.VISIBLE);
					if(CacheCalculateUtils.isExistCache()){
						CacheCalculateUtils.clearCache();
					}
					dialog.dismiss();
					setting_loading.setVisibility(View.GONE);
					CustomToast.showToast("清除完成");
					tv_qqhc.setText("");
				}
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts only the common parameters. On a response whose code is 100, it opens fin_url in
	 * HQToolDetailActivity, passing 3 and a fixed title.
	 */
	private void loadDataToService() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.addAll(GenericDataManager.getCommonParams());
		params.addBodyParameter(values);
		mProgressDialog.show();
		utils.send(HttpRequest.HttpMethod.POST, "http://api.example/apply_img/ficRecom", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// flag stays false for any code other than 100 and for malformed or
						// incomplete JSON, so no page opens in those cases.
						boolean flag = false;
						String url = null;
						JSONObject object;
						try {
							object = new JSONObject(result);
							String code = object.getString("code");
							if (code.equals("100")) {
								flag = true;
								url = object.getString("fin_url");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Navigation happens only if the loading dialog is still showing, so a
						// response that arrives after the dialog has gone opens nothing.
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
							if (flag) {
								HQToolDetailActivity.startAction(SettingActivity.this,
										3, url,"精品推荐");
							}
						}
					}
				});
	}
	
	private void doTakePhoto() {
		// The photo goes to the root of external storage under a timestamped name. EXTRA_OUTPUT
		// makes the camera save the full image there, so the result is found through file rather
		// than through the returned intent.
		file = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// 101 is the camera's request code; onActivityResult passes its photo on to the crop
		// screen.
		startActivityForResult(intent, 101);
	}

	@SuppressLint("SdCardPath")
    private void doPickPhotoFromGallery() {
        //设置最终选择的照片的位置和名字
        sdCardFile = new File("/mnt/sdcard/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
    	intent = new Intent(Intent.ACTION_PICK);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                "image/*");  
        // The output and crop extras ask a crop-capable picker for a 1:1 crop of crop by crop
        // pixels, written to sdCardFile.
        intent.putExtra("output", Uri.fromFile(sdCardFile));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", crop);// 输出图片大小
        intent.putExtra("outputY", crop);
        startActivityForResult(intent, PHOTO_DATA);  
    }
	
	@SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling and only reach the superclass.
        if (resultCode == RESULT_OK) {
                switch (requestCode) {
                case 101://相机返回
                	// file is null when doTakePhoto has not run on this instance; the photo then
                	// never reaches the crop step.
                	if(file!=null){
                		startPhotoZoom(Uri.fromFile(file));
                	}
                    break;
                    //裁剪返回
	                case CAMERA_DATA:
	                    // The cropped bitmap arrives in the data extra because startPhotoZoom asks
	                    // for return-data; it is handled only while external storage is mounted.
	                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	                        Bundle bundle = data.getExtras();
	                        if(bundle != null){
	                        Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
	                        if(bitmap!=null){
	                            // Scales each side to one fifth, so a 300x300 crop gives 60x60;
	                            // the copy only decides whether the save and upload go ahead.
	                            Bitmap bitmapCopy = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
	                            if (bitmapCopy != null) {
	                            	// The saved file path is both uploaded and stored in
	                            	// preferences as the local avatar path.
	                            	String url = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmap);
	                            	upLoadImage(url);
	                            	SharedPreferenceEdit.saveMineIcon(getApplicationContext(),url);
	                            }
	                        }
	                        }
	                    }
	                    break;
	                    //图库返回
	                case PHOTO_DATA:
	                    ContentResolver resolver = getContentResolver();
	                    Uri originalUri = data != null ? data.getData() : null;
	                    Bitmap bitmap;
	                    try {
	                    	// decodeFile yields null when the picker wrote nothing to sdCardFile.
	                    	// Any exception here, such as sdCardFile being null, is caught and the
	                    	// result is dropped.
	                    	bitmap = BitmapFactory.decodeFile(sdCardFile.getAbsolutePath());
	                    	FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmap);
	                    	if (bitmap != null) {
		                        // As on the camera path, each side is cut to one fifth, so 300x300
		                        // becomes 60x60, and this smaller copy is the one saved and
		                        // uploaded.
		                        Bitmap bitmapCopy = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 5,
		                                bitmap.getHeight() / 5);
		                        if (bitmapCopy != null) {
		                       	 String url = FileUtils.getInstance(getApplicationContext()).saveImageForMobile(bitmapCopy);
		                       	 upLoadImage(url);
		                        }
	                        }
						} catch (Exception e) {
							e.printStackTrace();
						}
	                   
	                    break;
                }

                } 
        super.onActivityResult(requestCode, resultCode, data);
        }
	/**
	 * 跟服务器找交互,上传新拍的头像 方法说明
	 */
	private void updateIconToService(final String url,int uID,final String cachePath) {
		// Second step of the avatar change: it sends url, the remote address, wrapped with the uid
		// as JSON in the params field, together with the token pair. cachePath is the local file
		// that is shown and remembered on success.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		EditIcon icon = new EditIcon();
		icon.setUid(Integer.toString(mApp.getUid()));
		icon.setImage(url);
		Log.e("url",url+"_80x80_c.png");
		String toJson=null;
		try {
			// If serialising fails, toJson stays null and the request is still sent.
			toJson = JsonUtil.getString(icon);
		} catch (HttpException e1) {
			e1.printStackTrace();
		}
		Log.e("url",url);
		Log.e("uid",mApp.getUid()+"");
		values.add(new BasicNameValuePair("params", toJson));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance()
				.getTokenMark()+""));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance()
				.getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/editMyPic", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						BaseRes baseList;
						try {
							baseList = JsonUtil.getJson(BaseRes.class,result);
							// On code 100 the avatar is shown from the local file at once. The
							// user entity gets the remote URL, is persisted twice and reloaded
							// into the application, and the refreshed user is posted on the event
							// bus under tag 12 for other screens.
							if (baseList.getCode().equals("100")) {
								CustomToast.showToast("保存成功");
								ImageLoader.getInstance().displayImage("file://"+cachePath, iv_icons);
								UserEntity info = UILApplication.getInstance().getUserInfo();
								info.setImage(url);
								info.save(SettingActivity.this);
								UserInfoCacheManager.writeUserInfo(SettingActivity.this,info);
								UILApplication.getInstance().readUserInfo();
								//保存本地
								SharedPreferenceEdit.saveMineIcon(getApplicationContext(),cachePath);
								EventBus.getDefault().post(UILApplication.getInstance().getUserInfo(), "12");
							}else{
								// Any other code resets the avatar background to the default icon,
								// and code 102 also starts a re-login through ReLogin.
								iv_icons.setBackgroundResource(R.drawable.default_icon);
								if(!TextUtils.isEmpty(baseList.getCode())){
									if(baseList.getCode().equals("102")){
										ReLogin.getInstance(getApplicationContext());
										ReLogin.tryLogin(SettingActivity.this);
									}
								}
								
							}
						} catch (HttpException e) {
							e.printStackTrace();
							CustomToast.showToast("保存没成功，请重试");
						}
					}

					@Override
					public void onFailure(
							HttpException error,
							String msg) {
						iv_icons.setBackgroundResource(R.drawable.default_icon);
						CustomToast.showToast("保存没成功，请重试");
					}
		});
	}
	/**
	 * 上传头像图片 方法说明
	 * @param picPath
	 */
	private void upLoadImage(final String picPath) {
		// First step of the avatar change: without a network only a toast is shown, and an empty
		// path is ignored with no message.
		boolean isNetAvctive = NetWorkUtils.checkNet(this);
		if (!isNetAvctive) {
			CustomToast.showToast(R.string.close_net_connect);
		}else{
			if(!TextUtils.isEmpty(picPath)){
				HttpUtils mHttpUtils=new HttpUtils();
				// 请求参数
				RequestParams params = new RequestParams();
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				// The file's byte length is sent in a length field, alongside the multipart file
				// part and the token pair.
				values.add(new BasicNameValuePair("length", new File(picPath)
						.length()+""));
				values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance()
						.getTokenMark()+""));
				values.add(new BasicNameValuePair("token", UILApplication.getInstance()
						.getToken()));
				params.addBodyParameter("file", new File(picPath));
				params.addBodyParameter(values);
				// 启动异步线程框架
				// 请求地址,参数的封装
				String reqUrl = MobileType.getInstance(
						getApplicationContext())
						.setUpdateUrl(1);
				// 请求
				mHttpUtils.send(HttpRequest.HttpMethod.POST, reqUrl, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								CustomToast.showToast("保存没成功，请重试");
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String url = responseInfo.result;
								GetUrlRes urlRes;
								try {
									urlRes = JsonUtil
											.getJson(GetUrlRes.class, url);
									// A ret of 0 with a non-empty url means the host stored the
									// file; that URL is saved to preferences and passed, with
									// picPath, to updateIconToService. Any other ret ends the flow
									// with no message.
									if (urlRes.getRet() == 0) {
										String getUrl = urlRes.getUrl();
										if (!TextUtils.isEmpty(getUrl)) {
											SharedPreferenceEdit.saveUserImageUrls(
													getApplicationContext(), getUrl);
											updateIconToService(getUrl, mApp.getUid(),picPath);
										}
									}
								} catch (HttpException e) {
									e.printStackTrace();
									CustomToast.showToast("保存没成功，请重试");
								}
							}
						});
			}
		}
	
	}

	/**
	 * Opens the system crop action on the camera photo for a 1:1, 300x300 crop. return-data puts
	 * the bitmap itself in the result, which onActivityResult reads under CAMERA_DATA.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAMERA_DATA);
	}
	//监听
	private OnClickListener photoListener=new OnClickListener() {//点击头像处夹具监听
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either choice runs, so picWindows must already have
			// been set by the rl_icon click.
			picWindows.dismiss();
			switch (v.getId()) {
			case R.id.rl_photo:

				doTakePhoto();

				break;
			case R.id.rl_mobile_picture:
				doPickPhotoFromGallery();
				break;
			default:
				break;
			}
		}
	};

}
