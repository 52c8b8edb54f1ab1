/*
 * Lets a teacher publish a prepared survey to chosen classes, children and teachers.
 * gotoSurveyLocalCreateActivity passes the survey and an optional starting class as Intent extras,
 * which initView reads; initData relies on the adapter built in initView to seed the class strip
 * from that class. Recipients are picked in NoticeSendToActivity and come back through
 * onActivityResult into three shared lists (classes, children, teachers) that the strip, the count
 * label and the publish request all read. Tapping publish with no class opens recipient picking;
 * otherwise validate must pass before gotoCreateSurvey posts the form and, on success, opens the
 * survey detail and closes.
 */
package com.renroria.bbteacher.ui.activitys.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.entity.CreateNoticeEntity;
import com.renroria.bbteacher.entity.SurveyEntity;
import com.renroria.bbteacher.ui.activitys.home.NoticeSendToActivity;
import com.renroria.bbteacher.ui.adapter.CreateClassAdapter;
import com.renroria.bbteacher.util.NoticeHelpUtils;
import com.pt.common.PTSurveyDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SurveyLocalCreateActivity extends BaseActivity {
	@BindView(R.id.tv_endtime)
	TextView tvEndtime;
	@BindView(R.id.endtime_layout)
	RelativeLayout endtimeLayout;
	@BindView(R.id.btn_noname)
	SwitchButton btnNoname;
	@BindView(R.id.tv_class_count)
	TextView tvClassCount;
	@BindView(R.id.class_list)
	RecyclerView classList;
	@BindView(R.id.add_member_layout)
	LinearLayout addMemberLayout;
	@BindView(R.id.iv_help)
	ImageView ivHelp;

	/**
	 * Request code that onActivityResult checks to recognise the recipient picker's result.
	 */
	private static final int NOTICE_SENDTO = 2002;
	private NoticeHelpUtils helpUtils = null;
	/**
	 * Deadline in seconds (the picker's milliseconds divided by 1000); 0 means none chosen, which
	 * fails validate and leaves fixtime out of the request.
	 */
	private long longEndTime = 0;
	/**
	 * Mirrors the anonymous switch and is sent as anony "1" or "0".
	 */
	private boolean isNoName = false;

	/**
	 * Picked children; each carries a class_id, so removing a class chip drops that class's
	 * children from here.
	 */
	private ArrayList<CommUserEntity> mCheckedChilds = new ArrayList<>();
	/**
	 * Classes shown in the horizontal strip; the adapter is built on this same list, so it is
	 * cleared and refilled in place, never replaced.
	 */
	private ArrayList<ClassEntity> mClassTags = new ArrayList<>();
	/**
	 * Picked teachers, filtered by class_id the same way as the children.
	 */
	private ArrayList<CommUserEntity> mTeachers = new ArrayList<>();

	private CreateClassAdapter classAdapter = null;
	private ClassEntity classEntity = null;
	private SurveyEntity surveyEntity = null;

	/**
	 * Hands the picker the current three selections under the keys it reads; the reply arrives in
	 * onActivityResult under NOTICE_SENDTO.
	 */
	public void gotoNoticeSendToActivity() {
		Intent intent = new Intent(this, NoticeSendToActivity.class);
		intent.putParcelableArrayListExtra("notice_checked_child", mCheckedChilds);
		intent.putParcelableArrayListExtra("notice_checked_teacher", mTeachers);
		intent.putParcelableArrayListExtra("notice_checked_class", mClassTags);
		intent.putExtra("filter_type", 3);
		startActivityForResult(intent, NOTICE_SENDTO);
	}

	/**
	 * Starts this screen; the class extra is only added when non-null, so without it initView
	 * reads null and initData leaves the strip empty.
	 */
	public static void gotoSurveyLocalCreateActivity(Context context, SurveyEntity data, ClassEntity classEntity) {
		Intent intent = new Intent(context, SurveyLocalCreateActivity.class);
		intent.putExtra("survey_create_params", data);
		if (classEntity != null) {
			intent.putExtra("class_entity", classEntity);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewResId(R.layout.activity_survey_local_create);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			classEntity = intent.getParcelableExtra("class_entity");
			surveyEntity = intent.getParcelableExtra("survey_create_params");
		}
		helpUtils = new NoticeHelpUtils();
		initTitle();
		ivHelp.setOnClickListener(onClickListener);
		endtimeLayout.setOnClickListener(onClickListener);
		addMemberLayout.setOnClickListener(onClickListener);
		btnNoname.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				isNoName = isChecked;
			}
		});

		LinearLayoutManager llmClass = new LinearLayoutManager(this);
		llmClass.setOrientation(LinearLayoutManager.HORIZONTAL);
		classList.setLayoutManager(llmClass);
		classAdapter = new CreateClassAdapter(this, mClassTags);
		// Tapping a chip removes that class, then keeps only children and teachers whose class_id
		// differs; e.g. removing A from [A, B] with children a1, a2, b1 leaves [B] and b1.
		// Filtered results are copied back into the same list objects.
		classAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener.Stub() {
			@Override
			public void onItemClick(int position, Object data) {
				if (mClassTags != null && position >= 0 && position < mClassTags.size()) {
					ClassEntity entity = mClassTags.get(position);
					if (entity != null) {
						mClassTags.remove(entity);
						classAdapter.notifyDataSetChanged();

						setClassCount();

						if (mCheckedChilds != null && !mCheckedChilds.isEmpty()) {
							ArrayList<CommUserEntity> itemList = new ArrayList<>();
							int size = mCheckedChilds.size();
							for (int i = 0; i < size; i++) {
								CommUserEntity itemEntity = mCheckedChilds.get(i);
								if (itemEntity != null && !itemEntity.class_id.equals(entity.class_id)) {
									itemList.add(itemEntity);
								}
							}
							mCheckedChilds.clear();
							mCheckedChilds.addAll(itemList);
						}

						if (mTeachers != null && !mTeachers.isEmpty()) {
							ArrayList<CommUserEntity> itemList = new ArrayList<>();
							int size = mTeachers.size();
							for (int i = 0; i < size; i++) {
								CommUserEntity itemEntity = mTeachers.get(i);
								if (itemEntity != null && !itemEntity.class_id.equals(entity.class_id)) {
									itemList.add(itemEntity);
								}
							}
							mTeachers.clear();
							mTeachers.addAll(itemList);
						}
					}
				}
			}
		});
		classList.setAdapter(classAdapter);
	}


	/**
	 * With any class chosen, shows the strip and "已选择N人" where N is children plus teachers (12
	 * children and 2 teachers give 14); with none, hides the strip and blanks the label.
	 */
	public void setClassCount() {
		if (mClassTags != null && !mClassTags.isEmpty()) {
			classList.setVisibility(View.VISIBLE);
			// VdsAgent is told of each visibility change right after the real one.
			VdsAgent.onSetViewVisibility(classList, View.VISIBLE);
			if (tvClassCount != null) {
				int count = mCheckedChilds.size() + mTeachers.size();
				tvClassCount.setText("已选择" + count + "人");
			}
		} else {
			classList.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(classList, View.GONE);
			if (tvClassCount != null) {
				tvClassCount.setText("");
			}
		}
	}

	private void initTitle() {
		mPageTitle.setTitleName(R.string.survey_title);
		mPageTitle.showBackTxt();
		mPageTitle.setMoreConfirm(getString(R.string.notice_public));
		mPageTitle.setMoreConfirmEnable(true);
		// Back in the title bar goes through the same discard confirmation as the hardware back
		// key.
		mPageTitle.setBackListener(new PageTitleView.IClick() {
			@Override
			public void onClick() {
				showCancelConfirmDialog();
			}
		});
		mPageTitle.setMoreListener(new PageTitleView.IClick() {
			@Override
			public void onClick() {
				// With no class chosen, publish first opens recipient picking instead of running
				// validate.
				if (mClassTags.isEmpty()) {
					gotoNoticeSendToActivity();
				} else {
					if (validate()) {
						gotoCreateSurvey();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Seeds the single passed-in class; the label uses that class's own checkedCount because
		// no children or teachers have been loaded yet.
		if (classEntity != null) {
			mClassTags.clear();
			mClassTags.add(classEntity);
			classAdapter.notifyDataSetChanged();
			tvClassCount.setText("已选择" + classEntity.checkedCount + "人");
		}
	}

	/**
	 * 发布问卷
	 */
	private void gotoCreateSurvey() {
		mProgressDialog.showProgressDialog(this, TAG);
		// Form fields: type 3, the survey's title, content, id and optional cover, fixtime only
		// when a deadline is set, anony, reply "1", then recipients appended by NoticeHelpUtils
		// from the three lists.
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("type", "3");
		if (surveyEntity != null) {
			requestParams.put("title", surveyEntity.getTitle());
			requestParams.put("content", surveyEntity.getContent());
			requestParams.put("survey", surveyEntity.getId());
			if (!TextUtils.isEmpty(surveyEntity.getCoverUrl())) {
				requestParams.put("att", surveyEntity.getCoverUrl());
			}
		}
		if (longEndTime > 0) {
			requestParams.put("fixtime", "" + longEndTime);
		}
		requestParams.put("anony", isNoName ? "1" : "0");//匿名调查：1是，0否
		requestParams.put("reply", "1");
		//虚拟班处理
		if (mClassTags != null && mClassTags.size() == 1 && mClassTags.get(0) != null && mUser != null && mClassTags.get(0).class_id.equals(mUser.virtualClassId)) {
			requestParams.put("vir", 1 + "");
		}
		helpUtils.buildSendtoParams(requestParams, mClassTags, mCheckedChilds, mTeachers, 3);

		mCommCall = HttpApiUtils.post("v1/api/notify/new", requestParams, new ResultCallBack() {
			@Override
			public void onSuccess(String url, String data, String msg) {
				t("qnr_list_zongshu_1");

				mProgressDialog.dissMissProgressDialog();
				// Disables publish once the post succeeds so it cannot be sent again while the
				// screen closes.
				mPageTitle.setMoreTextEnable(false);
				ToastUtils.showIconCenter(R.drawable.toast_suss, "发布成功");
				// Broadcasts a create event of type 3 through EventPoster.
				EventPoster.post(new DynamicEvent(3, DynamicEvent.Action.create));
				// The response is parsed for ann_id to open the survey detail; the screen finishes
				// whether or not that parse yields an entity.
				if (!TextUtils.isEmpty(data)) {
					CreateNoticeEntity entity = JSONObject.parseObject(data, CreateNoticeEntity.class);
					if (entity != null) {
						Intent intent = new Intent(SurveyLocalCreateActivity.this, PTSurveyDetailActivity.class);
						intent.putExtra("notify_id", entity.ann_id);
						startActivity(intent);
					}
				}
				finishTransation();
			}

			@Override
			public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
				// On failure the screen stays open with its inputs, showing the server's message.
				mProgressDialog.dissMissProgressDialog();
				ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
			}
		});
	}
	/**
	 * One listener for the deadline row, help icon and add-member row, dispatching on view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			switch (view.getId()){
				case R.id.endtime_layout:
					showDateTimePicker(tvEndtime);
					break;
				case R.id.iv_help:
					String contentStr = "开启匿名调查，系统将隐藏问卷填写人的信息，适合敏感问题的调查";
					mProgressDialog.showSingleBtnDialog(SurveyLocalCreateActivity.this, "什么是匿名调查？", contentStr, "我知道了", ContextCompat.getColor(app, R.color.theme_blue), TAG, null);
					break;
				case R.id.add_member_layout:
					gotoNoticeSendToActivity();
					break;
			}
		}
	};
	/**
	 * 选择时间
	 *
	 * @param tvEndtime
	 */
	private void showDateTimePicker(final TextView tvEndtime) {
		// The picker's extra button clears the deadline. A selection of 0 or not after now shows a
		// tip and keeps the old value; a later one is stored in seconds, e.g. 123456789000 ms
		// becomes 123456789, and shown without the year.
		mProgressDialog.showTimePickerOtherDialogFromBottom(this, StringUtils.getString(R.string.notice_endtime), new OnTimerPickerOtherClickOrSelectListener() {

			@Override
			public void click(View v) {
				longEndTime = 0;
				tvEndtime.setText("");
			}

			@Override
			public void selectTime(long timestemp) {
				if (timestemp == 0) {
					ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.task_date_tips));
				} else if (timestemp > System.currentTimeMillis()) {
					longEndTime = timestemp / 1000;
					tvEndtime.setText(TimeUtils.getExactlyTimeNoYearLong(longEndTime));
				} else {
					ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.task_date_tips));
				}
			}
		});
	}

	public void showCancelConfirmDialog() {
		// Confirms only if children were picked or a deadline set; a class or teachers alone, or
		// the anonymous switch, close without asking.
		boolean isCHanged = !mCheckedChilds.isEmpty() || longEndTime > 0;
		if (isCHanged) {
			String message = getString(R.string.notice_cancel_confirm);
			mProgressDialog.showDelConfirmDialog(this, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
				@Override
				public void onOK() {
					finishTransation();
				}

				@Override
				public void onCancle() {
				}
			});
		} else {
			finishTransation();
		}
	}

	public void refreshMoreBtnStatus() {
		// Enables publish according to validate, which also opens the picker when no deadline is
		// set.
		mPageTitle.setMoreTextEnable(validate());
	}

	/**
	 * Deadline is checked first and, when missing, opens the picker before returning false; then
	 * at least one class is required.
	 */
	private boolean validate() {
		if (longEndTime <= 0) {
			showDateTimePicker(tvEndtime);
			return false;
		} else if (mClassTags.isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == NOTICE_SENDTO && resultCode == RESULT_OK) {
			if (data != null) {
				//用于回显
				ArrayList<CommUserEntity> childEntities = data.getParcelableArrayListExtra("notice_checked_child");
				if (childEntities != null) {
					mCheckedChilds.clear();
					mCheckedChilds.addAll(childEntities);
				}

				ArrayList<CommUserEntity> teacherEntities = data.getParcelableArrayListExtra("notice_checked_teacher");
				if (teacherEntities != null) {
					mTeachers.clear();
					mTeachers.addAll(teacherEntities);
				}

				ArrayList<ClassEntity> classEntities = data.getParcelableArrayListExtra("notice_checked_tips");
				if (classEntities != null) {
					mClassTags.clear();
					mClassTags.addAll(classEntities);
					classAdapter.notifyDataSetChanged();
					setClassCount();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses any custom dialog still showing before the activity is torn down.
		if (mProgressDialog != null) {
			mProgressDialog.dissMissCustomDialog();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					showCancelConfirmDialog();
				}
				flag = true;
				break;
			default:
				flag = super.dispatchKeyEvent(event);
				break;
		}
		return flag;
	}
}
