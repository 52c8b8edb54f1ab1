/*
 * Shows coursewares in one of four modes, chosen by the extra that a static starter sets: a list,
 * a picker that returns the tapped courseware, one courseware's title and content, or a web page
 * by address. onCreate reads the mode, initView finds every view, and initData sets the title and
 * prepares the list or the web view. load then picks the request, and the list and detail answers
 * switch the state view between loading, empty, data and failed. Tapping the state view after a
 * failure runs load again.
 */
package com.hhixtech.lib.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CourseWareEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultListCallBack;
import com.hhixtech.lib.httpapi.ResultModelCallBack;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coursewares: the list of coursewares for lesson preparation, a courseware's details, and picking
 * a courseware when posting a notice or task.
 * <p>
 * Started through the static methods, one mode each: the list (a tap opens the courseware), the
 * picker (a tap answers RESULT_OK with the courseware under "courseWare": id, title and content),
 * one courseware by its id, or a courseware page by its address (my courses).
 * Server: {@code GET v1/api/kele/list} (the coursewares, newest first) and
 * {@code GET v1/api/kele/info {id}} (one courseware with its content).
 */
public class CourseWareActivity extends BaseActivity {

    /**
     * Intent extra keys, written by the static starters and read back by onCreate, initData and
     * load.
     */
    private static final String EXTRA_MODE = "course_ware_mode";
    private static final String EXTRA_ID = "course_ware_id";
    private static final String EXTRA_SELECTED = "course_ware_selected";
    private static final String EXTRA_URL = "course_ware_url";
    private static final String EXTRA_LANDSCAPE = "course_ware_landscape";
    private static final String EXTRA_SENSOR = "course_ware_sensor";

    /**
     * Values of EXTRA_MODE; onCreate falls back to MODE_LIST when the extra is missing.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_DETAIL = 2;
    private static final int MODE_URL = 3;

    private static final String LIST_URL = "v1/api/kele/list";
    private static final String INFO_URL = "v1/api/kele/info";

    /**
     * Read once in onCreate, then tested by initData, load, the list click and onBackPressed.
     */
    private int mMode;
    private RecyclerView mListRv;
    private View mDetailView;
    private TextView mDetailTitle;
    private TextView mDetailContent;
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private ListEmptyView mStateView;
    /**
     * Created only by initList, so it stays null in the detail and page modes.
     */
    private CourseWareAdapter mAdapter;
    /**
     * Rows of the list, handed to the adapter when it is made; loadList checks whether this list
     * is empty after new data arrives.
     */
    private final List<CourseWareEntity> mCourseWares = new ArrayList<>();

    /**
     * The courseware list; a tap opens the courseware.
     */
    public static void showCourseWareList(Activity activity) {
        activity.startActivity(new Intent(activity, CourseWareActivity.class).putExtra(EXTRA_MODE, MODE_LIST));
    }

    /**
     * Lets the user choose a courseware; the fragment hears RESULT_OK with "courseWare"
     * (CourseWareEntity) for requestCode.
     *
     * @param selected the courseware chosen before, marked in the list; null for none
     */
    public static void chooseCourseWare(Fragment fragment, CourseWareEntity selected, int requestCode) {
        // A fragment that is not attached to an activity has no context for the Intent, so the
        // call does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        // selected goes in as a Parcelable extra and may be null; initData reads it back in picker
        // mode.
        Intent intent = new Intent(fragment.getActivity(), CourseWareActivity.class)
                .putExtra(EXTRA_MODE, MODE_CHOOSE)
                .putExtra(EXTRA_SELECTED, selected);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * One courseware, by its id.
     */
    public static void showCourseWareById(Activity activity, String id) {
        activity.startActivity(new Intent(activity, CourseWareActivity.class)
                .putExtra(EXTRA_MODE, MODE_DETAIL)
                .putExtra(EXTRA_ID, id));
    }

    /**
     * A courseware page by its address.
     *
     * @param landscape the page is shown across the screen
     * @param sensor    the page turns with the phone (landscape is then only where it starts)
     */
    public static void showCourseWareByUrlInOrientation(Activity activity, String url, boolean landscape, boolean sensor) {
        // An empty or null address starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(activity, CourseWareActivity.class)
                .putExtra(EXTRA_MODE, MODE_URL)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LANDSCAPE, landscape)
                .putExtra(EXTRA_SENSOR, sensor));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation is set only for the page mode. Sensor wins over landscape, so landscape true
        // with sensor true still turns with the phone, and both false gives portrait.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_LIST);
        if (mMode == MODE_URL) {
            boolean landscape = getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false);
            if (getIntent().getBooleanExtra(EXTRA_SENSOR, false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_screen_activity_course_ware);
    }

