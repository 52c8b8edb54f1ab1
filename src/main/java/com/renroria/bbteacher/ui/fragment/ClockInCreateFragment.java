/*
 * A form screen for creating a recurring clock-in task, built on the shared create-form base
 * class. initView sets defaults of every day for frequency and 21 days for the period, and may be
 * overridden by a template in dealTemplate. Base-class pickers report back through the
 * OnClockPeriodListener callbacks. Tapping publish runs validate, then sends the Base64-encoded
 * class ids to ClockInConflictPresenter. The presenter answers through the IClockInConflictView
 * callbacks, which may confirm conflicts with the user before calling doCommitToService.
 * gotoCreate2Server turns the shared form state (clockInFrequencyType, checkFrequencyId,
 * selectPeriodLast, selectNoticeFormat) into the POST to "v1/api/call/new".
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renroria.bbteacher.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogClockInConflict;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.ClockInCusBean;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.ClassClockInNumBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.clockin.ClockInConflictPresenter;
import com.hhixtech.lib.reconsitution.present.clockin.ClockInContract;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.TextDraw;
import com.pt.common.PTClockInDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClockInCreateFragment extends BaseCreateClockFragment implements View.OnClickListener
        , BaseCreateClockFragment.OnClockPeriodListener, ClockInContract.IClockInConflictView<List<ClassClockInNumBean>> {

    @BindView(R.id.tv_frequency)
    TextDraw tvFrequency;
    @BindView(R.id.frequencyTextLayout)
    LinearLayout frequencyTextLayout;
    @BindView(R.id.layout_frequency)
    LinearLayout layoutFrequency;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.layout_period)
    RelativeLayout layoutPeriod;
    @BindView(R.id.tv_notice_time)
    TextView tvNoticeTime;
    @BindView(R.id.btn_parent_can_see)
    SwitchButton btnParentCanSee;
    @BindView(R.id.iv_help_frequency)
    ImageView ivHelpFrequency;
    @BindView(R.id.iv_help_period)
    ImageView ivHelpPeriod;
    @BindView(R.id.layout_notice)
    RelativeLayout layoutNotice;
    /**
     * Width of frequencyTextLayout in pixels, read once on the first global layout pass. It stays
     * 0 until then and is handed to TextDraw to fit the custom-frequency label.
     */
    private int tvFrequencyWidth;

    /**
     * Created in initView and registered as a lifecycle observer; it is null before initView,
     * which is why the publish handler checks it.
     */
    private ClockInConflictPresenter clockInConflictPresenter;


    /**
     * Takes no arguments, so any template or notice data reaches the fragment through the base
     * class fields, not here.
     */
    public static ClockInCreateFragment getInstance() {
        ClockInCreateFragment fragment = new ClockInCreateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getExtendViewId() {
        return R.layout.view_clock_period;
    }

    /**
     * super.initView must run first because the base class owns etTitleMore, pageTitle and the
     * shared fields set below. Module type 4 matches the DynamicEvent(4, ...) posted after a
     * successful publish.
     */
    @Override
    public void initView() {
        super.initView();
        clockInConflictPresenter = new ClockInConflictPresenter(this);
        addLifeCyclerObserver(clockInConflictPresenter);

        setModuleType(4);
        initTitle();
        etTitleMore.setVisibility(View.GONE);
        checkFrequencyId = StringUtils.getString(R.string.clock_in_everyday_id);
        clockInFrequencyType = 1;
        tvFrequency.setText(StringUtils.getString(R.string.clock_in_frequency_everyday));

        // selectPeriod is the display text with the day suffix, and selectPeriodLast is the bare
        // number sent as "callcycle"; the two must be changed together.
        selectPeriod = "21天";
        selectPeriodLast = "21";
        tvPeriod.setText(selectPeriod);
        initListener();
    }

    public void initTitle() {
        pageTitle.setTitleName(StringUtils.getString(R.string.clock_in_name_create));
        pageTitle.showBackTxt();
        pageTitle.setMoreConfirm(getString(R.string.notice_public));
        // Publish starts disabled; the base class is expected to enable it once the form has
        // content.
        pageTitle.setMoreConfirmEnable(false);
        pageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showCancelConfirmDialog();
            }
        });
        pageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                t("clock_create_fabu");
                if (mClassTags.isEmpty()) {
                    // 老师没有班级标签的情况下，默认去选择一个班级
                    gotoNoticeSendToActivity();
                } else {
                    // validate shows a toast for the first failing field, so nothing is sent
                    // unless the whole form passes.
                    if (validate() && clockInConflictPresenter != null) {
                        StringBuilder sb = new StringBuilder();
                        // Joins the class ids with commas and then drops the trailing one, e.g.
                        // ids 11 and 12 give "11,12".
                        for (int i = 0; i < mClassTags.size(); i++) {
                            sb.append(mClassTags.get(i).class_id).append(",");
                        }
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        HhixLog.e(sb.toString());
                        // Without NO_WRAP the Android encoder ends its output with a line break,
                        // and trim removes it before the string reaches the presenter.
                        clockInConflictPresenter.getClockInConflict(new String(Base64.encode(sb.toString().getBytes(), Base64.NO_PADDING)).trim());
                    }
                }
            }
        });
    }

    /**
     * Asks before leaving when any field holds user input. OK finishes the transaction, and Cancel
     * keeps the form open.
     */
    public void showCancelConfirmDialog() {
        boolean isChanged = false;
        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();
        //只要有一个内容不为空就需要弹框
        if (!TextUtils.isEmpty(strTitle) || !TextUtils.isEmpty(strContent) || !mCheckedChilds.isEmpty()
                || longEndTime > 0 || !mPhotoDatas.isEmpty() || !mPanFileDatas.isEmpty()) {
            isChanged = true;
        }
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            isChanged = true;
        }
        // Frequency and period count as input too; initView gives both non-empty defaults.
        if (clockInFrequencyType != 0
                || !TextUtils.isEmpty(selectPeriod)) {
            isChanged = true;
        }
        if (isChanged) {
            String message = getString(R.string.notice_cancel_confirm);
            mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(), message, TAG, new DialogDeleteConfirm.BtnClickListener() {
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

    /**
     * Runs after super.initListener so the base listeners are in place before this class adds its
     * own.
     */
    @Override
    public void initListener() {
        super.initListener();
        ViewTreeObserver vto = frequencyTextLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (frequencyTextLayout != null) {
                    // The listener removes itself so the width is measured only once. The null
                    // check covers a layout pass that arrives after the views were unbound.
                    frequencyTextLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tvFrequencyWidth = frequencyTextLayout.getWidth();
                }
            }
        });
        // All five views share the base class's onClockClickListener. Registering this fragment as
        // onClockPeriodListener routes the picker results to the onClock*Set methods below.
        layoutFrequency.setOnClickListener(onClockClickListener);
        layoutNotice.setOnClickListener(onClockClickListener);
        layoutPeriod.setOnClickListener(onClockClickListener);
        ivHelpFrequency.setOnClickListener(onClockClickListener);
        ivHelpPeriod.setOnClickListener(onClockClickListener);
        onClockPeriodListener = this;
    }

    /**
     * The checks run in form order and only the first failure is toasted. When every field passes
     * but mClassTags is empty, it returns false without a message; the publish handler sends that
     * case to class selection first.
     */
    private boolean validate() {
        boolean isValide = false;

        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(strTitle)) {
            ToastUtils.show(StringUtils.getString(R.string.clock_in_title_hint));
        } else if (TextUtils.isEmpty(strContent)) {
            ToastUtils.show(StringUtils.getString(R.string.notice_toast_tips));
        } else if (clockInFrequencyType == 0) {
            ToastUtils.show(StringUtils.getString(R.string.clock_in_choose_frequency_hint));
        } else if (TextUtils.isEmpty(selectPeriod)) {
            ToastUtils.show(StringUtils.getString(R.string.clock_in_choose_period_hint));
        } else if (!mClassTags.isEmpty() && !TextUtils.isEmpty(strContent)) {
            isValide = true;
        }
        return isValide;
    }

    @Override
    public void initData() {
        // The default title is the localized pattern filled with the current date. It is used only
        // when not working from a notice, and dealTemplate may overwrite it afterwards.
        super.initData();
        if (noticeDetailEntity == null) {
            etTitle.setText(String.format(StringUtils.getString(R.string.clock_in_create_default_title), TimeUtils.getCurrentExactlyDate()));
            etTitle.clearFocus();
        }
        tvNoticeTime.setText(selectNoticeFormat);
        dealTemplate();
    }

    /**
     * Fills the form from mClockInTemplateEntity when one is set. The template title replaces the
     * current one, while the template content is appended to what is already typed.
     */
    private void dealTemplate() {
        if (mClockInTemplateEntity != null) {
            etTitle.setText(TextUtils.isEmpty(mClockInTemplateEntity.getAnn_title()) ? "" : mClockInTemplateEntity.getAnn_title());
            etContent.setText(etContent.getText().toString() + (TextUtils.isEmpty(mClockInTemplateEntity.getAnn_content()) ? "" : mClockInTemplateEntity.getAnn_content()));

            if (mClockInTemplateEntity.getAnn_freqtype() == 1) {
                clockInFrequencyType = 1;
                tvFrequency.setText(StringUtils.getString(R.string.clock_in_frequency_everyday));
            } else if (mClockInTemplateEntity.getAnn_freqtype() == 2) {
                clockInFrequencyType = 2;
                tvFrequency.setText(StringUtils.getString(R.string.clock_in_frequency_two_day));
            } else if (mClockInTemplateEntity.getAnn_freqtype() == 3) {
                clockInFrequencyType = 3;
                tvFrequency.setText(StringUtils.getString(R.string.clock_in_frequency_workday));
            } else if (!TextUtils.isEmpty(mClockInTemplateEntity.getAnn_freq())
                    && mClockInTemplateEntity.getAnn_freq().length() == 7) {
                clockInFrequencyType = 4;
                String[] cusTemp = new String[]{"0", "0", "0",
                        "0", "0", "0", "0"};
                // Copies the mask one character per day, e.g. "1010100" yields flags for indices
                // 0, 2 and 4.
                for (int i = 0; i < mClockInTemplateEntity.getAnn_freq().length(); i++) {
                    cusTemp[i] = mClockInTemplateEntity.getAnn_freq().substring(i, i + 1);
                }
                StringBuilder sb = new StringBuilder();
                String[] tabs = getResources().getStringArray(R.array.clock_frequency);

                // The beans and checkFrequencyId are rebuilt only when the clock_frequency array
                // has exactly seven names. A set flag at index i becomes a checked bean with id i
                // and name tabs[i], e.g. beans 0, 2 and 4 and id "1010100".
                if (tabs.length == 7) {
                    checkFrequencyList.clear();
                    for (int i = 0; i < cusTemp.length; i++) {
                        ClockInCusBean clockInCusBean = new ClockInCusBean();
                        if (TextUtils.equals(cusTemp[i], "1")) {
                            clockInCusBean.id = i;
                            clockInCusBean.name = tabs[i];
                            clockInCusBean.checked = true;
                            checkFrequencyList.add(clockInCusBean);
                        }
                        sb.append(cusTemp[i]);
                    }
                }
                checkFrequencyId = sb.toString();
                // Drawing is delayed 100 ms so the layout pass has a chance to set
                // tvFrequencyWidth, which dealFrequencyName needs to fit the day names.
                tvFrequency.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealFrequencyName(checkFrequencyList);
                    }
                }, 100);
            }
            // The period always comes from ann_days, whatever the frequency branch, e.g. 30 gives
            // "30天" and "30".
            selectPeriod = mClockInTemplateEntity.getAnn_days() + "天";
            selectPeriodLast = "" + mClockInTemplateEntity.getAnn_days();
            tvPeriod.setText(selectPeriod);
            if (mClockInTemplateEntity.getFiles() != null) {
                List<NoticeDetailEntity.FilesBean> imgs = mClockInTemplateEntity.getFiles();
                for (int i = 0; i < imgs.size(); i++) {
                    NoticeDetailEntity.FilesBean fb = imgs.get(i);
                    // Image files become photo entries whose filePath is the remote url. The
                    // upload step in gotoCreate2Server keeps any photo with a url.
                    if (TextUtils.equals("image", imgs.get(i).annf_typedesc)) {
                        UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                        uploadPhotoInfo.url = fb.annf_url;
                        uploadPhotoInfo.id = fb.annf_id;
                        uploadPhotoInfo.filePath = fb.annf_url;
                        uploadPhotoInfo.fileLength = fb.annf_size;
                        uploadPhotoInfo.cosPath = fb.annf_relativeurl;
                        uploadPhotoInfo.extendName = FileManager.getExtensionName(uploadPhotoInfo.url);
                        mPhotoDatas.add(uploadPhotoInfo);
                    } else if ("audio".equals(fb.annf_typedesc)) {
                        mAudioData.filePath = fb.annf_url;
                        mAudioData.url = fb.annf_url;
                        mAudioData.duration = fb.annf_length;
                        mAudioData.cosPath = fb.annf_relativeurl;
                    }
                }
                // The adapter exists only once the base class has built the photo list. Without
                // it, photos stay in mPhotoDatas and are not displayed.
                if (mPhotoAdapter != null) {
                    if (mPhotoDatas.size() > 0)
                        photoList.setVisibility(View.VISIBLE);
                    mPhotoAdapter.notifyDataSetChanged();
                    setPhotoFooterView();
                }
                // The audio view is shown only with both a positive duration and a path, the same
                // test used by the cancel check and the upload step.
                if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
                    audioView.setAudioData(mAudioData);
                    audioView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Passes the measured width so TextDraw can lay out the selected day names inside the
     * available space.
     */
    private void dealFrequencyName(List<ClockInCusBean> checkFrequencyList) {
        tvFrequency.dealFrequencyName(checkFrequencyList, tvFrequencyWidth);

    }

    /**
     * Clicks go through onClockClickListener set in initListener; this method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onClockFrequencySet(int id, String frequencyName, final List<ClockInCusBean> checkList) {
        // Preset frequencies show the picker's name directly. Custom type 4 draws the checked days
        // through TextDraw after the same 100 ms delay used for templates.
        if (id != 4) {
            tvFrequency.setText(frequencyName);
        } else {
            tvFrequency.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealFrequencyName(checkList);
                }
            }, 100);
        }
    }

    /**
     * Only the label changes here; selectPeriod and selectPeriodLast are left as they are.
     */
    @Override
    public void onClockPeriodSet(String period) {
        tvPeriod.setText(period);
    }

    @Override
    public void onClockNoticeTimeSet(String hourValue, String minuteValue) {
        // Each value must be longer than two characters, and only its first two are kept. For
        // example, hour "08h" and minute "30m" give "08:30". Shorter input leaves the previous
        // time unchanged.
        if (!TextUtils.isEmpty(hourValue) && !TextUtils.isEmpty(minuteValue)
                && hourValue.length() > 2 && minuteValue.length() > 2) {
            StringBuffer sb = new StringBuffer();
            sb.append(hourValue, 0, 2);
            sb.append(":");
            sb.append(minuteValue, 0, 2);
            selectNoticeFormat = sb.toString();
            tvNoticeTime.setText(sb.toString());
        }
    }

    /**
     * Sends the strTitle and strContent captured by the last validate call, not the live text.
     */
    @Override
    public void gotoCreate2Server() {
        mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在发布");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("title", strTitle);
        requestParams.put("content", strContent);
        // 网盘的信息
        String panfilesStr = mPanFileAdapter.getPanFilesStr();
        if (!TextUtils.isEmpty(panfilesStr))
            requestParams.put("panfiles", panfilesStr);

        if (courseWareEntity != null) {
            requestParams.put("kele", courseWareEntity.getId());
            requestParams.put("keletitle", courseWareEntity.getTitle());
        }
        if (!TextUtils.isEmpty(strUrl)) {
            requestParams.put("link", strUrl);
            requestParams.put("link_title", strUrlTitle);
        }

        // "vir" is sent only when the single recipient class is the user's virtual class.
        if (mClassTags != null && mClassTags.size() == 1 && mClassTags.get(0) != null && mUser != null &&
                mClassTags.get(0).class_id.equals(mUser.virtualClassId)) {
            requestParams.put("vir", "1");
        }
        //图片和声音需要先上传服务器再提交
        for (UploadPhotoInfo info : mPhotoDatas) {
            if (!TextUtils.isEmpty(info.url)) {
                photoAndVoiceDatas.add(info);
            }
        }
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            // Audio is attached only when its path is already remote. Its duration is scaled by
            // 1000 for the server, e.g. 15 becomes 15000.
            if (mAudioData.filePath.startsWith("http")) {
                UploadPhotoInfo info = new UploadPhotoInfo();
                info.filePath = mAudioData.filePath;
                info.duration = mAudioData.duration * 1000;
                info.cosPath = mAudioData.cosPath;
                info.extendName = FileManager.getExtensionName(info.filePath);
                photoAndVoiceDatas.add(info);
            }
        }
        // "callfretype" is always sent, while the day mask "callfre" goes only with custom type 4,
        // e.g. "1010100".
        requestParams.put("callfretype", clockInFrequencyType + "");
        if (clockInFrequencyType == 4) {
            requestParams.put("callfre", checkFrequencyId);
        }
        requestParams.put("callcycle", selectPeriodLast);
        if (!TextUtils.isEmpty(selectNoticeFormat)) {
            requestParams.put("callnotify", selectNoticeFormat);
        }
        // "ispublic" is omitted entirely when the switch is off, rather than sent as "0".
        if (btnParentCanSee.isChecked()) {
            requestParams.put("ispublic", "1");
        }
        if (mClockInTemplateEntity != null && mClockInTemplateEntity.getAnn_id() != null) {
            requestParams.put("templateid", mClockInTemplateEntity.getAnn_id());
        }

        // helpUtils adds the file entries and the recipient entries to the same parameter map
        // before the request is built.
        helpUtils.buildFilesParamsNew(requestParams, photoAndVoiceDatas, false);
        helpUtils.buildSendtoParams(requestParams, mClassTags, mCheckedChilds, mTeachers, moduleType);

        // The call is kept in mCommCall so the base class can reach the pending request.
        mCommCall = HttpApiUtils.post("v1/api/call/new", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                mProgressDialog.dissMissLoadingDialog();
                pageTitle.setMoreTextEnable(false);
                ToastUtils.showIconCenter(R.drawable.toast_suss, "发布成功");
                t("clock_creat_zongshu");
                // 打卡模板使用统计
                if (mClockInTemplateEntity != null) {
                    t(String.format("clock_template_use_%s", mClockInTemplateEntity.getAnn_id()));
                }
                EventPoster.post(new DynamicEvent(4, DynamicEvent.Action.create));
                if (noticeDetailEntity != null) {
                    // This broadcast is sent only when the clock-in was created from a notice, so
                    // the notice task page can close.
                    EventBus.getDefault().post("finish_notice_task_page");
                }
                luBanUtils.deleteCompressDir();
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = new Intent(getActivity(), PTClockInDetailActivity.class);
                    intent.putExtra("notify_id", data);
                    startActivity(intent);
                }
                getActivity().finish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
            }
        });
    }

    @Override
    public void onStartClockInConflict() {
        // The progress dialog is shown only while the fragment is attached, because it needs the
        // host activity.
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(),
                    "onStartClockInConflict");
        }

    }

    @Override
    public void onClockInConflictSuccess(List<ClassClockInNumBean> params) {
        mProgressDialog.dissMissProgressDialog();
        // An empty or null conflict list commits at once. Otherwise the user sees the conflicting
        // classes: OK commits, and Cancel only records a statistic and leaves the form as it is.
        if (params != null && !params.isEmpty()) {
            // 需要弹框提示
            mProgressDialog.showClockInConflictDialog((BaseActivity) getActivity(), params, new DialogClockInConflict.BtnClickListener() {
                @Override
                public void onOK() {
                    t("clock_creat_goon");
                    doCommitToService();
                }

                @Override
                public void onCancel() {
                    t("clock_creat_stop");
                }
            });
        } else {
            // 不需要弹框
            doCommitToService();
        }
    }

    @Override
    public void onClockInConflictFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, "发布失败");
    }

}
