/*
 * Loads one report card by its id, picks out the student whose uid came in the intent, and fills
 * the detail screen with the card title, subject, name, score, class place and class statistics.
 * initData reads the extras and calls load. load shows the loading state, fetches the card and
 * hands the parsed object to show. A request or parse failure lands in the fail state, and a tap
 * there runs load again. show chooses between a deleted message, a no-score message and the full
 * detail, and writes into the views looked up in initView.
 */
package com.hhixtech.lib.ui.activitys.scoreform;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Score details: one student's score in a score form (extras "notify_id" the score form id,
 * "child_uid", "child_name").
 * <p>
 * Read from the report card ({@code GET v1/api/reportcard/reportscore {repid}}): its title and
 * subject, the student's score and place in the class (equal scores share a place), and, unless the
 * card hides the statistics (scoretype "-1"), the class's highest, lowest, middle and average score.
 * A card deleted by the school, the platform or the teacher (a status 3) shows as deleted.
 */
public class ScoreFormStudentDetailActivity extends BaseContentActivity {

    /**
     * Relative path handed to HttpApiUtils.get; the only query parameter sent with it is "repid".
     */
    private static final String REPORT_SCORE_URL = "v1/api/reportcard/reportscore";

    private TextView mFormTitleTv;
    private TextView mSubjectTv;
    private TextView mStudentTv;
    private TextView mScoreTv;
    private TextView mRankTv;
    private View mStatsLayout;
    private TextView mMaxTv;
    private TextView mMinTv;
    private TextView mMidTv;
    private TextView mAveTv;
    private String mFormId;
    /**
     * Compared with each student's "uid" to find the row shown.
     */
    private String mChildUid;
    /**
     * When non-empty it wins over the server's "realname" for the shown name.
     */
    private String mChildName;

    @Override
    protected int getRealContentId() {
        return R.layout.lib_screen_activity_score_detail;
    }

    @Override
    protected void initView() {
        mFormTitleTv = (TextView) findViewById(R.id.lib_screen_score_form_title);
        mSubjectTv = (TextView) findViewById(R.id.lib_screen_score_subject);
        mStudentTv = (TextView) findViewById(R.id.lib_screen_score_student);
        mScoreTv = (TextView) findViewById(R.id.lib_screen_score_value);
        mRankTv = (TextView) findViewById(R.id.lib_screen_score_rank);
        mStatsLayout = findViewById(R.id.lib_screen_score_stats);
        mMaxTv = (TextView) findViewById(R.id.lib_screen_score_max);
        mMinTv = (TextView) findViewById(R.id.lib_screen_score_min);
        mMidTv = (TextView) findViewById(R.id.lib_screen_score_mid);
        mAveTv = (TextView) findViewById(R.id.lib_screen_score_ave);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName(R.string.lib_screen_score_title);
    }

