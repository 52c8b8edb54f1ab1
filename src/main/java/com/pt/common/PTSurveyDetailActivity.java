package com.pt.common;

import android.content.Intent;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 问卷详情：在通知详情之上，显示截止时间和是否匿名；问卷本身是网页，由应用的问卷页打开：
 * 发布人“查看结果”，接收人“填写问卷”，已提交的“查看我的提交”。匿名问卷不列出谁提交了。
 * 入参 notify_id。
 */
public class PTSurveyDetailActivity extends PTNoticeDetailActivity {

    /** 应用的问卷网页（与本模块不在一处，按类名打开）及其入参 */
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
