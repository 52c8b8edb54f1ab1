/*
 * Shows a full-screen creation menu with quick entries for notices, tasks, clock-in and a score
 * report, plus three hot clock-in template cards loaded from the server. onCreate builds the two
 * presenters, and onCreateView wires every view to this class as click listener. onStart sizes the
 * window to behindView, posts run() for the entry animations and the blurred backdrop, and
 * requests the template list. A click sets the shared clockType, authType and clockId fields, then
 * toCreateActivity either opens a create screen for the known class or asks NoticeAuthPresenter
 * for permission, whose callback hands off to ClassAuthUtil. Closing plays a rotate animation
 * whose end dismisses the dialog, and onDismiss recycles the blur bitmap.
 */
package com.renroria.bbteacher.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.NoticeAuthEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.NoticeAuthPresenter;
import com.hhixtech.lib.reconsitution.present.main.NoticeTempPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ImageUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateDetailActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity;
import com.renroria.bbteacher.util.ClassAuthUtil;
import com.renroria.bbteacher.util.NoticeTemplateUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own click listener, as the listener of the close animation, as the Runnable posted
 * to rootView for entry effects, and as the view callback for both presenters.
 */
public class DialogCreator extends DialogFragment implements
		View.OnClickListener, Animation.AnimationListener, Runnable,
		MainContract.INoticeAuthView<NoticeAuthEntity>,MainContract.INoticeTempView<NoticeDetailEntity>{

	private View rootView;

	private ImageView ivBlur;

	private View midView;

	private ImageView ivScoreTag;
	private TextView tvScore;
	private TextView tvClock;
	private TextView tvTask;
	private TextView tvNotification;
	private ImageView ivClose;
	private ImageView ivCard1;
	private ImageView ivCard2;
	private ImageView ivCard3;
	private TextView tvCard1;
	private TextView tvCard2;
	private TextView tvCard3;

	private ListEmptyView loading;

	private NoticeAuthPresenter noticeAuthPresenter;
	private NoticeTempPresenter noticeTempPresenter;

	private Animation animClose;

	/**
	 * Its height sets the window height in onStart, and its drawing cache is blurred into ivBlur
	 * in setupBlurView.
	 */
	private View behindView;

	/**
	 * Holds the hot templates only when the server returned more than two, so indexes 0 to 2 used
	 * by goCreateClock are valid whenever it is non-empty.
	 */
	private List<ClockInTemplateEntity> mData = new ArrayList<>();

	/**
	 * 1 after a hot template card was tapped, 0 after a plain entry; picks which classAuth
	 * overload onGetNoticeAuthSuccess calls.
	 */
	private int clockType;
	private String clockId;
	/**
	 * Code sent to getNoticeAuth: 1 notice, 2 task, 13 clock-in; mapped to a creator type before
	 * launching.
	 */
	private int authType = 1;
	/**
	 * Gates dealNoticeTemplateData in onGetNoticeTempSuccess and is reset there so the data is
	 * handled once.
	 */
	private boolean isAuthTemp;
	private ClassAuthUtil authUtil;
	private NoticeTemplateUtil noticeTemplateUtil;
	private User mUser;

	/**
	 * Last downscaled snapshot made by transform, kept so onDismiss can recycle it.
	 */
	private Bitmap bitmap;

	/**
	 * Template list request, cancelled in onDestroy so its callback stops touching the views.
	 */
	private Call mCommCall;

	//当前班级
	private NewClassEntity myClassEntity;

	public void setBehindView(View behindView) {
		this.behindView = behindView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.Dialog);

		// Both presenters report back through this fragment and follow its lifecycle; onDestroy
		// removes them again.
		noticeAuthPresenter = new NoticeAuthPresenter(this);
		noticeTempPresenter = new NoticeTempPresenter(this);
		getLifecycle().addObserver(noticeAuthPresenter);
		getLifecycle().addObserver(noticeTempPresenter);
		noticeTemplateUtil = new NoticeTemplateUtil((BaseActivity) getActivity());

		// May be null; every preference lookup keyed by user_id checks it first.
		mUser = BaseApplication.getInstance().getUser_2();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_creator2, null);

		ivBlur = (ImageView) rootView.findViewById(R.id.topBlurView);
		// Tapping the blurred area plays the same close animation as ivClose, and dismissal waits
		// for onAnimationEnd.
		ivBlur.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ivClose.startAnimation(animClose);
			}
		});

		// On API 17 and up a blurred snapshot is drawn over a translucent white later in run();
		// older platforms get no blur, so a fixed semi-opaque white fills the area instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			ivBlur.setAlpha(0.9f);
			ivBlur.setBackgroundColor(Color.WHITE);
		} else {
			ivBlur.setAlpha(1);
			ivBlur.setBackgroundColor(Color.parseColor("#ddffffff"));
		}

		midView=rootView.findViewById(R.id.mid_view);

		ivScoreTag = (ImageView) rootView.findViewById(R.id.iv_score_tag);
		tvScore = (TextView) rootView.findViewById(R.id.tv_score);
		tvClock = (TextView) rootView.findViewById(R.id.tv_clock);
		tvTask = (TextView) rootView.findViewById(R.id.tv_task);
		tvNotification = (TextView) rootView.findViewById(R.id.tv_notification);
		ivClose = (ImageView) rootView.findViewById(R.id.iv_close);

		ivCard1 = (ImageView) rootView.findViewById(R.id.iv_clock_1);
		ivCard2 = (ImageView) rootView.findViewById(R.id.iv_clock_2);
		ivCard3 = (ImageView) rootView.findViewById(R.id.iv_clock_3);
		tvCard1 = (TextView) rootView.findViewById(R.id.tv_clock_1);
		tvCard2 = (TextView) rootView.findViewById(R.id.tv_clock_2);
		tvCard3 = (TextView) rootView.findViewById(R.id.tv_clock_3);

		loading = (ListEmptyView) rootView.findViewById(R.id.loading_panel);

		ivScoreTag.setOnClickListener(this);
		tvScore.setOnClickListener(this);
		tvClock.setOnClickListener(this);
		tvTask.setOnClickListener(this);
		tvNotification.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		ivCard1.setOnClickListener(this);
		ivCard2.setOnClickListener(this);
		ivCard3.setOnClickListener(this);

		// With this as listener, the animation's end dismisses the dialog.
		animClose = AnimationUtils.loadAnimation(getContext(), R.anim.close_rotate_revese);
		animClose.setAnimationListener(this);

			// The spinner stays until the template request succeeds or fails.
			loading.setLoadingTxtVisibility(View.GONE);
			loading.setLoadingState(ListEmptyView.LoadingState.Loading);

		// The score badge shows only until first use per user: the key is user_id plus
		// "scoreFirst", defaulting to true, and the score click stores false.
		if (mUser == null || getActivity() == null
				|| !SharedPreferencesUtil.getBooleanValue(getActivity(), mUser.user_id + "scoreFirst", true)) {
			ivScoreTag.setVisibility(View.GONE);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// With behindView 1600 px tall the window becomes 1600 px high; without behindView
				// it fills the screen.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						getContextRect());
				window.setWindowAnimations(R.style.creator_dialog_anim);
			}
		}

			// Posting defers run() until after layout. Because onStart repeats on every restart,
			// the animations and the request repeat too.
			rootView.post(this);
		fetchServerData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mCommCall != null)
			mCommCall.cancel();
		if(animClose != null) {
			animClose.cancel();
		}
		if(noticeAuthPresenter != null) {
			getLifecycle().removeObserver(noticeAuthPresenter);
		}
		if(noticeTempPresenter != null) {
			getLifecycle().removeObserver(noticeTempPresenter);
		}
		if(noticeTemplateUtil != null) {
			noticeTemplateUtil.onDestroy();
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.iv_score_tag:
			case R.id.tv_score:
				// Opens the report URL saved under user_id plus "report_card_web_url"; when it is
				// empty a network-error toast shows instead. Either way the dialog closes,
				// provided the activity is attached.
				BehaviourUtils.track("soon_score");
				if (getActivity() != null) {
					if (mUser != null)
						SharedPreferencesUtil.saveValue(getActivity(), mUser.user_id + "scoreFirst", false);
					ivScoreTag.setVisibility(View.GONE);
					String webUrl = "";
					if (mUser != null)
						webUrl = SharedPreferencesUtil.getStringValue(getActivity(), mUser.user_id + "report_card_web_url", "");
					if (!TextUtils.isEmpty(webUrl)) {
						Intent toWeb = new Intent(getActivity(), WebViewActivity.class);
						toWeb.putExtra("web_url", webUrl);
						startActivity(toWeb);
					} else {
						ToastUtils.show("网络状态不佳，请重试");
					}
					dismiss();
				}
				break;
			case R.id.tv_clock:
				BehaviourUtils.track("soon_daka");
				// Plain entries reset clockType to 0 so the auth flow ignores any template id.
				clockType = 0;
				authType = 13;
				toCreateActivity();
				break;
			case R.id.tv_task:
				BehaviourUtils.track("soon_jiaoxue");
				clockType = 0;
				authType = 2;
				toCreateActivity();
				break;
			case R.id.tv_notification:
				BehaviourUtils.track("soon_tongzhi");
				clockType = 0;
				authType = 1;
				toCreateActivity();
				break;
			case R.id.iv_close:
				ivClose.startAnimation(animClose);
				break;
			// Cards map to template indexes 0, 1 and 2.
			case R.id.iv_clock_1:
				BehaviourUtils.track("soon_remen1");
				goCreateClock(0);
				break;
			case R.id.iv_clock_2:
				BehaviourUtils.track("soon_remen2");
				goCreateClock(1);
				break;
			case R.id.iv_clock_3:
				BehaviourUtils.track("soon_remen3");
				goCreateClock(2);
				break;
		}
	}

	/**
	 * When setClassInfo supplied a class, dismisses and launches by creator type; otherwise
	 * requests permission, and the flow continues in onGetNoticeAuthSuccess. Example: tv_clock
	 * sets authType 13, which maps to creatorType 4 and opens the template list when clockId is
	 * empty, or the template detail with that id.
	 */
	public void toCreateActivity() {
		if (myClassEntity != null) {
			dismiss();
			//打卡(13)对应创建类型4，问卷(4)对应创建类型3
			int creatorType = authType;
			if (authType == 13) {
				creatorType = 4;
			} else if (authType == 4) {
				creatorType = 3;
			}
			if (creatorType == 1) {
				Intent intent = new Intent(DialogCreator.this.getActivity(), NoticeCreateActivity.class);
				intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity, true));
				DialogCreator.this.getActivity().startActivity(intent);
			} else if (creatorType == 2) {
				Intent intent = new Intent(DialogCreator.this.getActivity(), TaskCreateActivity.class);
				intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity));
				DialogCreator.this.getActivity().startActivity(intent);
				((BaseActivity) DialogCreator.this.getActivity()).startTransation();
			} else if (creatorType == 3) {
				Intent intent = new Intent(DialogCreator.this.getActivity(), SurveyWebActivity.class);
				intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity));
				DialogCreator.this.getActivity().startActivity(intent);
			} else if (creatorType == 4) {
				if (TextUtils.isEmpty(clockId)) {
					Intent intent = new Intent(DialogCreator.this.getActivity(), ClockInTemplateActivity.class);
					intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity));
					DialogCreator.this.getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(DialogCreator.this.getActivity(), ClockInTemplateDetailActivity.class);
					intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity));
					intent.putExtra("id", clockId);
					DialogCreator.this.getActivity().startActivity(intent);
				}
			}
		} else {
			// The dialog stays open with the spinner while permission is fetched.
			noticeAuthPresenter.getNoticeAuth(authType);
		}
	}

	private void goCreateClock(int i) {
		// Taps are ignored until the server filled more than two templates, matching the rule that
		// onSuccess fills the cards only then.
		if (mData.size() > 2) {
			clockType = 1;
			clockId = mData.get(i).getAnn_id();
			authType = 13;
			toCreateActivity();
		}
	}

	//弹出来的效果
	private void jumpAnim(View view, long time) {
		// Moves translationY back to 0 from the layout's starting offset while fading from 0 to 1.
		// The duration is 300 plus time, so the delays 0, 40, 80 and 100 in run() give 300, 340,
		// 380 and 400 ms: all four start together but finish staggered.
		ObjectAnimator animTransY = ObjectAnimator.ofFloat(view,
				"translationY", 0);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(300 + time);
		animTransY.setInterpolator(new OvershootInterpolator(1.2f));
		set.playTogether(animTransY, alpha);
		set.start();
	}

	private void cardAnim(View view) {
		ObjectAnimator animTransY = ObjectAnimator.ofFloat(view,
				"translationY", 0);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view,"alpha", 0, 1);
		AnimatorSet set = new AnimatorSet();
		// Durations are set on each animator instead of on the set, so the fade runs 400 ms and
		// the slide 310 ms, with one shared interpolator.
		alpha.setDuration(400);
		animTransY.setDuration(310);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(animTransY,alpha);
		set.start();
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Commits allowing state loss, so showing after the host saved its state does not throw;
		// returns the commit id.
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
		return transaction.commitAllowingStateLoss();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only animClose has this listener, so only the close animation dismisses here.
		dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	private void fetchServerData() {
		// Asks for hot templates only; the response JSON carries them as a "calllist" array, which
		// fastjson parses into entities.
		Map<String, String> params = new HashMap<>();
		params.put("hot", "1");
		mCommCall = HttpApiUtils.get("v1/api/call/mouldlist", params, new ResultCallBack() {
			@Override
			public void onSuccess(String urlPath, String jsonObject, String userDesc) {
				loading.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(loading, View.GONE);
				try {
					String dataString = new JSONObject(jsonObject).getString("calllist");
					List<ClockInTemplateEntity> dataList = com.alibaba.fastjson.JSONObject.parseArray(dataString, ClockInTemplateEntity.class);
					mData.clear();
					// Cards are filled only with at least three items and an attached context;
					// otherwise mData stays empty and the default card images remain. The 12 dp
					// value is converted to pixels for ImageFetcher.
					if (dataList.size() > 2 && getContext() != null) {
						mData.addAll(dataList);
						ImageFetcher.loadImage(dataList.get(0).getCover(), ivCard1, R.drawable.default_image, DensityUtils.dp2px(
								getContext(), 12));
						tvCard1.setText(dataList.get(0).getAnn_title());
						ImageFetcher.loadImage(dataList.get(1).getCover(), ivCard2, R.drawable.default_image, DensityUtils.dp2px(
								getContext(), 12));
						tvCard2.setText(dataList.get(1).getAnn_title());
						ImageFetcher.loadImage(dataList.get(2).getCover(), ivCard3, R.drawable.default_image, DensityUtils.dp2px(
								getContext(), 12));
						tvCard3.setText(dataList.get(2).getAnn_title());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String reason, Throwable throwable, ProxyInfo response) {
				// On failure the spinner is hidden and nothing else changes.
				loading.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) loading, View.GONE);
			}
		});
	}

	@Override
	public void run() {

			// Runs after layout, so the views already sit at their final positions before the
			// animations start.
			jumpAnim(tvNotification, 0);
			jumpAnim(tvClock, 40);
			jumpAnim(tvTask, 80);
			jumpAnim(tvScore, 100);
			cardAnim(midView);
				ivClose.setVisibility(View.VISIBLE);
				// The opening rotate animation has no listener, so it never triggers a dismiss.
				ivClose.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.close_rotate));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				setupBlurView();
			}
	}

	private int getContextRect() {
			// getHeight is 0 until behindView is laid out; without behindView, MATCH_PARENT (-1)
			// is used.
			return behindView != null ? behindView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
	}

	//检查通知权限还有是否入班班级
	@Override
	public void onStartGetNoticeAuth() {
		loading.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility((View) loading, View.VISIBLE);
	}

	@Override
	public void onGetNoticeAuthSuccess(NoticeAuthEntity data) {
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility((View) loading, View.GONE);
		// Nothing is launched without a user. ClassAuthUtil decides which screen or dialog
		// follows, and its no-real-class dialog closes this one.
		if (mUser != null) {
			authUtil = new ClassAuthUtil();
			if(myClassEntity != null){
				authUtil.setClassEntity(ClassEntity.toClassEntity(myClassEntity));
			}
			authUtil.setShowNoRealClassDialogListener(new ClassAuthUtil.OnShowNoRealClassDialogListener() {
				@Override
				public void onShow() {
					dismiss();
				}
			});
			// Same mapping as toCreateActivity: 13 becomes 4 and 4 becomes 3.
			int creatorType = authType;
			if (authType == 13) {
				creatorType = 4;
			} else if (authType == 4) {
				creatorType = 3;
			}
			ClassAuthUtil.PublishAuthListener listener = new ClassAuthUtil.PublishAuthListener() {
				@Override
				public void toCreateClass() {
					dismiss();
				}

				@Override
				public void toNoticeTemp() {
					dismiss();
					Intent intent = new Intent(DialogCreator.this.getActivity(), NoticeCreateActivity.class);
					if(myClassEntity != null){
						intent.putExtra("class_entity", ClassEntity.toClassEntity(myClassEntity, true));
					}
					startActivity(intent);
				}
			};
			// A template tap passes clockId so the auth flow can open that template.
			if (clockType == 1) {
				authUtil.classAuth((BaseActivity) getActivity(), new DialogUtils(), mUser, data, creatorType, clockId,
						true, listener);
			} else {
				authUtil.classAuth((BaseActivity) getActivity(), new DialogUtils(), mUser, data, creatorType, true, listener);
			}
		}
		// Closes unless this was a notice request and the user is authorized. Example: authType 1
		// with isauth true keeps the dialog open; authType 2 always closes it.
		if (!(authType == 1 && data.isIsauth())){
			dismiss();
		}
	}

	@Override
	public void onGetNoticeAuthFailed(int code, String msg) {
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility((View) loading, View.GONE);
		// Any auth failure closes the menu.
		dismiss();
	}

	@Override
	public void onStartGetNoticeTemp() {
		loading.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility((View) loading, View.VISIBLE);
	}

	@Override
	public void onGetNoticeTempSuccess(NoticeDetailEntity data) {
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility((View) loading, View.GONE);
		if(isAuthTemp){
			// Template data is handled only while isAuthTemp is set, then the flag is cleared.
			noticeTemplateUtil.dealNoticeTemplateData(data);
			isAuthTemp = false;
		}
		dismiss();
	}

	@Override
	public void onGetNoticeTempFailed(int code, String msg) {
		loading.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility((View) loading, View.GONE);
		dismiss();
	}

	private void setupBlurView(){
		try {
			// The cache is turned on only long enough to grab the snapshot. Any exception, such as
			// a null behindView, skips the blur and leaves the white background.
			behindView.setDrawingCacheEnabled(true);
			Bitmap bitmapBackGround = behindView.getDrawingCache();
			// Shrinking the image first keeps the blur radius of 25 cheap and widens its visual
			// effect.
			ivBlur.setImageBitmap(ImageUtil.blur(transform(bitmapBackGround), 25));
			behindView.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Bitmap transform(@NonNull Bitmap toTransform) {
		// Shrinks the image to one fifth per side: 1080x1920 becomes 216x384, and the 0.2 canvas
		// scale draws the full image into it with filtering. A side under 5 px gives a zero size,
		// which createBitmap rejects, and setupBlurView catches that.
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		int small_w = w / 5;
		int small_h = h / 5;
		bitmap = Bitmap.createBitmap(small_w, small_h, Bitmap.Config.ARGB_4444);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);

		Canvas canvas = new Canvas(bitmap);
		canvas.scale(0.2f, 0.2f);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(toTransform, 0, 0, paint);

		return bitmap;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Frees the blur bitmap's pixels and drops the helpers once the dialog is gone.
		if (bitmap != null)
			bitmap.recycle();
		authUtil = null;
		noticeTemplateUtil = null;
	}

	/**
	 * When a class is set, toCreateActivity launches directly without asking for permission.
	 */
	public void setClassInfo(NewClassEntity myClassEntity) {
		this.myClassEntity = myClassEntity;
	}
}
