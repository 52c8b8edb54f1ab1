/*
 * Holds the shared clock-in settings for create screens: frequency, period and daily reminder
 * time, each picked from a bottom dialog. Clicks routed through onClockClickListener open the
 * matching dialog, the confirmed choice is stored in the protected fields, and it is then passed
 * to onClockPeriodListener if one is set. A custom frequency opens a separate activity, whose
 * result returns through onActivityResult and becomes a seven-character flag string in
 * checkFrequencyId. The template parsed from the arguments in onCreate is kept for subclasses.
 */
package com.renroria.bbteacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.ClockInCusBean;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.views.timepicker.ClockInNoticeSelectView;
import com.hhixtech.lib.views.timepicker.ClockInPeriodSelectView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInChooseFrequencyActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCreateClockFragment extends BaseCreateFragment {

    /**
     * Days picked for a custom frequency; it is cleared whenever a preset is chosen and replaced
     * by the list returned from the custom activity.
     */
    protected List<ClockInCusBean> checkFrequencyList = new ArrayList<>();
    /**
     * For a preset, a string resource id; for a custom frequency, seven "0"/"1" flags built in
     * onActivityResult.
     */
    protected String checkFrequencyId = "";
    protected String selectPeriod = "";
    /**
     * selectPeriod without its last character, set only when a period is confirmed.
     */
    protected String selectPeriodLast = "";
    /**
     * 0 until a choice is made; 1 everyday, 2 two_day, 3 workday, 4 custom, as set by the click
     * handler and onActivityResult. It is also passed to the frequency dialog.
     */
    protected int clockInFrequencyType = 0;
    protected String selectNoticeFormat = "19:30";
    /**
     * Default hour and minute labels, shown preselected in the reminder dialog until the user
     * confirms another time.
     */
    protected String selectHours = "19点";
    protected String selectMinute = "30分";
    /**
     * Optional; each setter below checks it for null, so a screen without a listener only updates
     * the fields.
     */
    protected OnClockPeriodListener onClockPeriodListener;

    protected ClockInTemplateEntity mClockInTemplateEntity;

    /**
     * Callbacks fired after a selection has been stored, so the host can refresh its labels.
     */
    public interface OnClockPeriodListener {
        /**
         * 设置频次监听
         *
         * @param type              频次类型
         * @param frequencyName     频次名称
         * @param checkFrequencyList 自定义频次时传递回来的参数
         */
        void onClockFrequencySet(int type, String frequencyName, List<ClockInCusBean> checkFrequencyList);

        /**
         * 设置周期监听
         *
         * @param clockPeriod 周期
         */
        void onClockPeriodSet(String clockPeriod);

        /**
         * 设置提醒时间
         *
         * @param hours  小时
         * @param minute 分钟
         */
        void onClockNoticeTimeSet(String hours, String minute);
    }

    /**
     * 选择提醒时间
     */
    public void showClockNoticeDialog() {
        // The current selectHours/selectMinute preselect the picker; cancelling leaves both fields
        // and the listener untouched.
        mProgressDialog.showClockNoticeDialogFromBottom(getActivity(), StringUtils.getString(R.string.clock_in_choose_notice), selectHours, selectMinute,
                new ClockInNoticeSelectView.ClockInNoticeListener() {
                    @Override
                    public void onOk(String selectHourValue, String selectMinuteValue) {
                        selectHours = selectHourValue;
                        selectMinute = selectMinuteValue;
                        if (onClockPeriodListener != null) {
                            onClockPeriodListener.onClockNoticeTimeSet(selectHours, selectMinute);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 选择打卡周期
     */
    public void showClockPeriodDialog() {
        // The current selectPeriod is passed in as the starting value; cancelling changes nothing.
        mProgressDialog.showClockInPeriodDialogFromBottom(getActivity(), StringUtils.getString(R.string.clock_in_choose_period), selectPeriod, new ClockInPeriodSelectView.ClockInPeriodListener() {
            @Override
            public void onOk(String selectValue) {
                // Values shorter than two characters are ignored, so the substring below always
                // leaves at least one character, e.g. "abc" gives selectPeriodLast "ab".
                if (!TextUtils.isEmpty(selectValue) && selectValue.length() >= 2) {
                    selectPeriod = selectValue;
                    selectPeriodLast = selectPeriod.substring(0, selectPeriod.length() - 1);
                    if (onClockPeriodListener != null) {
                        onClockPeriodListener.onClockPeriodSet(selectPeriod);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 选择打卡频次
     */
    public void showClockFrequencyDialog() {
        // The layout is inflated without a parent because the dialog helper attaches it.
        View viewFrequency = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clock_frequency, null);
        //监听
        View.OnClickListener clickFrequencyListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each preset clears the custom list and passes null as the list, so only the
                // custom path carries chosen days.
                switch (v.getId()) {
                    case R.id.layout_type_everyday:
                        checkFrequencyList.clear();
                        checkFrequencyId = StringUtils.getString(R.string.clock_in_everyday_id);
                        //每天
                        chooseFrequency(1, StringUtils.getString(R.string.clock_in_frequency_everyday), null);
                        break;
                    case R.id.layout_type_workday:
                        //工作日
                        checkFrequencyList.clear();
                        checkFrequencyId = StringUtils.getString(R.string.clock_in_workday_id);
                        chooseFrequency(3, StringUtils.getString(R.string.clock_in_frequency_workday), null);
                        break;
                    case R.id.layout_type_two_day:
                        //休息日
                        checkFrequencyList.clear();
                        checkFrequencyId = StringUtils.getString(R.string.clock_in_two_day_id);
                        chooseFrequency(2, StringUtils.getString(R.string.clock_in_frequency_two_day), null);
                        break;
                    // The custom list is sent so the activity can show the current selection; the
                    // result is handled in onActivityResult under the same request code and extra
                    // key.
                    case R.id.layout_type_cus:
                        Intent intent = new Intent(getActivity(), ClockInChooseFrequencyActivity.class);
                        intent.putParcelableArrayListExtra("select_clock_frequency",
                                (ArrayList<? extends Parcelable>) checkFrequencyList);
                        startActivityForResult(intent, 2003);
                        break;
                    default:
                        break;
                }
                // Runs for every click, including the custom one, so the dialog closes once the
                // activity has been started.
                mProgressDialog.disMissClockFrequencyDialog();
            }
        };
        mProgressDialog.showClockFrequencyDialogFromBottom(getActivity(), viewFrequency, clockInFrequencyType, clickFrequencyListener);
    }

    /**
     * 选择打卡频次
     *
     * @param type              类型
     * @param frequencyName     名称
     * @param checkFrequencyList 自定义参数
     */
    private void chooseFrequency(int type, String frequencyName, List<ClockInCusBean> checkFrequencyList) {
        // Stores the type before notifying, so the next frequency dialog opens with this choice
        // marked.
        clockInFrequencyType = type;
        if (onClockPeriodListener != null) {
            onClockPeriodListener.onClockFrequencySet(clockInFrequencyType, frequencyName, checkFrequencyList);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mClockInTemplateEntity stays null and subclasses must allow for that.
        if (getArguments() != null) {
            mClockInTemplateEntity = getArguments().getParcelable("clockInTemplate");
        }
    }

    /**
     * Shared click handler that subclasses attach to their rows and help icons.
     */
    protected View.OnClickListener onClockClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.layout_frequency:
                    // The dialogs need a live Activity, so a click that arrives while the fragment
                    // is detached does nothing.
                    if (getActivity() != null) {
                        showClockFrequencyDialog();
                    }
                    break;
                case R.id.layout_period:
                    if (getActivity() != null) {
                        showClockPeriodDialog();
                    }
                    break;
                case R.id.layout_notice:
                    if (getActivity() != null) {
                        showClockNoticeDialog();
                    }
                    break;
                // The help icons show a fixed explanation in a single-button dialog and do not
                // change any selection.
                case R.id.iv_help_period:
                    String contentStrP = "打卡周期指学生从打卡发起日起到打卡结束要进行的天数";
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(), "什么是打卡周期？", contentStrP, "我知道了", ContextCompat.getColor(app, R.color.theme_blue), TAG, null);
                    break;
                case R.id.iv_help_frequency:
                    String contentStr = "打卡频次指按“周”维度进行设置的，设置后学生在每周对应的日期里进行打卡\n\n如打卡频次设置周一、周二、周三，则在打卡周期内每周一、二、三打卡";
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(), "什么是打卡频次？", contentStr, "我知道了", ContextCompat.getColor(app, R.color.theme_blue), TAG, null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for the custom-frequency request is used; a cancel keeps the
        // previous list and id.
        if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getParcelableArrayListExtra("select_clock_frequency") != null) {
                checkFrequencyList = data.getParcelableArrayListExtra("select_clock_frequency");
                // One slot for each day of the week, indexed by bean id; ids of 7 or more are
                // skipped. For example, ids 0, 2 and 4 give "1010100".
                String[] cusTemp = {"0", "0", "0", "0", "0", "0", "0"};
                for (int i = 0; i < checkFrequencyList.size(); i++) {
                    if (checkFrequencyList.get(i).id < cusTemp.length) {
                        cusTemp[checkFrequencyList.get(i).id] = "1";
                    }
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < cusTemp.length; i++) {
                    sb.append(cusTemp[i]);
                }
                checkFrequencyId = sb.toString();
                HhixLog.e(checkFrequencyList.toString() + "\n" + checkFrequencyId);
                // Custom frequency is type 4, with an empty name and the chosen list passed on to
                // the listener.
                chooseFrequency(4, "", checkFrequencyList);
            }
        }
    }

}
