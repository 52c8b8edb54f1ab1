package com.pt.common;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Survey details: on top of the notice details, shows the deadline and whether it is anonymous; the
 * survey itself is a web page, opened by the app's survey screen: "View results" for the publisher,
 * "Fill in survey" for a recipient, "View my submission" once submitted. An anonymous survey does
 * not list who submitted. Extra notify_id.
 */
public class PTSurveyDetailActivity extends PTNoticeDetailActivity {

    /** The app's survey web screen (not in this module, opened by class name) and its extras */
    private static final String SURVEY_WEB_ACTIVITY = "com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity";
    private static final int SURVEY_TYPE_SUBMIT = 2;
    private static final int SURVEY_TYPE_VIEW = 3;

    @Override
    protected int getTitleRes() {
        return R.string.pt_title_survey;
    }

    @Override
    protected int getDynamicType() {
        return 3;
    }

    @Override
    protected CharSequence getExtraText() {
        StringBuilder extra = new StringBuilder();
        long fixtime = info().getLongValue("ann_fixtime");
        if (fixtime > 0) {
            extra.append("截止时间：").append(formatTime(fixtime));
        }
        if (isAnonymous()) {
            appendLine(extra, "匿名问卷");
        }
        if (mReceipts.getIntValue("my_state") == 2) {
            appendLine(extra, "我已提交");
        }
        return extra.length() > 0 ? extra : null;
    }

    @Override
    protected String getCountText() {
        return "已提交 " + mReceipts.getIntValue("replynum") + "/" + mReceipts.getIntValue("stunum");
    }

    @Override
    protected String getMemberState(JSONObject member) {
        return member.getIntValue("state") == 2 ? "已提交" : "未提交";
    }

    @Override
    protected JSONArray getMembers() {
        return isAnonymous() ? null : super.getMembers();
    }

    private boolean isAnonymous() {
        return info().getIntValue("ann_anony") == 1;
    }

    private boolean hasSubmitted() {
        JSONObject subinfo = mInfo.getJSONObject("subinfo");
        return subinfo != null && subinfo.getIntValue("hassub") == 1;
    }

    @Override
    protected boolean bindAction(Button action) {
        if (isPublisher()) {
            action.setText(R.string.pt_view_survey_result);
            return true;
        }
        if (!isReceiver()) {
            return false;
        }
        if (hasSubmitted()) {
            action.setText(R.string.pt_view_my_survey);
            return true;
        }
        long fixtime = info().getLongValue("ann_fixtime");
        if (fixtime > 0 && System.currentTimeMillis() / 1000 > fixtime) {
            return false;
        }
        action.setText(R.string.pt_go_survey);
        return true;
    }

    @Override
    protected void onActionClick() {
        Intent intent = new Intent().setClassName(this, SURVEY_WEB_ACTIVITY);
        if (isPublisher()) {
            JSONObject subinfo = mInfo.getJSONObject("subinfo");
            intent.putExtra("type", SURVEY_TYPE_VIEW);
            intent.putExtra("surveyJsjId", subinfo == null ? null : subinfo.getString("survey"));
        } else {
            intent.putExtra("type", SURVEY_TYPE_SUBMIT);
            intent.putExtra("notify_id", mNotifyId);
            intent.putExtra("isView", hasSubmitted());
        }
        startActivityForResult(intent, REQUEST_ANSWER);
        startTransation();
    }
}
