/*
 * Fetches one score form by id from the reportcard endpoint and renders it, using one state
 * TextView for the loading, failure, retry and deleted messages, and a body view for the content.
 * onCreate reads the id, initView makes the state view a tap-to-retry control, and initData sends
 * the request, whose success handler parses the JSON and passes it to show. The mLoaded flag is
 * shared by the click listener and the callback, so taps re-request only until a response has
 * parsed. show fills in the title, subject, optional statistics and one inflated row per student.
 */
package com.pt.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Score form details: title, subject, statistics (highest, lowest, median and average score; none
 * when scoretype is -1) and each student's score. Extra notify_id is the score form's id (repid). A
 * deleted score form (state 3) only tells that it was deleted.
 */
public class PTScoreDetailActivity extends BaseActivity {

    /** status / nb_status / ann_status of a deleted score form */
    private static final int STATUS_DELETED = 3;

    /**
     * Read from the "notify_id" extra and sent as the repid query parameter; it is null when the
     * extra is absent.
     */
    private String mNotifyId;
    private View mBody;
    private TextView mState;
    /**
     * Set only after a parse succeeds, including for a deleted form, so from then on tapping the
     * state view does nothing.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotifyId = getIntent().getStringExtra("notify_id");
        setContentViewResId(R.layout.pt_activity_score_detail);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.pt_title_score);
        mBody = findViewById(R.id.pt_score_body);
        mState = findViewById(R.id.pt_score_state);
        mState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoaded) {
                    initData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Every call hides the body and shows the loading text, so a retry after a failure starts
        // from the same screen state.
        mBody.setVisibility(View.GONE);
        mState.setVisibility(View.VISIBLE);
        mState.setText(R.string.pt_loading);
        Map<String, String> params = new HashMap<>();
        params.put("repid", mNotifyId);
        mCommCall = HttpApiUtils.get("v1/api/reportcard/reportscore", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                JSONObject card;
                try {
                    // An empty body and any runtime exception thrown by the parser are both turned
                    // into null, so they take the same failure path below.
                    card = TextUtils.isEmpty(data) ? null : JSON.parseObject(data);
                } catch (RuntimeException e) {
                    card = null;
                }
                if (card == null) {
                    // Reuses the failure handler with code -2, which shows the retry text and
                    // toasts the message.
                    onFailure(-2, "数据解析失败", null, null);
                    return;
                }
                mLoaded = true;
                show(card);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mState.setText(R.string.pt_load_failed_retry);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    private void show(JSONObject card) {
        // One of the three fields equal to 3 is enough; getIntValue returns 0 for a missing key,
        // so an absent field never counts as deleted.
        if (card.getIntValue("status") == STATUS_DELETED || card.getIntValue("nb_status") == STATUS_DELETED
                || card.getIntValue("ann_status") == STATUS_DELETED) {
            // The body stays hidden from initData, leaving only this text on screen.
            mState.setText(R.string.pt_deleted);
            return;
        }
        mState.setVisibility(View.GONE);
        mBody.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.pt_score_title)).setText(card.getString("title"));
        ((TextView) findViewById(R.id.pt_score_subject)).setText(card.getString("subject"));
        TextView stats = findViewById(R.id.pt_score_stats);
        JSONObject scores = card.getJSONObject("scorelist");
        // Statistics are hidden if any one of these holds; for example, scoretype "-1" hides them
        // even when scorelist is filled.
        if ("-1".equals(card.getString("scoretype")) || scores == null || scores.isEmpty()) {
            stats.setVisibility(View.GONE);
        } else {
            stats.setVisibility(View.VISIBLE);
            stats.setText("最高分：" + scores.getString("maxscore") + "    最低分：" + scores.getString("minscore")
                    + "\n中位数：" + scores.getString("midscore") + "    平均分：" + scores.getString("avescore"));
        }
        LinearLayout box = findViewById(R.id.pt_score_students);
        // Clears earlier rows so that a second call to show does not duplicate students.
        box.removeAllViews();
        JSONArray students = card.getJSONArray("students");
        // With no students array, the title and statistics remain but the list is empty.
        if (students == null) {
            return;
        }
        for (Object o : students) {
            JSONObject s = (JSONObject) o;
            // The row is inflated against box for its layout params but not attached; addView
            // below attaches it.
            View row = LayoutInflater.from(this).inflate(R.layout.pt_item_detail_row, box, false);
            // The markname wins when non-empty; markname "" with realname "Li" shows "Li".
            String name = !TextUtils.isEmpty(s.getString("markname")) ? s.getString("markname") : s.getString("realname");
            ((TextView) row.findViewById(R.id.pt_row_name)).setText(name);
            // A score "95" shows as "95分"; an empty or missing score leaves the cell blank.
            String score = s.getString("score");
            ((TextView) row.findViewById(R.id.pt_row_state)).setText(TextUtils.isEmpty(score) ? "" : score + "分");
            box.addView(row);
        }
    }
}
