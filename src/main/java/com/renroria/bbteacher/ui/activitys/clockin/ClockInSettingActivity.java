/*
 * Settings screen for one clock-in activity, identified by the "notify_id" extra. It can toggle
 * whether parents see it publicly, change its period in days, or end it immediately. The public
 * toggle runs through ClockInSettingPresenter and its start/success/failed callbacks. Period
 * change and end-now both go through TaskClockSettingPresenter.setTaskClock, and the shared
 * onStartSet/onSetSuccess/onSetFailed callbacks tell them apart by SetType. New values are applied
 * before each request and rolled back in the failure callbacks. Leaving by the title back or the
 * system back returns the accepted annPublic with RESULT_OK.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.present.clockin.ClockInContract;
import com.hhixtech.lib.reconsitution.present.clockin.TaskClockSettingPresenter;
import com.hhixtech.lib.reconsitution.present.main.ClockInSettingPresenter;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.timepicker.ClockInPeriodSelectView;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ClockInSettingActivity extends BaseActivity implements ClockInContract.IClockInSettingView<String>,
        View.OnClickListener,ClockInContract.ITaskClockSettingView<String>{

    private ClockInSettingPresenter settingPresenter;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.clock_period_layout)
    LinearLayout clockPeriodLayout;
    @BindView(R.id.end_now)
    TextView endNow;
    private String clockInId = "";
    @BindView(R.id.sb_public)
    SwitchButton sbPublic;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * 1 means public and any other value is treated as not public. It changes only after the
     * server accepts a toggle.
     */
    private int annPublic = 0;//是否公开

    /**
     * The switch value waiting for the server's answer; it is committed to annPublic or reverted
     * in the callbacks.
     */
    private boolean isSbChecked = false;

    /**
     * Strips every non-digit, so a picker value like "30天" parses to 30.
     */
    private String regEx = "[^0-9]"; //这里定义过滤条件
    private Pattern p = Pattern.compile(regEx);
    /**
     * 是否结束
     */
    private boolean isEnd;

    private TaskClockSettingPresenter clockSettingPresenter;

    /**
     * 是否开始
     */
    private boolean isStart;
    /**
     * 传递过来的打卡开始时间
     */
    private long startClockTime;
    private int clockPeriod;
    /**
     * Period before the pending change, restored by onSetFailed if the change fails.
     */
    private int lastClockPeriod;
    /**
     * 现在是打卡第几天
     */
    private int currentDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_clockin_setting);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            clockInId = intent.getStringExtra("notify_id");
            annPublic = intent.getIntExtra("ann_public", 0);
            clockPeriod = intent.getIntExtra("clockPeriod", 0);
            isEnd = intent.getBooleanExtra("isEnd", false);
            isStart = intent.getBooleanExtra("isStart", false);
            startClockTime = intent.getLongExtra("startClockTime", 0);
            currentDay = intent.getIntExtra("currentDay", 0);
        }
        clockSettingPresenter = new TaskClockSettingPresenter(this);
        settingPresenter = new ClockInSettingPresenter(this);
        addLifeCyclerObserver(clockSettingPresenter);
        addLifeCyclerObserver(settingPresenter);
        mPageTitle.setTitleName(R.string.settings);
        mPageTitle.hideMoreBtn();

        tvNotice.setText(annPublic == 1 ? getString(R.string.clock_in_parent_open) : getString(R.string.clock_in_parent_close));
        sbPublic.setChecked(annPublic == 1);
        sbPublic.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                tvNotice.setText(isChecked ? getString(R.string.clock_in_parent_open) : getString(R.string.clock_in_parent_close));
                // A request is sent only when the switch differs from the accepted value. The
                // revert in onModifyClockInSettingFailed therefore re-enters here with an equal
                // value and only updates the text.
                if ((isChecked ? 1 : 0) != annPublic) {
                    isSbChecked = isChecked;
                    // The switch stays disabled until a success or failure callback re-enables it,
                    // which blocks overlapping requests.
                    sbPublic.setEnabled(false);
                    if (!TextUtils.isEmpty(clockInId))
                        settingPresenter.modifyClockInSetting(clockInId);
                }
            }
        });
        endNow.setOnClickListener(this);
        clockPeriodLayout.setOnClickListener(this);
        setEndState();
    }

    private void setEndState() {
        // End-now is offered only while the activity has started and not yet ended.
        endNow.setVisibility(isStart&&!isEnd?View.VISIBLE:View.GONE);
        tvPeriod.setVisibility(isEnd?View.GONE:View.VISIBLE);
        ivArrow.setVisibility(isEnd?View.GONE:View.VISIBLE);
        tvPeriod.setText(clockPeriod + "天");
        // startClockTime is in seconds and counts as day one, so period − 1 days are added before
        // converting to milliseconds. With a 7-day period the date is start + 6 × 86400 s. The
        // 3600L keeps the arithmetic in long.
        tvEndtime.setText(isEnd ? "打卡活动已结束" : String.format("(%s 结束)", TimeUtils.formDate((startClockTime + (clockPeriod - 1) * 24 * 3600L) * 1000L, "yyyy-MM-dd")));//取得是预估的结束时间
        tvEndtime.setTextColor(isEnd?Color.parseColor("#ADB0BD"):Color.parseColor("#9296A6"));
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onStartModifyClockInSetting() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onModifyClockInSettingSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // Commits the switch value only now, so back navigation never returns an unconfirmed
        // value.
        annPublic = isSbChecked?1:0;
        sbPublic.setEnabled(true);
    }

    @Override
    public void onModifyClockInSettingFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
        // Flips the switch back to the accepted state; see the listener's equality check for why
        // this sends no second request.
        sbPublic.setChecked(!isSbChecked);
        sbPublic.setEnabled(true);
    }

    @Override
    protected void onClickBack() {
        setResultData();
        super.onClickBack();
    }

    /**
     * Both back paths call this before closing, so the caller always receives the current
     * annPublic.
     */
    private void setResultData(){
        Intent intent = new Intent();
        intent.putExtra("ann_public", annPublic);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        setResultData();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clock_period_layout:
                //修改打卡周期
                if (!isEnd){
                    List<String> dataList = null;
                    // Past day 7, the choices run from the current day up to 90, so the period
                    // cannot drop below days already spent. For example, day 10 gives "10天" to
                    // "90天", which is 81 entries. Otherwise null is passed as the list.
                    if (currentDay>7){
                        dataList = new ArrayList<>();
                        if (currentDay>90){
                            // Capping writes back to the field, so later openings also start at
                            // 90; the list then holds only "90天".
                            currentDay = 90;
                        }
                        for (int i=currentDay;i<=90;i++){
                            dataList.add(i+"天");
                        }
                    }
                    mProgressDialog.showSetClockInPeriodDialogFromBottom(this, "打卡周期", clockPeriod + "天", dataList, new ClockInPeriodSelectView.ClockInPeriodListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk(String selectValue) {
                            if (selectValue!=null){
                                int selectDay = StringUtils.fromStringToInt(p.matcher(selectValue).replaceAll("").trim());
                                // The old value is saved before clockPeriod is updated
                                // optimistically, and onSetFailed restores it.
                                lastClockPeriod = clockPeriod;
                                clockPeriod = selectDay;
                                // The new period is sent without the end flag; the same 4 is used
                                // as the type in the DynamicEvent posted on success.
                                clockSettingPresenter.setTaskClock(clockInId,4,false,selectDay,0L, TaskClockSettingPresenter.SetType.ClockModifyCycle);

                            }
                        }
                    }, startClockTime);
                }
                break;
            case R.id.end_now:
                //需要二次确认的弹窗
                mProgressDialog.showDelConfirmDialog(this, "你确定要立即结束吗？","取消","确定","立即结束后,家长将不可提交打卡", Color.parseColor("#606372"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // The end flag is true and the period is 0 because only the end matters
                        // for this SetType.
                        clockSettingPresenter.setTaskClock(clockInId,4,true,0,0L, TaskClockSettingPresenter.SetType.ClockEndNow);
                    }

                    @Override
                    public void onCancle() {

                    }
                });

                break;
        }
    }

    @Override
    public void onStartSet(TaskClockSettingPresenter.SetType setType) {
        // One loading dialog serves both operations; only its wording depends on SetType.
        mProgressDialog.showLoadingDialog(this,setType== TaskClockSettingPresenter.SetType.ClockEndNow?"正在操作":"正在修改");
    }

    @Override
    public void onSetSuccess(String data, TaskClockSettingPresenter.SetType setType) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, setType== TaskClockSettingPresenter.SetType.ClockEndNow?"操作成功":"修改成功");
        // On end-now, listeners are notified and the screen closes. This path finishes without
        // calling setResultData.
        if (setType== TaskClockSettingPresenter.SetType.ClockEndNow){
            isEnd = true;
            EventPoster.post(new DynamicEvent(clockInId,4, DynamicEvent.Action.modifyEndCycle));
            setEndState();
            //finish
            finish();
        }else if (setType== TaskClockSettingPresenter.SetType.ClockModifyCycle){
            //通知页面修改
            EventPoster.post(new DynamicEvent(clockInId,4, DynamicEvent.Action.modify_cycle,clockPeriod));
            // Listeners receive the new clockPeriod, and the estimated end date is redrawn from
            // it.
            setEndState();
        }
    }

    @Override
    public void onSetFailed(int errorCode, String errorMsg, TaskClockSettingPresenter.SetType setType) {
        // The failure message replaces the loading text, falling back to a generic one when empty.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, TextUtils.isEmpty(errorMsg)?"操作失败":errorMsg);
        // Only a period change has optimistic state to undo; a failed end-now leaves isEnd
        // untouched.
        if (setType== TaskClockSettingPresenter.SetType.ClockModifyCycle){
            clockPeriod = lastClockPeriod;
        }
    }
}