    @Override
    protected void initView() {
        mListRv = (RecyclerView) findViewById(R.id.lib_screen_course_list);
        mDetailView = findViewById(R.id.lib_screen_course_detail);
        mDetailTitle = (TextView) findViewById(R.id.lib_screen_course_detail_title);
        mDetailContent = (TextView) findViewById(R.id.lib_screen_course_detail_content);
        mWebView = (X5WebView) findViewById(R.id.lib_screen_course_web);
        mProgressBar = (ProgressBar) findViewById(R.id.lib_screen_course_progress);
        mStateView = (ListEmptyView) findViewById(R.id.lib_screen_course_state);
        mPageTitle.hideMoreBtn();
        mStateView.setEmptyText(getString(R.string.lib_screen_course_empty));
        mStateView.setFailedStateText(getString(R.string.lib_screen_load_fail));
        // Only the failed state retries; taps while loading, empty or showing data do nothing.
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    load();
                }
            }
        });
    }

    @Override
    protected void initData() {
        switch (mMode) {
            case MODE_CHOOSE:
                mPageTitle.setTitleName(R.string.lib_screen_course_choose_title);
                // In picker mode the courseware chosen before is passed to the list so that its
                // row is marked.
                initList((CourseWareEntity) getIntent().getParcelableExtra(EXTRA_SELECTED));
                break;
            // Detail mode builds no list; loadDetail fills the detail view instead.
            case MODE_DETAIL:
                mPageTitle.setTitleName(R.string.lib_screen_course_detail_title);
                break;
            case MODE_URL:
                mPageTitle.setTitleName(R.string.lib_screen_course_title);
                initWeb();
                break;
            default:
                mPageTitle.setTitleName(R.string.lib_screen_course_title);
                initList(null);
                break;
        }
        // Runs for every mode, after initList or initWeb has prepared the views those modes need.
        load();
    }

    private void initList(CourseWareEntity selected) {
        // Only the picker shows the choose mark; the selected id, if any, decides which row reads
        // as chosen.
        mAdapter = new CourseWareAdapter(this, mCourseWares, mMode == MODE_CHOOSE,
                selected == null ? null : selected.getId());
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseWareEntity>() {
            @Override
            public void onItemClick(int position, CourseWareEntity data) {
                // In picker mode a tap ends this screen with the result. Otherwise it opens a new
                // instance of this activity in detail mode for the row's id.
                if (mMode == MODE_CHOOSE) {
                    choose(data);
                } else {
                    showCourseWareById(CourseWareActivity.this, data.getId());
                }
            }

            @Override
            public void onItemLongClick(int position, CourseWareEntity data) {
            }
        });
    }

    private void load() {
        // The state view first shows loading. Page mode hides it again at once and lets the
        // progress bar show loading instead.
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        if (mMode == MODE_URL) {
            mWebView.setVisibility(View.VISIBLE);
            mStateView.setVisibility(View.GONE);
            mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        } else if (mMode == MODE_DETAIL) {
            loadDetail();
        } else {
            loadList();
        }
    }

    private void loadList() {
        mCommCall = HttpApiUtils.get(LIST_URL, new HashMap<String, String>(), new ResultListCallBack<CourseWareEntity>(CourseWareEntity.class) {
            @Override
            public void onSuccess(String url, List<CourseWareEntity> data, String message) {
                mAdapter.setNewDatas(data);
                // Emptiness is read from mCourseWares after setNewDatas. The list view and the
                // state view are shown opposite each other: empty shows NoData, otherwise the
                // rows.
                boolean empty = mCourseWares.isEmpty();
                mListRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                mStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
                mStateView.setLoadingState(empty ? ListEmptyView.LoadingState.NoData : ListEmptyView.LoadingState.Data);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // Any failure goes to showFailed, which also shows the server's message when it is
                // not empty.
                showFailed(errorMsg);
            }
        });
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        // The id comes from the starter's extra and is sent as the id parameter.
        params.put("id", getIntent().getStringExtra(EXTRA_ID));
        mCommCall = HttpApiUtils.get(INFO_URL, params, new ResultModelCallBack<CourseWareEntity>(CourseWareEntity.class) {
            @Override
            public void onSuccess(String url, CourseWareEntity data, String message) {
                // A success with no courseware is shown as a failure, with no toast, since the
                // message passed is null.
                if (data == null) {
                    showFailed(null);
                    return;
                }
                mStateView.setVisibility(View.GONE);
                mDetailView.setVisibility(View.VISIBLE);
                mDetailTitle.setText(data.getTitle());
                mDetailContent.setText(data.getContent());
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                showFailed(errorMsg);
            }
        });
    }

    /**
     * Used by the list and detail requests: hides both content views, shows the retry state, and
     * toasts only a non-empty message.
     */
    private void showFailed(String errorMsg) {
        mListRv.setVisibility(View.GONE);
        mDetailView.setVisibility(View.GONE);
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    /**
     * The picked courseware goes back under "courseWare" with RESULT_OK, and the screen closes so
     * the caller's onActivityResult receives it.
     */
    private void choose(CourseWareEntity courseWare) {
        Intent result = new Intent();
        result.putExtra("courseWare", courseWare);
        setResult(RESULT_OK, result);
        finish();
    }

    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // Settings may be null, so JavaScript is turned on only when they exist.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the web view load each clicked link itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides the page and the progress bar and shows the failed state.
                // Tapping that state runs load again, which reloads the same address.
                mWebView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgressBar.setProgress(progress);
                // Progress runs from 0 to 100; the bar shows below 100, for example at 40, and
                // hides once the page reports 100.
                mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the mode title only when it is not empty.
                if (!TextUtils.isEmpty(title)) {
                    mPageTitle.setTitleName(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In page mode, back first walks the web view's history. The screen closes only when there
        // is no history, or when the view is hidden after an error.
        if (mMode == MODE_URL && mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onClickBack() {
        // The title bar's back button takes the same path as the system back key, including the
        // web history.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before the base teardown. Setting it to null makes
        // the null check in onBackPressed skip it afterwards.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * A row of the list: title and the start of the content; in the picker a "Select" mark,
     * "Selected" on the courseware chosen before.
     */
    private static class CourseWareAdapter extends CommonRecyclerAdapter<CourseWareEntity> {
        /**
         * Fixed for the adapter's life; mSelectedId is null when nothing was chosen before.
         */
        private final boolean mChoose;
        private final String mSelectedId;

        CourseWareAdapter(Context context, List<CourseWareEntity> datas, boolean choose, String selectedId) {
            super(context, datas);
            mChoose = choose;
            mSelectedId = selectedId;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new RowHolder(mInflater.inflate(R.layout.lib_screen_item_course_ware, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CourseWareEntity data) {
            RowHolder holder = (RowHolder) viewHolder;
            holder.title.setText(data.getTitle());
            holder.content.setText(data.getContent());
            // Rows with empty content hide that line, so only the title shows.
            holder.content.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
            holder.choose.setVisibility(mChoose ? View.VISIBLE : View.GONE);
            // For example, with mSelectedId "7" the row whose id is "7" shows the chosen text with
            // its mark disabled, and every other row shows the enabled choose text.
            boolean chosen = mSelectedId != null && mSelectedId.equals(data.getId());
            holder.choose.setText(chosen ? R.string.lib_screen_course_chosen : R.string.lib_screen_course_choose);
            holder.choose.setEnabled(!chosen);
        }

        class RowHolder extends Holder {
            final TextView title;
            final TextView content;
            final TextView choose;

            RowHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.lib_screen_course_item_title);
                content = (TextView) itemView.findViewById(R.id.lib_screen_course_item_content);
                choose = (TextView) itemView.findViewById(R.id.lib_screen_course_item_choose);
            }
        }
    }
}
