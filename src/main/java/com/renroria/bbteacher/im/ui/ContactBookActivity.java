/*
 * Shows a class address book: on creation it asks ContactBookPresenter for the contact data and,
 * on success, builds an "all teachers" group followed by one group per class, each sorted by
 * display name. The same group list feeds both the expandable ContactAdapter and the
 * SearchMembersAdapter, so search runs over exactly what the main list shows. Typing in the search
 * box filters the members, and focus on the box switches between the search list and the main
 * list. Tapping a member opens a teacher or student profile, chosen by user_role. A "refresh"
 * RefreshEvent reloads the data, and so does tapping the panel after a failed load.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.reconsitution.entity.ContactModel;
import com.hhixtech.lib.reconsitution.present.im.ContactBookPresenter;
import com.hhixtech.lib.reconsitution.present.im.ContactContract;
import com.hhixtech.lib.ui.adapter.SearchMembersAdapter;
import com.hhixtech.lib.utils.IxSortUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.adapter.ContactAdapter;
import com.renroria.bbteacher.ui.activitys.classinfo.StudentProfileActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.TeacherProfileActivity;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级通讯录
 */

public class ContactBookActivity extends BaseActivity implements View.OnClickListener
        , ContactContract.IContactBookView<ContactModel>,
        SearchMembersAdapter.OnItemClickListener<ChatMemberBean>, TextWatcher, ClearEditText.OnEditFoucusChangedListener {
    /**
     * Returns true to opt into the event bus, so that refreshPage can receive RefreshEvent posts.
     */
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel_search)
    TextView tvCancelSearch;
    @BindView(R.id.search_list)
    RecyclerView searchList;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    /**
     * Serves as the loading, empty and failure panel, and also as the "no search results" notice;
     * its state and visibility are set by the presenter callbacks and by the search handlers.
     */
    @BindView(R.id.layout_empty_view)
    ListEmptyView laodingPanel;
    @BindView(R.id.tv_joined_groups)
    TextView tvJoinedGroups;
    private ContactBookPresenter contactBookPresenter;

    private ContactAdapter adapter;
    /**
     * Shared by reference with ContactAdapter and, after each load, with searchMembersAdapter; it
     * is only cleared and refilled in place, so both adapters keep seeing the current data.
     */
    private List<ContactModel.ClassesBean> groups = new ArrayList<>();
    private List<ChatMemberBean> searchResultData = new ArrayList<>();
    private SearchMembersAdapter searchMembersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_class_contacts);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("班级通讯录");
        mPageTitle.hideMoreBtn();
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // This view is handed to laodingPanel and shown when it is in the NoData state.
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView ivEmptyBG = (ImageView) emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        ivEmptyBG.setImageResource(R.drawable.no_student_icon);
        tvEmptyTxt.setText("通讯录中还没有成员哦，\n快去邀请老师和家长吧～");
        laodingPanel.setEmptyView(emptyView);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // While the search list is showing, the title-bar back button leaves search mode
                // instead of closing the screen.
                if (( (View)(searchList)).getVisibility()==View.VISIBLE) {
                    etSearch.setText("");
                   (searchList).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(searchList, View.GONE);
                    (emptyView).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(emptyView, View.GONE);
                    (tvCancelSearch).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(tvCancelSearch, View.GONE);
                } else {
                    finish();
                }
            }
        });
        laodingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The panel only acts as a retry button after a failed load; a tap in the Loading
                // or NoData state does nothing.
                if (laodingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    contactBookPresenter.getContactBook("");
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter must exist, and be registered as a lifecycle observer, before the first
        // getContactBook call below.
        contactBookPresenter = new ContactBookPresenter(this);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the groups list itself, which is why onGetContactBookSuccess
        // mutates that list and then calls notifyDataSetChanged.
        adapter = new ContactAdapter(this, groups);
        contactList.setAdapter(adapter);
        tvCancelSearch.setOnClickListener(this);
        tvJoinedGroups.setOnClickListener(this);
        addLifeCyclerObserver(contactBookPresenter);
        contactBookPresenter.getContactBook("");
        searchMembersAdapter = new SearchMembersAdapter(this, searchResultData);
        searchMembersAdapter.setOnSearchListItemClickListener(this);
        searchList.setAdapter(searchMembersAdapter);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditFoucusChangedListener(this);
        // A tap on a group header toggles that group between expanded and collapsed.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                ContactAdapter mAdapter = (ContactAdapter) adapter;
                //如果是展开的状态
                if (mAdapter.isExpand(groupPosition)) {
                    mAdapter.collapseGroup(groupPosition);
                } else {
                    mAdapter.expandGroup(groupPosition);
                }
            }
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Each index is bounds-checked against groups before use, so a stale position or a
                // group with a null students list is ignored instead of throwing.
                if (groupPosition >= 0 && groupPosition < groups.size()) {
                    if (groups.get(groupPosition).students != null) {
                        if (childPosition >= 0 && childPosition < groups.get(groupPosition).students.size()) {
                            ChatMemberBean member = groups.get(groupPosition).students.get(childPosition);
                            // roles 1 and 0 are teachers, role 2 is a student
                            if (member.user_role == 1
                                    || member.user_role == 0) {
                                startActivity(new Intent(ContactBookActivity.this, TeacherProfileActivity.class)
                                        .putExtra("uid", member.user_id));
                            } else if (member.user_role == 2) {
                                startActivity(new Intent(ContactBookActivity.this, StudentProfileActivity.class)
                                        .putExtra("uid", member.user_id));
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_cancel_search:
                // Clearing the text first runs afterTextChanged, which resets the search results;
                // the views are then hidden, which overrides any visibility that handler set.
                etSearch.setText("");
                (tvCancelSearch).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCancelSearch, View.GONE);
                (searchList).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(searchList, View.GONE);
                (laodingPanel).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(laodingPanel, View.GONE);
                etSearch.clearFocus();
                break;
            case R.id.tv_joined_groups:
                startActivity(new Intent(this, JoinedGroupsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves search mode with the same steps as the cancel button; only when the search
        // list is hidden does it close the screen.
        if (( (View)(searchList)).getVisibility()==View.VISIBLE ) {
            etSearch.setText("");
           (searchList).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(searchList, View.GONE);
            (laodingPanel).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(laodingPanel, View.GONE);
            (tvCancelSearch).setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvCancelSearch, View.GONE);
            etSearch.clearFocus();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onItemClick(View view, ChatMemberBean data) {
        // A role other than 0, 1 or 2 opens nothing.
        if (data.user_role == 1
                || data.user_role == 0) {
            startActivity(new Intent(this, TeacherProfileActivity.class)
                    .putExtra("uid", data.user_id));
        } else if (data.user_role == 2) {
            startActivity(new Intent(this, StudentProfileActivity.class)
                    .putExtra("uid", data.user_id));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so whitespace-only input clears the results rather than searching
        // for spaces.
        if (TextUtils.isEmpty(s.toString().trim())) {
            searchMembersAdapter.clear();
        } else {
            searchMembersAdapter.search(s.toString().trim());
        }
        // The panel is shown only when the raw text is non-empty and there are no matches. For
        // example, "  " is treated as empty for searching, but it still shows the panel if clear()
        // leaves the adapter with no items.
        int vis = !TextUtils.isEmpty(s.toString()) && searchMembersAdapter.getItemCount() <= 0
                ? View.VISIBLE : View.GONE;
        laodingPanel.setVisibility(vis);
        VdsAgent.onSetViewVisibility(laodingPanel, vis);
    }

    @Override
    public void onChanged(boolean hasFocus) {
        // Gaining focus shows the cancel button and search list and hides the panel; losing focus
        // reverses this.
        tvCancelSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(tvCancelSearch, hasFocus ? View.VISIBLE : View.GONE);
        searchList.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(searchList, hasFocus ? View.VISIBLE : View.GONE);
        laodingPanel.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(laodingPanel, hasFocus ? View.GONE : View.VISIBLE);
        if (!hasFocus) {
            // setText("") runs afterTextChanged with empty text, which sets the panel back to
            // GONE, so after focus is lost the panel ends hidden despite the VISIBLE set just
            // above.
            etSearch.setText("");
            SoftInputUtil.hiderKeyboard(etSearch);
        }
    }

    /**
     * Runs on the main thread, so the reload and the view updates it triggers happen on the UI
     * thread.
     */
    @Subscribe(priority =1, threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshEvent event) {
        if ("refresh".equals(event.event)) {
            contactBookPresenter.getContactBook("");
        }
    }

    /**
     * Sorts members by the first non-empty name among mark_name, display_name and name. For
     * example, an empty mark_name and display_name "Li" sort as "Li"; the ordering itself comes
     * from IxSortUtil.sort.
     */
    private Comparator<ChatMemberBean> comparator = new Comparator<ChatMemberBean>() {
        @Override
        public int compare(ChatMemberBean o1, ChatMemberBean o2) {
            String name1 = !TextUtils.isEmpty(o1.mark_name)? o1.mark_name:
                    (!TextUtils.isEmpty(o1.display_name)? o1.display_name:o1.name);
            String name2 = !TextUtils.isEmpty(o2.mark_name)? o2.mark_name:
                    (!TextUtils.isEmpty(o2.display_name)? o2.display_name:o2.name);
            return IxSortUtil.sort(name1,name2);
        }
    };

    @Override
    public void onStartGetContactBook() {
        // Puts the panel into its loading state and makes it visible while the request runs.
        laodingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        (laodingPanel).setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(laodingPanel, View.VISIBLE);
    }

    @Override
    public void onGetContactBookSuccess(ContactModel data) {
        // With null data the previous groups are left as they were; only the panel and the
        // joined-groups link below are updated.
        if (data != null) {
            groups.clear();
            // The teachers group is added first, so it always sits above the class groups; it is
            // skipped when there are no teachers.
            if(data.teachers!=null && !data.teachers.isEmpty()) {
                Collections.sort(data.teachers,comparator);
                ContactModel.ClassesBean group1 = new ContactModel.ClassesBean();
                group1.class_name = "全部老师";
                group1.students = data.teachers;
                // Every group starts expanded, both the teachers group and each class group.
                group1.exbanded = true;
                groups.add(group1);
            }
            if(data.classes!=null && !data.classes.isEmpty()) {
                for(ContactModel.ClassesBean bean:data.classes) {
                    bean.exbanded = true;
                    if(bean.students!=null) {
                        Collections.sort(bean.students,comparator);
                    }
                }
                groups.addAll(data.classes);
            }
            // Search is re-pointed at the rebuilt groups, so results reflect the latest load.
            searchMembersAdapter.setSourceData(groups);
            adapter.notifyDataSetChanged();
        }
        // The state is set to NoData even on success; the panel is only visible when nothing was
        // loaded. It is then shown together with the joined-groups link, for null data or zero
        // groups.
        laodingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        (laodingPanel).setVisibility(data != null && !groups.isEmpty() ? View.GONE : View.VISIBLE);
        VdsAgent.onSetViewVisibility(laodingPanel, data != null && !groups.isEmpty() ? View.GONE : View.VISIBLE);
        (tvJoinedGroups).setVisibility(data == null ||groups.isEmpty() ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(tvJoinedGroups, data == null || groups.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onGetContactBookFailed(int status, String msg) {
        // Setting the Failed state is what makes the panel's click listener retry the load.
        laodingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        (laodingPanel).setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(laodingPanel, View.VISIBLE);
    }
}
