/*
 * Builds a profile side-menu panel: it inflates vw_introduce, fills a header from the app's
 * current user, and shows ten item rows that each open a screen when tapped. The constructor runs
 * findView first, because it fills mDetailHolderList, and then initView, which labels those
 * holders. The order of the findViewForItem calls fixes each row's index, and the same index
 * drives the click switch and fillData. fillData later pushes counts and visibility flags from an
 * IntroductInfoEntity. Login and image-update events arriving through EventBus refresh only the
 * header, and mRegistered keeps EventBus registration paired across attach and detach.
 */
package com.yc.ai.mine.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yc.ai.R;
import com.yc.ai.UILApplication;
import com.yc.ai.common.app.EventBusTagConstant;
import com.yc.ai.common.utils.ImagePathUtils;
import com.yc.ai.common.utils.LogUtils;
import com.yc.ai.mine.activity.FineRecommendActivity;
import com.yc.ai.mine.activity.MineCollectionActivity;
import com.yc.ai.mine.activity.MineFansActivity;
import com.yc.ai.mine.activity.MineGZActivity;
import com.yc.ai.mine.activity.MineIntroduceActivity;
import com.yc.ai.mine.activity.MineTLZActivity;
import com.yc.ai.mine.activity.Mine_SCActivity;
import com.yc.ai.mine.activity.Mine_TWActivity;
import com.yc.ai.mine.activity.Mine_TZActivity;
import com.yc.ai.mine.activity.SettingActivity;
import com.yc.ai.mine.bean.IntroductInfoEntity;
import com.yc.ai.start.bean.UserEntity;
import com.yc.ai.start.ui.LoginActivity;
import com.yc.ai.start.ui.MoneyActivity;
import com.yc.ai.start.ui.RegisterActivity;
import com.yc.ai.start.ui.SportActivity;
import com.yc.ai.start.ui.WonderfulSportActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class IntroduceView extends LinearLayout {

	private static final String tag = "IntroduceView";

	private Context mctx;
	
	private SignViewHolder mSignHolder;

	private VisitorViewHolder mVisitorHolder;
	
	/**
	 * Holds one holder per row, in findView order, so index 0 is introduct_item1 and index 9 is
	 * introduct_item10; initView, fillData and the click listeners all depend on this order.
	 */
	private List<DetailViewHolder> mDetailHolderList = new ArrayList<DetailViewHolder>();
	
	/**
	 * Shared by both avatar ImageViews: default_icon shows while loading, on failure and for an
	 * empty URI, and resetViewBeforeLoading clears the old picture first. RGB_565 uses two bytes
	 * per pixel instead of the four of ARGB_8888.
	 */
	private DisplayImageOptions options;

	private LinearLayout mLLSetting; 
	
	private LinearLayout mLLRecommend;
	
	private String url = "";
	
	/**
	 * The divider is shown or hidden together with the wallet row, index 9, in fillData.
	 */
	private View mViewWalletDevider;

	/**
	 * True while this view is subscribed, so that the constructor and onAttachedToWindow never
	 * register twice, and a view that is detached and then attached again subscribes again.
	 */
	private boolean mRegistered = false;

	public IntroduceView(Context context) {
		super(context);
		mctx = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.vw_introduce, this);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).showImageOnLoading(R.drawable.default_icon).resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		findView();
		initView();
		// Registering in the constructor lets the view receive events even before it is attached;
		// the flag then makes the first onAttachedToWindow skip its own registration.
		EventBus.getDefault().register(this);
		mRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only true after an earlier detach unregistered the view.
		if (!mRegistered) {
			EventBus.getDefault().register(this);
			mRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach stops EventBus from holding this view and calling fillPersonInfo
		// on a view that is no longer shown.
		if (mRegistered) {
			EventBus.getDefault().unregister(this);
			mRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Sets placeholder state before any data arrives: every row gets the count "(0)", and rows 0
	 * to 6 get their icon and label. Rows 7 and 8 stay hidden until fillData turns them on. Index
	 * 9 matches no case, so it keeps only "(0)" until fillData sets it up. If the list were empty,
	 * the loop would do nothing.
	 */
	private void initView() {
		for(int i = 0 ;i < mDetailHolderList.size() ; i++) {
			DetailViewHolder item = mDetailHolderList.get(i);
			item.tvItemCount.setText("(0)");
			switch (i) {
			case 0:
				item.ivIcon.setImageResource(R.drawable.left_menu_guanzhu);
				item.tvItemName.setText("我的关注");
				break;
			case 1:
				item.ivIcon.setImageResource(R.drawable.left_menu_fensi);
				item.tvItemName.setText("我的粉丝");
				break;
			case 2:
				item.ivIcon.setImageResource(R.drawable.left_menu_fatie);
				item.tvItemName.setText("我的发帖");
				break;
			case 3:
				item.ivIcon.setImageResource(R.drawable.left_menu_tiwen);
				item.tvItemName.setText("我的提问");
				break;
			case 4:
				item.ivIcon.setImageResource(R.drawable.left_menu_taolunzu);
				item.tvItemName.setText("我的讨论组");
				break;
			case 5:
				item.ivIcon.setImageResource(R.drawable.left_menu_wenzhang);
				item.tvItemName.setText("收藏的文章");
				break;
			case 6:
				item.ivIcon.setImageResource(R.drawable.left_menu_shipin);
				item.tvItemName.setText("收藏的直播间");
				break;
			case 7:
				item.ivIcon.setImageResource(R.drawable.left_menu_jingcaihuodong);
				// The count is hidden for good, and the whole row is hidden only until fillData
				// sees activitying or awarding equal to 1.
				item.tvItemCount.setVisibility(View.GONE);
				item.rootView.setVisibility(View.GONE);
				break;
			case 8:
				item.ivIcon.setImageResource(R.drawable.left_menu_award);
				item.tvItemCount.setVisibility(View.GONE);
				item.rootView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Looks up the header views for both states, builds the ten row holders and attaches the fixed
	 * click handlers. It must run before initView and before any fillData call, since both of
	 * those read the holders.
	 */
	private void findView() {
		mSignHolder = new SignViewHolder();
		mSignHolder.llSignUserInfo = (LinearLayout) findViewById(R.id.introduce_ll_user_info1);
		mSignHolder.ivSignIcon = (ImageView) findViewById(R.id.introduct_sign_iv_icon);
		mSignHolder.ivSignGenderType = (ImageView) findViewById(R.id.introduct_sign_iv_gender_type);
		mSignHolder.tvSignName = (TextView) findViewById(R.id.introduct_sign_iv_name);
		mSignHolder.tvSignAuthType = (TextView) findViewById(R.id.introduct_sign_iv_auth_type);
		mSignHolder.tvSignCity = (TextView) findViewById(R.id.introduct_sign_iv_city);
		mSignHolder.tvSignDesc = (TextView) findViewById(R.id.introduct_sign_tv_desc);

		mVisitorHolder = new VisitorViewHolder();
		mVisitorHolder.rlVisitorUserInfo = (RelativeLayout) findViewById(R.id.introduce_ll_visitor_info);
		mVisitorHolder.btnLogin = (Button) findViewById(R.id.introduct_visitor_btn_login);
		mVisitorHolder.btnReg = (Button) findViewById(R.id.introduct_visitor_btn_reg);
		mVisitorHolder.ivVisitorIcon = (ImageView) findViewById(R.id.introduct_visitor_iv_icon);
		mVisitorHolder.tvVisitorName = (TextView) findViewById(R.id.introduct_visitor_iv_name);
		
		// Each call appends one holder, and the list's size at the moment of the call becomes that
		// row's click position.
		findViewForItem(R.id.introduct_item1, mDetailHolderList);
		findViewForItem(R.id.introduct_item2, mDetailHolderList);
		findViewForItem(R.id.introduct_item3, mDetailHolderList);
		findViewForItem(R.id.introduct_item4, mDetailHolderList);
		findViewForItem(R.id.introduct_item5, mDetailHolderList);
		findViewForItem(R.id.introduct_item6, mDetailHolderList);
		findViewForItem(R.id.introduct_item7, mDetailHolderList);
		findViewForItem(R.id.introduct_item8, mDetailHolderList);
		findViewForItem(R.id.introduct_item9, mDetailHolderList);
		findViewForItem(R.id.introduct_item10, mDetailHolderList);
		//我的钱包
		mViewWalletDevider = findViewById(R.id.left_menu_wallet_devider);
		
		mLLSetting = (LinearLayout) findViewById(R.id.introduct_setting_container);
		mLLSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every click handler wraps its work between onClickEventEnter and
				// onClickEventExit, so the tracing library sees a matched start and end for each
				// click.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mctx, SettingActivity.class);
				mctx.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		mLLRecommend = (LinearLayout) findViewById(R.id.introduct_recommend_container);
		mLLRecommend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mctx, FineRecommendActivity.class);
				mctx.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// The recommend entry starts hidden; fillData shows it only when grooming equals 1.
		mLLRecommend.setVisibility(View.GONE);

		mSignHolder.llSignUserInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mctx, MineIntroduceActivity.class);
				mctx.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// The visitor header opens the same MineIntroduceActivity as the signed-in header, so
		// tapping either header leads to one screen.
		mVisitorHolder.rlVisitorUserInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mctx, MineIntroduceActivity.class);
				mctx.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		mVisitorHolder.btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				LoginActivity.startAction(mctx , true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		mVisitorHolder.btnReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mctx, RegisterActivity.class);
				mctx.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * Views of one menu row. mPoint is touched only for the wallet row, where fillData hides it.
	 */
	class DetailViewHolder {
		View rootView;
		ImageView ivIcon;
		TextView tvItemName;
		TextView tvItemCount;
		ImageView mPoint;
	}

	class VisitorViewHolder {
		RelativeLayout rlVisitorUserInfo;
		Button btnLogin;
		Button btnReg;
		ImageView ivVisitorIcon;
		TextView tvVisitorName;
	}

	class SignViewHolder {
		LinearLayout llSignUserInfo;
		ImageView ivSignIcon;
		ImageView ivSignGenderType;
		TextView tvSignName;
		TextView tvSignAuthType;
		TextView tvSignCity;
		TextView tvSignDesc;
	}

	/**
	 * Reads list.size() before adding, so the position is zero-based. For example, after three
	 * calls the size is 3, so the fourth row gets position 3 and opens Mine_TWActivity. Each resID
	 * must name a view that contains the four child ids, or the lookups below return null.
	 */
	private void findViewForItem(int resID, List<DetailViewHolder> list) {
		DetailViewHolder viewHolder = new DetailViewHolder();
		View rootView = findViewById(resID);
		rootView.setOnClickListener(genDedailOnclick(list.size()));
		viewHolder.rootView = rootView;
		viewHolder.ivIcon = (ImageView) rootView.findViewById(R.id.introduct_item_iv_icon);
		viewHolder.tvItemName = (TextView) rootView.findViewById(R.id.introduct_item_tv_title);
		viewHolder.tvItemCount = (TextView) rootView.findViewById(R.id.introduct_item_tv_count);
		viewHolder.mPoint = (ImageView) rootView.findViewById(R.id.introduct_item_point);
		list.add(viewHolder);
	}

	/**
	 * Each listener keeps its own pos and picks its destination by that number; a pos outside 0 to
	 * 9 starts nothing but still closes the trace bracket.
	 */
	private View.OnClickListener genDedailOnclick(final int pos) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				switch (pos) {
				case 0:
					Intent intentGZ = new Intent(mctx, MineGZActivity.class);
					mctx.startActivity(intentGZ);
					break;
				case 1:
					Intent intentFS = new Intent(mctx, MineFansActivity.class);
					mctx.startActivity(intentFS);
					break;
				case 2:
					// Adding "" turns the numeric uid into a String; a uid of 42 is passed as
					// "42".
					Mine_TZActivity.startAction(mctx, UILApplication.getInstance().getUid() + "");
					break;
				case 3:
					Intent intentWT = new Intent(mctx, Mine_TWActivity.class);
					mctx.startActivity(intentWT);
					break;
				case 4:
					Intent intentTL = new Intent(mctx, MineTLZActivity.class);
					mctx.startActivity(intentTL);
					break;
				case 5:
					Intent intentWZ = new Intent(mctx, Mine_SCActivity.class);
					Bundle bundle = new Bundle();
					// Tells Mine_SCActivity, through the "mark" extra, which screen launched it.
					bundle.putString("mark", "MineHostActivity");
					intentWZ.putExtras(bundle);
					mctx.startActivity(intentWZ);
					break;
				case 6:
					Intent intentZBJ = new Intent(mctx, MineCollectionActivity.class);
					mctx.startActivity(intentZBJ);
					break;
				case 7: {
					Intent intent = new Intent(mctx, WonderfulSportActivity.class);
					WonderfulSportActivity.startAction(mctx,WonderfulSportActivity.FROM_RESIDEMENU);
				}
					break;
				case 8:
					SportActivity.startAction(mctx, 1);
					break;
				// The wallet row behaves differently depending on the user's state at the moment
				// of the tap, not at the moment the row was shown.
				case 9:
					//用户如果是游客身份，则需要显示登录界面
					if (UILApplication.getInstance().isVisitor()) {
						// Visitors are sent to login, passing the extra argument 10, instead of to
						// MoneyActivity.
						LoginActivity.startAction(mctx, true , 10);
					} 
					else {
						Intent intent3 = new Intent(mctx , MoneyActivity.class);
						mctx.startActivity(intent3);
					}
					break;
				}
				NBSEventTraceEngine.onClickEventExit();
			}
			
		};		
	}

	/**
	 * Shows either the visitor header or the signed-in header, never both, based on isVisitor().
	 * It fills text from the user entity held by UILApplication, then loads the avatar into the
	 * header that is visible. It reads the state fresh on each call, so callers need not pass a
	 * user.
	 */
	private void fillPersonInfo() {
		UserEntity entity = UILApplication.getInstance().getUserInfo();
		if (UILApplication.getInstance().isVisitor()) {
			mVisitorHolder.rlVisitorUserInfo.setVisibility(View.VISIBLE);
			mSignHolder.llSignUserInfo.setVisibility(View.GONE);
			mVisitorHolder.tvVisitorName.setText(entity.getUname());
		} else {
			mVisitorHolder.rlVisitorUserInfo.setVisibility(View.GONE);
			mSignHolder.llSignUserInfo.setVisibility(View.VISIBLE);
			mSignHolder.tvSignCity.setText(entity.getAreaText());
			mSignHolder.tvSignDesc.setText(entity.getIntroductionText());
			mSignHolder.tvSignName.setText(entity.getUname());
			mSignHolder.tvSignAuthType.setText(entity.getAgeText());
			// Sex 1 shows the male icon and 2 the female icon. Any other value hides the icon.
			mSignHolder.ivSignGenderType.setVisibility(View.VISIBLE);
			if(entity.getSex() == 1)
				mSignHolder.ivSignGenderType.setImageResource(R.drawable.male);
			else if(entity.getSex() == 2){
				mSignHolder.ivSignGenderType.setImageResource(R.drawable.female);
			}
			else{
				mSignHolder.ivSignGenderType.setVisibility(View.GONE);
			}
		}
		// The raw image path from the entity goes through ImagePathUtils for both states, so the
		// URL form is the same whichever ImageView receives it.
		String imageUrl = ImagePathUtils.formatImageUrlPath(entity.getImage());
		if (UILApplication.getInstance().isVisitor()) {
			ImageLoader.getInstance().displayImage(imageUrl, mVisitorHolder.ivVisitorIcon, options);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, mSignHolder.ivSignIcon, options);
		}
	}

	/**
	 * Refreshes the header, shows the recommend entry only when grooming is 1, then walks all ten
	 * rows. Rows 0 to 6 get their labels and counts straight from the entity's getters. For rows 7
	 * to 9, only a flag value of exactly 1 shows the row; any other value hides it.
	 */
	public void fillData(IntroductInfoEntity infoEntity) {
		fillPersonInfo();
		mLLRecommend.setVisibility(infoEntity.getGrooming() == 1 ? View.VISIBLE : View.GONE);
		// The fixed bound of 10 matches the ten findViewForItem calls; with fewer holders, get(i)
		// would throw.
		for (int i = 0; i < 10; i++) {
			DetailViewHolder holder = mDetailHolderList.get(i);
			if (i == 0) {
				holder.tvItemName.setText("我的关注");
				holder.tvItemCount.setText(infoEntity.getMyconcernNum());
			} else if (i == 1) {
				holder.tvItemName.setText("我的粉丝");
				holder.tvItemCount.setText(infoEntity.getConcernNum());
			} else if (i == 2) {
				holder.tvItemName.setText("我的发帖");
				holder.tvItemCount.setText(infoEntity.getMyPasteNum());
			} else if (i == 3) {
				holder.tvItemName.setText("我的提问");
				holder.tvItemCount.setText(infoEntity.getMyQuizNum());
			} else if (i == 4) {
				holder.tvItemName.setText("我的讨论组");
				holder.tvItemCount.setText(infoEntity.getMyCircleNum());
			} else if (i == 5) {
				holder.tvItemName.setText("收藏的文章");
				holder.tvItemCount.setText(infoEntity.getMyFavtimesNum());
			} else if (i == 6) {
				holder.tvItemName.setText("收藏的直播间");
				holder.tvItemCount.setText(infoEntity.getMyFavtimesLiveNum());
			} else if (i == 7) {
				// This row keeps the count that initView hid, so only the label changes here.
				if(infoEntity.getActivitying() == 1) {
					holder.rootView.setVisibility(View.VISIBLE);
					holder.tvItemName.setText("精彩活动");
				}else {
					holder.rootView.setVisibility(View.GONE);
				}
			} else if (i == 8) {
				if(infoEntity.getAwarding()==1) {
					holder.rootView.setVisibility(View.VISIBLE);
					holder.tvItemName.setText("我的奖励");
				}else {
					holder.rootView.setVisibility(View.GONE);
				}
			}else if (i == 9) {
				// Logs the wallet flag under the class tag every time fillData runs.
				LogUtils.e(tag, tag + infoEntity.getWalleting());
				// The wallet row gets its icon and label only here, because initView gives index 9
				// none. The divider is shown and hidden together with the row, so it never sits
				// alone when the wallet is off.
				if (infoEntity.getWalleting() == 1){
					holder.rootView.setVisibility(View.VISIBLE);
					holder.tvItemName.setText("我的钱包");
					holder.tvItemCount.setVisibility(View.GONE);
					holder.mPoint.setVisibility(View.GONE);
					holder.ivIcon.setImageResource(R.drawable.left_menu_money);
					mViewWalletDevider.setVisibility(View.VISIBLE);
				} else{
					holder.rootView.setVisibility(View.GONE);
					mViewWalletDevider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Runs on the main thread for LOGIN_SERVER_SUCC. It ignores the posted entity and re-reads the
	 * user from UILApplication, switching the header from the visitor view to the signed-in view.
	 */
	@Subscriber(mode=ThreadMode.MAIN,tag = EventBusTagConstant.LOGIN_SERVER_SUCC)
	private void onLoginSucc(UserEntity entity) {
		fillPersonInfo();
		
	}

	/**
	 * Handles events posted with the tag "12" on the main thread. Like the login handler, it
	 * ignores the payload and redraws the header, including the avatar.
	 */
	@Subscriber(mode=ThreadMode.MAIN,tag = "12")
	private void onImageUpdate(UserEntity entity) {
		fillPersonInfo();
	}
}
