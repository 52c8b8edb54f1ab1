package com.pt.common;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Clock-in details: on top of the notice details, shows the clock-in period, which day it is today,
 * the reminder time and whether it has ended, and today's clock-ins (text and pictures; when
 * parents may see them, recipients also see the others'). The publisher can open the clock-in
 * settings (whether parents can see it, the period, ending it now); a recipient can clock in
 * (ClockInActivity, type 4) while it is running and they have not clocked in today. Extra
 * notify_id.
 */
public class PTClockInDetailActivity extends PTNoticeDetailActivity {

    /** The app's clock-in settings screen (not in this module, opened by class name) */
    private static final String CLOCK_IN_SETTING_ACTIVITY = "com.renroria.bbteacher.ui.activitys.clockin.ClockInSettingActivity";

    @Override
    protected int getTitleRes() {
        return R.string.pt_title_clock_in;
    }

    @Override
    protected int getDynamicType() {
        return 4;
    }

    private JSONObject clock() {
        JSONObject clock = mReceipts.getJSONObject("clock");
        return clock != null ? clock : new JSONObject();
    }

    @Override
    protected CharSequence getExtraText() {
        JSONObject clock = clock();
        StringBuilder extra = new StringBuilder();
        extra.append("打卡周期：").append(clock.getIntValue("ann_days")).append("天");
        if (clock.getBooleanValue("is_end")) {
            extra.append("（已结束）");
        } else {
            extra.append("，今天是第").append(clock.getIntValue("current_day")).append("天");
        }
        String remind = clock.getString("callnotify");
        if (remind != null && !remind.isEmpty()) {
            appendLine(extra, "提醒时间：每天 " + remind);
        }
        appendLine(extra, clock.getIntValue("ann_public") == 1 ? "家长可以看到所有人的打卡" : "家长只能看到自己的打卡");
        if (isReceiver()) {
            appendLine(extra, "我已打卡 " + clock.getIntValue("my_total") + " 天"
                    + (clock.getBooleanValue("my_today") ? "，今天已打卡" : ""));
        }
        return extra;
    }

    @Override
    protected String getCountText() {
        JSONArray today = clock().getJSONArray("today");
        return "今日打卡 " + (today == null ? 0 : today.size()) + "/" + mReceipts.getIntValue("stunum");
    }

    /** Today's clock-ins, each {uid, name, subtime, content, files} */
    @Override
    protected JSONArray getMembers() {
        return clock().getJSONArray("today");
    }

    @Override
    protected String getMemberState(JSONObject member) {
        return formatTime(member.getLongValue("subtime"));
    }

    @Override
    protected boolean bindAction(Button action) {
        JSONObject clock = clock();
        if (isPublisher()) {
            action.setText(R.string.pt_clock_in_setting);
            return true;
        }
        if (isReceiver() && !clock.getBooleanValue("is_end") && clock.getBooleanValue("is_start")
                && !clock.getBooleanValue("my_today")) {
            action.setText(R.string.pt_go_clock_in);
            return true;
        }
        return false;
    }

    @Override
    protected void onActionClick() {
        Intent intent;
        if (isPublisher()) {
            JSONObject clock = clock();
            intent = new Intent().setClassName(this, CLOCK_IN_SETTING_ACTIVITY);
            intent.putExtra("notify_id", mNotifyId);
            intent.putExtra("ann_public", clock.getIntValue("ann_public"));
            intent.putExtra("clockPeriod", clock.getIntValue("ann_days"));
            intent.putExtra("isEnd", clock.getBooleanValue("is_end"));
            intent.putExtra("isStart", clock.getBooleanValue("is_start"));
            intent.putExtra("startClockTime", clock.getLongValue("start_time"));
            intent.putExtra("currentDay", clock.getIntValue("current_day"));
        } else {
            intent = new Intent(this, ClockInActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("notify_id", mNotifyId);
            intent.putExtra("clockin_from_list", false);
        }
        startActivityForResult(intent, REQUEST_ANSWER);
        startTransation();
    }
}
