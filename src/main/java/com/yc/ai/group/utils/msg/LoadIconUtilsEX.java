/*
 * Provides the same icon-loading flow as LoadIconUtils for message-list holders, with
 * accept-message holders typed as AcceptMsgLayout.AcceptHolder. Circle-list responses are appended
 * to the shared msgResults list and then applied to the holder through a Handler message with what
 * 123. User lookups write the shared infos field, which the user-icon loaders read. Both
 * circle-info loaders build HttpUtils with its no-argument constructor instead of the 8000 ms
 * timeout used elsewhere. An image is loaded only when its URL is non-empty and contains "http";
 * otherwise a bundled drawable is shown.
 */
package com.yc.ai.group.utils.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.group.adapter.MineMsgAdapter;
import com.yc.ai.group.jsonreq.JsonUtil;
import com.yc.ai.group.jsonres.GroupMsg;
import com.yc.ai.group.jsonres.GroupMsgResult;
import com.yc.ai.group.jsonres.TLZListResult;
import com.yc.ai.group.jsonres.TLZMsgs;
import com.yc.ai.group.jsonres.userInfo.UserInfo;
import com.yc.ai.group.view.msg_list.AcceptMsgLayout;
import com.yc.ai.topic.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Title: LoadIconUtilsEX.java
 * @Package com.yc.ai.group.utils.msg
 * @Description: 信息列表中的头像显示器
 */
public class LoadIconUtilsEX {
    /** 结果列表*/
    List<TLZListResult> msgResults;
    /**
     * Context used for image loads, kept from the first getInstance call.
     */
    private Context context;
    /**
     * Display options passed to every ImageUtils call in this class.
     */
    private DisplayImageOptions options;
    /**
     * Logs under the same tag as LoadIconUtils, so both classes' output appears together.
     */
    protected static final String tag = "LoadIconUtils";
    private static LoadIconUtilsEX instance;

    /**
     * Sets only the context and an empty result list; it does not build the display options.
     */
    public LoadIconUtilsEX(Context context) {
        this.context = context;
        msgResults = new ArrayList<TLZListResult>();
    }

    /**
     * Lazily creates the shared instance; the context argument matters only on the first call.
     */
    public static LoadIconUtilsEX getInstance(Context context) {
        if (instance == null) {
            instance = new LoadIconUtilsEX(context);
        }
        return instance;
    }

