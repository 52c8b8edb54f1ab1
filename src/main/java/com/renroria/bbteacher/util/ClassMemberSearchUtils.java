/*
 * Runs a live name search over a class member list and shows the matches in a separate results
 * panel. After construction, call initView and then setListeners. Focusing the search box opens
 * the results panel and hides the main refreshable list. Each text change cancels any running
 * search and starts a background AsyncTask that filters the source list supplied through
 * refreshSource. The task's results replace data_search and are pushed to the adapter with the
 * matched keyword highlighted, and taps on a result or on the blank overlay are reported through
 * OnSearchListener.
 */
package com.renroria.bbteacher.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.LookClassMemberAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberSearchUtils implements View.OnFocusChangeListener, ClearEditText.OnTextChangedListener, View.OnClickListener, LookClassMemberAdapter.OnItemClickListener {
    private RelativeLayout re_search;
    private ListEmptyView empty_view_search;
    private View null_view;
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recycler_view_search;
    private LookClassMemberAdapter adapter;
    /**
     * Full member list that is searched. refreshSource replaces it by reference.
     */
    private List<ClassContactEntity> data_source = new ArrayList<>();
    /**
     * Results currently shown by the adapter. Each completed search replaces this list instance.
     */
    private List<ClassContactEntity> data_search = new ArrayList<>();
    private String keyWards = "";
    private ClearEditText clear_edit;
    private OnSearchListener onSearchListener;
    private RecyclerView.LayoutManager manager_search;
    /**
     * The running search. At most one is kept, because starting a new search cancels the previous
     * one.
     */
    private SearchDataTask searchDataTask;

    public ClassMemberSearchUtils(RelativeLayout re_search, ListEmptyView empty_view_search, View null_view, SmartRefreshLayout refreshLayout, ClearEditText clear_edit, RecyclerView recycler_view_search, RecyclerView.LayoutManager manager_search, OnSearchListener onSearchListener) {
        this.re_search = re_search;
        this.empty_view_search = empty_view_search;
        this.null_view = null_view;
        this.refreshLayout = refreshLayout;
        this.clear_edit = clear_edit;
        this.onSearchListener = onSearchListener;
        this.recycler_view_search = recycler_view_search;
        this.manager_search = manager_search;
        // The adapter starts bound to the empty results list and is later refreshed with each new
        // list.
        adapter = new LookClassMemberAdapter(BaseApplication.getInstance(), data_search, this, true);
    }

    /**
     * Must run before setListeners and before any search, because it attaches the adapter and sets
     * up the empty view.
     */
    public void initView() {

        recycler_view_search.setLayoutManager(manager_search);
        recycler_view_search.setHasFixedSize(true);
        recycler_view_search.setAdapter(adapter);

        empty_view_search.setEmptyText("抱歉,没有找到~");
        empty_view_search.setEmptyBackResource(R.drawable.no_search_icon);
        empty_view_search.setEmptyButtonText("");
        empty_view_search.setLoadingState(ListEmptyView.LoadingState.NoData);
        empty_view_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clear_edit != null) {
                    hiderKeyboard(clear_edit);
                }
            }
        });

        // The blank overlay stays visible until text is typed; afterTextChanged toggles it.
        null_view.setVisibility(View.VISIBLE);
    }


    public void setListeners() {
        clear_edit.setOnFocusChangeListener(this);
        clear_edit.setOnTextChangedListener(this);
        null_view.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus starts a fresh search session: old results are dropped, the results panel
        // is shown and the main list is hidden. Losing focus changes nothing.
        if (hasFocus) {
            if (data_search.size() != 0) {
                data_search.clear();
                adapter.refresh(data_search);
            }
            if (!re_search.isShown()) {
                re_search.setVisibility(View.VISIBLE);
            }
            if (refreshLayout.isShown()) {
                refreshLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text cancels the pending search so a late result cannot refill the list,
        // and then empties the results.
        if (TextUtils.isEmpty(s)) {
            null_view.setVisibility(View.VISIBLE);
            empty_view_search.setVisibility(View.GONE);
            cancleSearch();
            data_search.clear();
            adapter.refresh(data_search);
        } else {
            null_view.setVisibility(View.GONE);
            startSearch(s);

        }
    }

    private void startSearch(Editable s) {
        cancleSearch();
        // The text is trimmed, so input made only of spaces becomes an empty filter. Every
        // non-empty name contains the empty filter, so all named members match.
        searchDataTask = new SearchDataTask(s.toString().trim());
        searchDataTask.execute("");
    }

    private void cancleSearch() {
        // Cancelling also stops onPostExecute from running for the old task, so only the latest
        // query's results are shown.
        if (searchDataTask != null && !searchDataTask.isCancelled()) {
            searchDataTask.cancel(true);
            searchDataTask = null;
        }
    }

    private class SearchDataTask extends AsyncTask<String, Integer, String> {
        private String filterStr;
        private List<ClassContactEntity> result;

        public SearchDataTask(String filterStr) {
            this.filterStr = filterStr;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and builds a new list that onPostExecute swaps in.
            result = filterDiscussItemData(filterStr, data_source);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread. An empty result shows the not-found view and any other
            // result hides it; the adapter then sorts the new list.
            data_search = result;
            if (data_search.size() == 0) {
                empty_view_search.setVisibility(View.VISIBLE);
            } else {
                empty_view_search.setVisibility(View.GONE);
            }
            adapter.refresh(data_search);
            adapter.sort();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions outside the current results are ignored, which guards against clicks that
        // arrive after the list has changed.
        if (data_search != null && data_search.size() > 0) {
            if (position >= 0 && position < data_search.size()) {
                if (onSearchListener != null) {
                    onSearchListener.searchResultItemClick(data_search.get(position));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clear_edit != null) {
            hiderKeyboard(clear_edit);
            if (onSearchListener != null) {
                onSearchListener.nullViewClick();
            }
        }
    }

    /**
     * Does nothing when the input method manager is missing or not active.
     */
    public void hiderKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 过滤搜索结果
     *
     * @param filterStr 过滤条件
     * @return 过滤后的有序列表
     */
    private List<ClassContactEntity> filterDiscussItemData(String filterStr, List<ClassContactEntity> data_source) {
        // A non-empty mark name takes precedence: only it is matched, and real_name is ignored
        // even if it would match. Members with neither name are skipped. Matching is a
        // case-sensitive substring test, and searchSpanned is written onto the shared source
        // entities.
        List<ClassContactEntity> temp = new ArrayList<>();
        if (data_source != null && data_source.size() != 0) {
            for (int i = 0; i < data_source.size(); i++) {
                ClassContactEntity classContactEntity = data_source.get(i);
                if (TextUtils.isEmpty(classContactEntity.mark_name)) {
                    if (!TextUtils.isEmpty(classContactEntity.real_name)) {
                        if (classContactEntity.real_name.contains(filterStr)) {
                            classContactEntity.searchSpanned = getStringByKeyWords(classContactEntity.real_name, filterStr);
                            temp.add(classContactEntity);
                        }
                    }
                } else {
                    if (classContactEntity.mark_name.contains(filterStr)) {
                        classContactEntity.searchSpanned = getStringByKeyWords(classContactEntity.mark_name, filterStr);
                        temp.add(classContactEntity);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 根据搜索关键字获取富文本的显示格式
     */
    private CharSequence getStringByKeyWords(String source, String keyWards) {
        // Example: source "Wang Li Hua" with keyword "Li" gives index 5, start "Wang " and end "
        // Hua", and the keyword gets the highlight colour. An index of -1 would leave start empty
        // and end as the whole source, but the filter calls this only after a contains match.
        int index = source.indexOf(keyWards);

        String start_text = "";
        if (index != -1) {
            start_text = source.substring(0, index);
        }

        String end_text = source;
        if (index != -1) {
            end_text = source.substring(index + keyWards.length());
        }

        // names and keywords are user text, escape them before building the markup
        return getHtmlText("</font>" + "<font color=\"#393C46\">" + TextUtils.htmlEncode(start_text) + "</font>" + "<font color=\"#00B2FE\">" + TextUtils.htmlEncode(keyWards) + "</font>" + "<font color=\"#393C46\">" + TextUtils.htmlEncode(end_text) + "</font>");
    }

    private Spanned getHtmlText(String content) {
        Spanned charSequence;
        // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(content);
        }
        return charSequence;
    }

    /**
     * 外部搜索源重新整理
     *
     * @param data_source
     */
    public void refreshSource(List<ClassContactEntity> data_source) {
        // Takes effect from the next search; results already shown stay as they are.
        this.data_source = data_source;
    }

    public void onDestroy() {


    }

    /**
     * Implemented by the host screen to act on a chosen result or on a tap on the blank overlay.
     */
    public interface OnSearchListener {
        void searchResultItemClick(ClassContactEntity searchEntity);

        void nullViewClick();
    }

}
