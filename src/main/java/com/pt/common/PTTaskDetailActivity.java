package com.pt.common;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;

/**
 * Teaching task details: on top of the notice details, shows the deadline and whether it must be
 * submitted online; the publisher sees each recipient's submission (text and pictures); a recipient
 * can submit (ClockInActivity, type 2) when it must be submitted online, they have not submitted
 * yet and the deadline has not passed. Extra notify_id.
 */
public class PTTaskDetailActivity extends PTNoticeDetailActivity {

    @Override
    protected int getTitleRes() {
        return R.string.pt_title_task;
    }

    @Override
    protected int getDynamicType() {
        return 2;
    }

    @Override
    protected CharSequence getExtraText() {
        StringBuilder extra = new StringBuilder();
        long fixtime = info().getLongValue("ann_fixtime");
        if (fixtime > 0) {
            extra.append("截止时间：").append(formatTime(fixtime));
        }
        if (mReceipts.getIntValue("ann_reply") == 1) {
            appendLine(extra, "需要在线提交");
        }
        JSONObject mine = mReceipts.getJSONObject("my_answer");
        if (mine != null) {
            appendLine(extra, "我已于 " + formatTime(mine.getLongValue("subtime")) + " 提交："
                    + mine.getString("content"));
        }
        return extra.length() > 0 ? extra : null;
    }

    @Override
    protected String getCountText() {
        String text = "已读 " + mReceipts.getIntValue("readnum") + "/" + mReceipts.getIntValue("stunum");
        if (mReceipts.getIntValue("ann_reply") == 1) {
            text += "，已提交 " + mReceipts.getIntValue("replynum");
        }
        return text;
    }

    @Override
    protected String getMemberState(JSONObject member) {
        switch (member.getIntValue("state")) {
            case 2:
                return "已提交";
            case 1:
                return "已读";
            default:
                return "未读";
        }
    }

    @Override
    protected boolean bindAction(Button action) {
        long fixtime = info().getLongValue("ann_fixtime");
        boolean closed = fixtime > 0 && System.currentTimeMillis() / 1000 > fixtime;
        if (isReceiver() && mReceipts.getIntValue("ann_reply") == 1 && mReceipts.getIntValue("my_state") < 2 && !closed) {
            action.setText(R.string.pt_go_task);
            return true;
        }
        return false;
    }

    @Override
    protected void onActionClick() {
        Intent intent = new Intent(this, ClockInActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("notify_id", mNotifyId);
        intent.putExtra("clockin_from_list", false);
        startActivityForResult(intent, REQUEST_ANSWER);
        startTransation();
    }
}