    private void initOptions() {
        // Falls back to default_icon for an empty URI or a failed load, caches in memory and on
        // disk, decodes in RGB_565 with IN_SAMPLE_INT scaling, and fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * @param qid 消息列表qid号
     * @param holders
     * @return 曙光圈列表
     */
    public List<TLZListResult> loadGroupIcons(int qid, int uid, final MineMsgAdapter.MsgViewHolder holders) {
        HttpUtils uitls = new HttpUtils(8000);
        RequestParams params = new RequestParams();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uid", "" + uid));
        values.add(new BasicNameValuePair("qid", "" + qid));
        values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
        values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
        params.addBodyParameter(values);
        // Obtained before sending so the callback can fill in the holder and code, then post it to
        // myHandlers.
        final Message message = myHandlers.obtainMessage();
        uitls.send(HttpRequest.HttpMethod.POST, "https://api.example/newcircle/circleList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.e(tag, result + "resluts");
                TLZMsgs tlzMsgs = null;
                try {
                    tlzMsgs = JsonUtil.getJson(TLZMsgs.class, result);
                    if (tlzMsgs != null && tlzMsgs.getResults() != null) {
                        // Appended and never cleared; the handler reads only the last entry.
                        msgResults.add(tlzMsgs.getResults());
                    }
                    message.obj = holders;
                    message.what = 123;
                    // Hands the holder to handleMessage, case 123.
                    myHandlers.sendMessage(message);
                } catch (HttpException e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Returns the shared list, which at this moment holds only earlier responses, because send
        // returns before the reply.
        return msgResults;
    }
	/**
	 * Shared user lookup result, overwritten by each parsed response and read by loadJSIcons and
	 * loadTYIcons.
	 */
	UserInfo infos;
    /**
	 * 获取用户信息
	 * @param senderId 请求参数
	 */
	public UserInfo getUserInfos(String senderId) {
		HttpUtils utils = new HttpUtils(8000);
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("uid", senderId));
		values.add(new BasicNameValuePair("columns", "uname,image,c_id"));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example/usercenter/getUserColumns", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				// Empty responses keep the previous infos value.
				if (!TextUtils.isEmpty(result)) {
					try {
						infos = JsonUtil.getJson(UserInfo.class, result);
					} catch (HttpException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
		// Returns the field's current value, set by whichever earlier request last completed.
		return infos;
	}
	/** 
	* @Title: loadJSIcons 
	* @param holders
	* @param uid  
	*/ 
	public void loadJSIcons(MineMsgAdapter.TLZReplayHolder holders, String uid) {
		
		// The icon shown reflects the info stored before this call, not the reply for this uid.
		infos = getUserInfos("" + uid);
		
	  	String groupIcon = "";
	                   if (infos != null) {
	               	       groupIcon = infos.getImage();
		  
	                       // Loads only URLs that are non-empty and contain "http"; anything else
	                       // shows jr_tlz_icon.
	                       if (groupIcon != null && !groupIcon.equals("") && groupIcon.contains("http")) {
	                    	   holders.user_icon.setImageResource(R.drawable.default_icon);
	                           ImageUtils.setUniversalImage(context, groupIcon, holders.user_icon, options);
		                    }else {
		                    	holders.user_icon.setImageResource(R.drawable.jr_tlz_icon);
						}
			   }	
	}
	
	/** 
	* @Title: loadTYIcons 
	* @Description: 同意
	* @param acceptHolders
	* @param uid  
	*/ 
	public void loadTYIcons(AcceptMsgLayout.AcceptHolder acceptHolders, String uid) {
		
		// Reads the shared infos again, so it depends on earlier completed lookups in the same way
		// as loadJSIcons.
		infos = getUserInfos("" + uid);
		
	  	String groupIcon = "";
	                   if (infos != null) {
	               	       groupIcon = infos.getImage();
		  
	                       if (groupIcon != null && !groupIcon.equals("") && groupIcon.contains("http")) {
	                    	    acceptHolders.user_icon.setImageResource(R.drawable.default_icon);
	                           ImageUtils.setUniversalImage(context, groupIcon, acceptHolders.user_icon, options);
		                    }else {
		                    	 // group_default_icon is shown when the stored user has no usable
		                    	 // URL; a null infos leaves the view alone.
		                    	 acceptHolders.user_icon.setImageResource(R.drawable.group_default_icon);
						}
			   }	
	}
	public void loadTLZIcons(MineMsgAdapter.MsgViewHolder holders, int qid, int uid) {
		// Starts a request and reads the list at once; the handler sets the icon again after the
		// response.
		List<TLZListResult> results = loadGroupIcons(qid, uid, holders);
		String groupIcon = "";
		if (results !=  null && results.size() > 0) {
			 // The last entry is the most recent response, e.g. index 1 of a two-entry list.
			 groupIcon = results.get(results.size()-1).getImage();
		
				 if (groupIcon != null && !groupIcon.equals("") && groupIcon.contains("http")) {
					 holders.iv_icons.setImageResource(R.drawable.default_icon);
					 ImageUtils.setUniversalImage(context, groupIcon, holders.iv_icons, this.options);
				 }else {
					 holders.iv_icons.setImageResource(R.drawable.group_default_icon);
				 }
		}
				
	}
	public void loadAccepetIcons(final AcceptMsgLayout.AcceptHolder acceptHolders, String qid) {
		// The no-argument constructor uses the library's default timeout rather than 8000 ms.
		com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		Log.e(tag,"qid====="+qid);
		values.add(new BasicNameValuePair("qid",qid));
		values.add(new BasicNameValuePair("tokenMark", UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST,"https://api.example/newcircle/getCircleInfo", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
				   GroupMsg msgs = JsonUtil.getJson(GroupMsg.class, responseInfo.result);
					// Unparseable responses leave the icon unchanged.
					if (msgs == null) 		return;
					GroupMsgResult msgResults = msgs.getResults();
					if (msgResults != null) {
						msgResults.getTitle();
						String images = msgResults.getImage();
						if (images != null && !images.equals("") && images.contains("http")) {
							acceptHolders.user_icon.setImageResource(R.drawable.default_icon);
							// default_icon is shown first, then replaced by the loaded image.
							ImageUtils.setUniversalImage(context, images, acceptHolders.user_icon, options);
						}else {
							acceptHolders.user_icon.setImageResource(R.drawable.group_default_icon);
						}
					}
					
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public void loadEnjoyIcons(final MineMsgAdapter.TLZReplayHolder replayHolders,String qid) {
		// Same request as loadAccepetIcons, but the reply holder gets no placeholder before the
		// image loads.
		com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		Log.e(tag,"qid====="+qid);
		values.add(new BasicNameValuePair("qid",qid));
		values.add(new BasicNameValuePair("tokenMark", "" + UILApplication.getInstance().getTokenMark()));
		values.add(new BasicNameValuePair("token", UILApplication.getInstance().getToken()));
		params.addBodyParameter(values);
		utils.send(HttpRequest.HttpMethod.POST,"https://api.example/newcircle/getCircleInfo", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
				   GroupMsg msgs = JsonUtil.getJson(GroupMsg.class, responseInfo.result);
					if (msgs == null) 		return;
					GroupMsgResult msgResults = msgs.getResults();
					if (msgResults != null) {
						msgResults.getTitle();
						String images = msgResults.getImage();
						if (images != null && !images.equals("") && images.contains("http")) {
							ImageUtils.setUniversalImage(context, images, replayHolders.user_icon, options);
						}else {
							// A result without a usable URL shows group_default_icon.
							replayHolders.user_icon.setImageResource(R.drawable.group_default_icon);
						}
					}
					
				} catch (HttpException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Bound to the Looper of the thread that creates this object, so holder updates run there.
	 */
	private Handler myHandlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 123:
				MineMsgAdapter.MsgViewHolder holders = (MineMsgAdapter.MsgViewHolder) msg.obj;
				String groupIcon = null;
				// An empty list leaves the holder unchanged; otherwise the last entry is used,
				// which may come from another request that completed later.
				if (msgResults != null && msgResults.size() > 0) {
					groupIcon = msgResults.get(msgResults.size()-1).getImage();
					if (groupIcon != null && !groupIcon.equals("") && groupIcon.contains("http")) {
						holders.iv_icons.setImageResource(R.drawable.default_icon);
						ImageUtils.setUniversalImage(context, groupIcon, holders.iv_icons, options);
					}else {
						holders.iv_icons.setImageResource(R.drawable.group_default_icon);
					}
				}	
				break;
			}
		}	
	};
}
