/*
 * Shows one class score report: it reads a report id from the launching intent, fetches that
 * report from the server, and fills the title, subject, optional statistics block and student
 * list. initView wires the adapter, scroll listener, retry-on-tap loading panel and back button
 * before initData starts the request. Two fields carry state between callbacks: isTitleBarWhite
 * follows the scroll position, and has4Score follows the server's score type. A deleted report, a
 * missing id, an empty or unparsable response and a failed request each leave the loading panel
 * visible over the page. Tapping a student opens a detail screen with the same report id.
 */
package com.renroria.bbteacher.ui.activitys.scoreform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.ui.activitys.scoreform.ScoreFormStudentDetailActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleLinearLayout;
import com.hhixtech.lib.views.ScrollChangeNestedScrollView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassScoreFormEntity;
import com.renroria.bbteacher.ui.adapter.ScoreFormStudentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成绩单列表
 */

public class ScoreFormStudentListActivity extends BaseActivity implements ScrollChangeNestedScrollView.OnScrollChangedViewListener,
        CommonRecyclerAdapter.OnItemClickListener<ClassScoreFormEntity.StudentsBean> {
    @BindView(R.id.main_sv)
    ScrollChangeNestedScrollView mainSv;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.status_bar2)
    View statusBar2;
    @BindView(R.id.class_tab_recyclerView)
    RecyclerView classTabRecyclerView;

    @BindView(R.id.ll_score_view)
    View llScoreView;
    @BindView(R.id.ll_score)
    LinearLayout llScore;

    @BindView(R.id.tv_title_score)
    TextView tvTitleScore;
    @BindView(R.id.tv_score_subject)
    TextView tvScoreSubject;
    @BindView(R.id.score_average)
    TextView scoreAverage;
    @BindView(R.id.score_max)
    TextView scoreMax;
    @BindView(R.id.score_min)
    TextView scoreMin;
    @BindView(R.id.score_median)
    TextView scoreMedian;

    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.title_layout_inner)
    LinearLayout titleLayoutInner;
    @BindView(R.id.title_layout)
    PageTitleLinearLayout titleLayout;
    @BindView(R.id.tv_calss_name_re)
    TextView tvClassNameRe;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    /**
     * Backing list handed to the adapter; it is refilled in place, so the adapter keeps reading
     * this same instance.
     */
    private List<ClassScoreFormEntity.StudentsBean> studentsBeans = new ArrayList<>();
    /**
     * True once the scroll offset passes the 80dp threshold; the response and failure handlers
     * read it so they match the title bar style that scrolling chose.
     */
    private boolean isTitleBarWhite = false;
    private String scoreFormId;
    private ScoreFormStudentListAdapter adapter;
    /**
     * Decides whether the statistics block is shown; stays false until a response arrives whose
     * scoretype is not "-1".
     */
    private boolean has4Score = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_score_form_student_list);
        setStatuBarColorAndMode(false);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        classTabRecyclerView.setLayoutManager(manager);
        adapter = new ScoreFormStudentListAdapter(this, studentsBeans);
        adapter.setOnItemClickListener(this);
        classTabRecyclerView.setAdapter(adapter);

        mainSv.setOnScrollChangedViewListener(this);
        // Default empty text; dealDelete replaces it with a different string in one deletion case.
        loadingPanel.setEmptyText(StringUtils.getString(R.string.delete_by_teacher));
        loadingPanel.setEmptyBackResource(R.drawable.no_search_icon);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the failed state retries on tap, so taps while loading or while showing a
                // deleted report do nothing.
                if (ListEmptyView.LoadingState.Failed == loadingPanel.getLoadingState()) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    getDataFormServer();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        initStatusBar();
        // Runs while has4Score is still false, so the statistics block starts hidden until a
        // response says otherwise.
        setScoreType();

        if (getIntent() != null) {
            // The detail screen opened from onItemClick receives this id under the same extra key.
            scoreFormId = getIntent().getStringExtra("notify_id");
            if (mProgressDialog != null) {
                mProgressDialog.showProgressDialog(this, "ScoreFormStudentListActivity");
            }
            getDataFormServer();
        } else {
            dealWithFailData();
        }
    }


    /**
     * On KitKat and later both status bar spacers and the title's top margin take the height from
     * ScreenUtils.getActionBarHeight; on older versions the spacers collapse to zero and the
     * margin keeps its layout value.
     */
    private void initStatusBar() {
        RelativeLayout.LayoutParams titleLayoutPa = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int statusBarHeight = ScreenUtils.getActionBarHeight(this);
            titleLayoutPa.topMargin = statusBarHeight;
            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar2.getLayoutParams().height = statusBarHeight;

        } else {
            statusBar.getLayoutParams().height = 0;
            statusBar2.getLayoutParams().height = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("transcript_page_js");
    }

    /**
     * 获取成绩单数据
     */
    private void getDataFormServer() {
        // An empty or missing id never reaches the network: the dialog opened in initData is
        // closed and the panel switches to the failed state.
        if (TextUtils.isEmpty(scoreFormId)) {
            if (mProgressDialog != null) {
                mProgressDialog.dissMissProgressDialog();
            }
            dealWithFailData();
            return;
        }

        Map<String, String> params = new HashMap();
        params.put("repid", scoreFormId);
        // Keeps the request handle in mCommCall, a field this class inherits from BaseActivity.
        mCommCall = HttpApiUtils.get("v1/api/reportcard/reportscore", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }
                if (!TextUtils.isEmpty(data)) {
                    ClassScoreFormEntity classScoreFormEntity = JSONObject.parseObject(data,
                            ClassScoreFormEntity.class);
                    if (classScoreFormEntity != null) {
                        // dealDelete returns true after it has shown the no-data panel, and in
                        // that case none of the report content is filled in.
                        if (!dealDelete(classScoreFormEntity)) {
                            tvTitleScore.setText(classScoreFormEntity.getTitle());
                            tvScoreSubject.setText(classScoreFormEntity.getSubject());
                            // A scoretype of "-1" hides the statistics block; any other value,
                            // null included, shows it and fills it through dealScore.
                            if (TextUtils.equals(classScoreFormEntity.getScoretype(), "-1")) {
                                has4Score = false;
                            } else {
                                has4Score = true;
                                dealScore(classScoreFormEntity);
                            }
                            // Reapplied here because has4Score may have changed since initData hid
                            // the block.
                            setScoreType();
                            List<ClassScoreFormEntity.StudentsBean> temp = classScoreFormEntity.getStudents();
                            // A null or empty student list leaves the current list and adapter
                            // contents as they were.
                            if (temp != null && !temp.isEmpty()) {
                                studentsBeans.clear();
                                studentsBeans.addAll(temp);
                                adapter.notifyDataSetChanged();
                            }

                            // Restores the style that matches the last scroll position, since
                            // dealWithFailData may have forced the white style before a retry.
                            if (isTitleBarWhite) {
                                setStateChange(true);
                            } else {
                                setStateChange(false);
                            }
                            loadingPanel.setVisibility(View.GONE);

                        }
                    } else {
                        dealWithFailData();
                    }
                } else {
                    dealWithFailData();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                dealWithFailData();
                if (mProgressDialog != null) {
                    mProgressDialog.dissMissProgressDialog();
                }
            }
        });
    }

    /**
     * 处理删除事件
     *
     * @param classScoreFormEntity
     */
    private boolean dealDelete(ClassScoreFormEntity classScoreFormEntity) {
        // Three status fields are checked in order, and a value of 3 in any of them shows the
        // no-data panel; the first match wins. For example, with status 3 and nb_status 3 the
        // default empty text stays, because only the nb_status branch swaps it.
        if (classScoreFormEntity.getStatus() == 3) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setVisibility(View.VISIBLE);
            return true;
        } else if (classScoreFormEntity.getNb_status() == 3) {
            loadingPanel.setEmptyText(StringUtils.getString(R.string.delete_by));
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setVisibility(View.VISIBLE);
            return true;
        } else if (classScoreFormEntity.getAnn_status() == 3) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * 处理分数
     *
     * @param classScoreFormEntity
     */
    private void dealScore(ClassScoreFormEntity classScoreFormEntity) {
        // Each of the four values falls back to "- -" when empty; a null score list puts "- -"
        // into all four.
        ClassScoreFormEntity.ScorelistBean scorelistBean = classScoreFormEntity.getScorelist();
        if (scorelistBean != null) {
            scoreMax.setText(TextUtils.isEmpty(scorelistBean.getMaxscore()) ? "- -" : scorelistBean.getMaxscore());
            scoreMin.setText(TextUtils.isEmpty(scorelistBean.getMinscore()) ? "- -" : scorelistBean.getMinscore());
            scoreMedian.setText(TextUtils.isEmpty(scorelistBean.getMidscore()) ? "- -" : scorelistBean.getMidscore());
            scoreAverage.setText(TextUtils.isEmpty(scorelistBean.getAvescore()) ? "- -" : scorelistBean.getAvescore());
        } else {
            scoreMax.setText("- -");
            scoreMin.setText("- -");
            scoreMedian.setText("- -");
            scoreAverage.setText("- -");
        }
    }

    /**
     * Switches to the white title bar style unless it is already on, then shows the panel in the
     * failed state, which is the only state the panel's click handler retries from.
     */
    private void dealWithFailData() {

        if (!isTitleBarWhite) {
            setStateChange(true);
        }
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    private void setScoreType() {
        // Both the statistics container and its inner row are toggled together.
        if (has4Score) {
            llScoreView.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
        } else {
            llScoreView.setVisibility(View.GONE);
            llScore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(int state, int l, int t, int oldl, int oldt) {
        HhixLog.e("t=== :" + t + "   oldt====: " + oldt);
        // The threshold is 80dp in pixels; at a density of 3, for example, the bar turns white
        // once t exceeds 240 px and turns transparent again at 240 px or less.
        int scrollToTitleBarHeight = DensityUtils.dp2px(app, 80.0F);
        if (t > scrollToTitleBarHeight) {
            isTitleBarWhite = true;
            setStateChange(true);
        } else {
            isTitleBarWhite = false;
            setStateChange(false);
        }
    }

    /**
     * True gives the white style, with dark title text, white backgrounds, a shadow, the dark back
     * icon and setUnFitSystemColor; false first calls setFitSystem(false), then restores
     * transparent backgrounds, white text and the white back icon.
     */
    private void setStateChange(boolean isTop) {
        if (isTop) {
            tvClassNameRe.setTextColor(Color.parseColor("#333333"));
            statusBar2.setBackgroundColor(Color.WHITE);
            // An alpha of 62 out of 255 makes the outer title layout mostly see-through white,
            // while the inner layout is fully white.
            titleLayout.setBackgroundColor(Color.argb(62, 255, 255, 255));
            titleLayout.setShouldDrawShadow(true);
            titleLayoutInner.setBackgroundColor(Color.WHITE);
            backView.setImageResource(R.drawable.header_return);
            setUnFitSystemColor();
        } else {
            setFitSystem(false);
            tvClassNameRe.setTextColor(Color.WHITE);
            statusBar2.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setShouldDrawShadow(false);
            titleLayoutInner.setBackgroundColor(Color.TRANSPARENT);
            backView.setImageResource(R.drawable.header_return_white);

        }
    }

    @Override
    public void onItemClick(int position, ClassScoreFormEntity.StudentsBean data) {
        // Hands the report id plus the tapped student's uid and real name to the detail screen.
        if (data != null) {
            Intent intent = new Intent(ScoreFormStudentListActivity.this, ScoreFormStudentDetailActivity.class);
            intent.putExtra("notify_id", scoreFormId);
            intent.putExtra("child_uid", data.getUid());
            intent.putExtra("child_name", data.getRealname());
            startActivity(intent);
        }
    }


    @Override
    public void onItemLongClick(int position, ClassScoreFormEntity.StudentsBean data) {
        // A long click only writes a log line.
        HhixLog.e("onItemLongClick" + position);
    }
}