    @Override
    protected void initData() {
        // Extras can be null. TextUtils.equals counts two nulls as equal, so a missing child_uid
        // matches only a student whose uid is also missing.
        mFormId = getIntent().getStringExtra("notify_id");
        mChildUid = getIntent().getStringExtra("child_uid");
        mChildName = getIntent().getStringExtra("child_name");
        load();
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                load();
            }
        };
    }

    private void load() {
        // Also runs on a retry from the fail state, so the old failure view is replaced while the
        // request is in flight.
        changeToLoadingState();
        Map<String, String> params = new HashMap<>();
        params.put("repid", mFormId);
        mCommCall = HttpApiUtils.get(REPORT_SCORE_URL, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                JSONObject form;
                try {
                    // A body that is not JSON throws and is turned into null. The null check below
                    // covers both that case and a null parse result.
                    form = JSON.parseObject(data);
                } catch (JSONException e) {
                    form = null;
                }
                if (form == null) {
                    changeToFailState();
                    return;
                }
                show(form);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                changeToFailState();
                // The server's error text is shown as a toast on top of the fail state.
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void show(JSONObject form) {
        // Any one of the three status fields at 3 marks the card deleted. getIntValue yields 0 for
        // a missing key, so absent fields never count as deleted.
        if (form.getIntValue("status") == 3 || form.getIntValue("nb_status") == 3 || form.getIntValue("ann_status") == 3) {
            mRootStateView.setEmptyText(getString(R.string.lib_screen_score_deleted));
            // Success with the empty view (the true argument), which carries the text set just
            // above instead of the detail views.
            changeToSuccessState(true);
            return;
        }
        JSONArray students = form.getJSONArray("students");
        JSONObject student = null;
        // A missing "students" array is treated as zero students and ends in the no-score message
        // below.
        int count = students == null ? 0 : students.size();
        for (int i = 0; i < count; i++) {
            JSONObject s = students.getJSONObject(i);
            // The first matching row wins; later rows with the same uid are ignored.
            if (s != null && TextUtils.equals(mChildUid, s.getString("uid"))) {
                student = s;
                break;
            }
        }
        if (student == null) {
            mRootStateView.setEmptyText(getString(R.string.lib_screen_score_none));
            changeToSuccessState(true);
            return;
        }
        // false shows the detail views rather than the empty view.
        changeToSuccessState(false);
        mFormTitleTv.setText(form.getString("title"));
        mSubjectTv.setText(form.getString("subject"));
        mSubjectTv.setVisibility(TextUtils.isEmpty(form.getString("subject")) ? View.GONE : View.VISIBLE);
        String name = !TextUtils.isEmpty(mChildName) ? mChildName : student.getString("realname");
        mStudentTv.setText(name);
        String score = student.getString("score");
        mScoreTv.setText(score);
        // Only the exact string "-1" hides the statistics; a missing scoretype keeps them.
        boolean withStatistics = !TextUtils.equals(form.getString("scoretype"), "-1");
        Double mine = number(score);
        // A non-numeric own score (for example "absent") gets no place at all.
        if (withStatistics && mine != null) {
            // One more than the number of students with a higher score.
            int place = 1;
            // scored counts every numeric score, this student's included. Example: scores 90, 85,
            // 85 and "absent" with mine 85 give place 2 and scored 3, so tied students share place
            // 2.
            int scored = 0;
            for (int i = 0; i < count; i++) {
                Double other = number(students.getJSONObject(i).getString("score"));
                if (other != null) {
                    scored++;
                    if (other > mine) {
                        place++;
                    }
                }
            }
            mRankTv.setVisibility(View.VISIBLE);
            // The rank string is formatted with the place first and the number of scored students
            // second.
            mRankTv.setText(getString(R.string.lib_screen_score_rank, place, scored));
        } else {
            mRankTv.setVisibility(View.GONE);
        }
        JSONObject stats = form.getJSONObject("scorelist");
        // The statistics block needs all three: statistics not hidden, a "scorelist" object, and
        // at least one key in it.
        if (withStatistics && stats != null && !stats.isEmpty()) {
            mStatsLayout.setVisibility(View.VISIBLE);
            mMaxTv.setText(stat(R.string.lib_screen_score_max, stats.getString("maxscore")));
            mMinTv.setText(stat(R.string.lib_screen_score_min, stats.getString("minscore")));
            mMidTv.setText(stat(R.string.lib_screen_score_mid, stats.getString("midscore")));
            mAveTv.setText(stat(R.string.lib_screen_score_ave, stats.getString("avescore")));
        } else {
            mStatsLayout.setVisibility(View.GONE);
        }
    }

    private String stat(int labelResId, String value) {
        // Value on the first line and label on the second; a missing value shows as "-".
        return (value == null ? "-" : value) + "\n" + getString(labelResId);
    }

    /** The score as a number, or null when it is none (e.g. "absent"). */
    private static Double number(String score) {
        if (TextUtils.isEmpty(score)) {
            return null;
        }
        try {
            // Trimming lets " 92.5 " parse; any non-number throws and becomes null.
            return Double.valueOf(score.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
