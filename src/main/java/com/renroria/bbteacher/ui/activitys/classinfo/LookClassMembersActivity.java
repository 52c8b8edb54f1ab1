/*
 * Lists the teachers and students of the class passed as "class_entity", with pull-to-refresh, a
 * search overlay and a tap-through to each member's profile. Loading calls both
 * ClassMembersPresenter and ClassCountsPresenter, and their callbacks fill the shared data_source
 * list and the header's pending-application badge. data_source is the one list held by the adapter
 * and handed to ClassMemberSearchUtils after each load, and EventBus events edit it in place. The
 * search field is disabled for the duration of a member load, and the activity stays registered on
 * EventBus from onCreate to onDestroy.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.refresh.IxCircleFooter;
import com.hhixtech.lib.views.refresh.IxCircleHeader;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassMembersBean;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassCountsPresenter;
import com.renroria.bbteacher.presenter.ClassMembersPresenter;
import com.renroria.bbteacher.ui.activitys.userinfo.ClassApplyListActivity;
import com.renroria.bbteacher.ui.adapter.LookClassMemberAdapter;
import com.renroria.bbteacher.util.ClassMemberSearchUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookClassMembersActivity extends BaseActivity implements  OnRefreshListener,
        LookClassMemberAdapter.OnItemClickListener, ClassMemberSearchUtils.OnSearchListener, ClassContract.IClassMembersView<ClassMembersBean>, ClassContract.IClassCountView<String> {
    private NewClassEntity myClassEntity;
    @BindView(R.id.clear_edit)
    ClearEditText clear_edit;
    @BindView(R.id.recycler_view_search)
    RecyclerView recycler_view_search;
    @BindView(R.id.null_view)
    View null_view;
    @BindView(R.id.empty_view_search)
    ListEmptyView empty_view_search;
    @BindView(R.id.re_search)
    RelativeLayout re_search;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private LookClassMemberAdapter adapter;
    /**
     * This one list instance is passed to the adapter and to the search helper after each load, so
     * local edits must be followed by an adapter notify.
     */
    private List<ClassContactEntity> data_source = new ArrayList<>();
    private RecyclerView.LayoutManager manager;
    private RecyclerView.LayoutManager manager_search;
    /**
     * Stays empty when no entity arrives, and an empty id stops initData from fetching.
     */
    private String classId = "";
    @BindView(R.id.empty_view)
    ListEmptyView empty_view;
    private boolean is_classroom_teacher = false;
    private ClassCountsPresenter classCountsPresenter;
    private ClassMembersPresenter classMembersPresenter;
    private View headView;
    private TextView tvUnRead;
    private ClassMemberSearchUtils searchUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_look_class_members);
        // Paired with the unregister in onDestroy. Without it, neither subscriber method below
        // would receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("class_details_page_man");
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.hideMoreBtn();
            mPageTitle.setTitleName(getString(R.string.class_tips5));
            // The title-bar back arrow follows the same rule as the hardware back key, so it first
            // closes an active search.
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (backToSource()) {
                        finish();
                    }
                }
            });
        }
        empty_view.setEmptyText("抱歉,没有找到~");
        empty_view.setEmptyButtonText("");
        // Tapping the empty view retries only from the Failed state. Taps while Loading or NoData
        // do nothing.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (empty_view.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    empty_view.setLoadingState(ListEmptyView.LoadingState.Loading);
                    getClassDataFromServer();
                }
            }
        });

        setEditCursurGone();

        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        manager_search=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(manager);
        recycler_view.setHasFixedSize(true);
        initRefreshLayout();

        // The helper gets the search area, its empty and null views, the main refresh layout, the
        // input field, the result list and its own layout manager. It reports back through
        // nullViewClick and searchResultItemClick.
        searchUtils = new ClassMemberSearchUtils(re_search, empty_view_search, null_view, refreshLayout, clear_edit,
                recycler_view_search, manager_search, this);
        searchUtils.initView();
        searchUtils.setListeners();
    }

    private void setEditCursurGone(){
        clear_edit.setCursorVisible(false);
        clear_edit.setText("");
        clear_edit.clearFocus();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new IxCircleHeader(this));
        refreshLayout.setRefreshFooter(new IxCircleFooter(this));
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled, because the member request takes just the class id
        // and returns the whole list at once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initData() {
        myClassEntity =  getIntent().getParcelableExtra("class_entity");
        if (myClassEntity!=null){
            classId = myClassEntity.class_id;
        }
        adapter = new LookClassMemberAdapter(this, data_source, this, false);
        // The header holds the badge filled by onGetClassCountSuccess. A tap opens the application
        // list for this class id.
        headView = View.inflate(this, R.layout.layout_class_member_head, null);
        tvUnRead = headView.findViewById(R.id.tv_unread);
        classMembersPresenter = new ClassMembersPresenter(this);
        addLifeCyclerObserver(classMembersPresenter);
        classCountsPresenter = new ClassCountsPresenter(this);
        addLifeCyclerObserver(classCountsPresenter);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Virtual classes toast a notice instead of opening the application list.
                if (myClassEntity != null && myClassEntity.virtual) {
                    ToastUtils.show("请创建真实班级后使用此功能");
                    return;
                }
                startActivity(new Intent(LookClassMembersActivity.this, ClassApplyListActivity.class).putExtra("class_id", classId));
            }
        });

        // The current user counts as the class teacher only when their user_id equals the class
        // owner_id. Only then is the header added, and the same flag is passed to profile screens
        // as "isMaster".
        is_classroom_teacher = myClassEntity != null && mUser.user_id.equals(myClassEntity.owner_id);
        if (is_classroom_teacher) {
            adapter.setHeaderView(headView);
        }
        recycler_view.setAdapter(adapter);
        // An empty class id leaves the list empty and sends no request.
        if(!TextUtils.isEmpty(classId)){
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setLoadingState(ListEmptyView.LoadingState.Loading);
            getClassDataFromServer();
        }
    }

    private void getClassDataFromServer() {
        // The field is re-enabled only by onGetClassMembersSuccess or onGetClassMembersFailed. The
        // count request does not affect it.
        clear_edit.setEnabled(false);
        classMembersPresenter.getClassMembers(classId);
        classCountsPresenter.getClassCounts(classId);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getClassDataFromServer();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rejects taps outside data_source. For example, position 5 in a 5-item list returns
        // without opening anything.
        if (data_source == null || data_source.size() <= 0 || position < 0 || position >= data_source.size())
            return;
        ClassContactEntity contactEntity = data_source.get(position);
        checkProfileType(contactEntity);
    }

    /**
     * 点击搜索 结果以外的区域执行的操作
     */
    @Override
    public void nullViewClick() {
        setEditCursurGone();
        refreshLayout.setVisibility(View.VISIBLE);
        re_search.setVisibility(View.GONE);

    }

    /**
     * 点击搜索项列表
     *
     */
    @Override
    public void searchResultItemClick(ClassContactEntity contactEntity) {
        checkProfileType(contactEntity);
    }

    private void checkProfileType(ClassContactEntity data) {
        Intent intent = null;
        // usertype is assigned during loading, 1 for teachers and 2 for students. Any other value
        // opens no profile.
        if (data.usertype == 1) {
            intent = new Intent(LookClassMembersActivity.this, TeacherProfileActivity.class);
        } else if (data.usertype == 2) {
            intent = new Intent(LookClassMembersActivity.this, StudentProfileActivity.class);
        }
        if (intent != null) {
            intent.putExtra("class_id", classId);
            intent.putExtra("uid", data.user_id);
            intent.putExtra("isMaster", is_classroom_teacher);
            intent.putExtra("from_class",true);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        if (backToSource()) {
            super.onBackPressed();
            finish();
        }

    }

    /**
     *返回键执行的操作
     */
    private boolean backToSource() {
        // While the search field has focus, back only collapses the search and shows the list
        // again. Returning false keeps the caller from finishing the activity.
        if (clear_edit != null && clear_edit.isFocused()) {
            setEditCursurGone();
            re_search.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on the main thread because it changes the adapter's list. A priority of 1 puts it ahead
     * of lower-priority main-thread subscribers for the same event.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void changeClassMembers(RemarkChangeEvent event) {
        if (event != null) {
            changeLocalMembersData(event);
        }
    }

    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void changeClassMembers(String event) {
        // Only the exact string "reload_myclasslist" triggers a full reload. Every other String
        // event is ignored.
        if ("reload_myclasslist".equals(event)) {
            getClassDataFromServer();
        }
    }

    private void changeLocalMembersData(RemarkChangeEvent event) {
        if (data_source == null || data_source.isEmpty()) {
            return;
        }
        // Only the first member whose user_id matches is changed, and the loop then breaks. That
        // also makes removing an item mid-loop harmless. A remark change re-sorts because sorting
        // may depend on the display name.
        for (int i = 0; i < data_source.size(); i++) {
            if (TextUtils.equals(data_source.get(i).user_id, event.uid)) {
                if (TextUtils.equals("exit_class", event.event)){
                    data_source.remove(i);
                    adapter.notifyDataSetChanged();
                }else if (TextUtils.equals("change_remark", event.event)) {
                    data_source.get(i).mark_name = event.remark;
                    if (adapter != null) {
                        adapter.sort();
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search helper is released and nulled after unregistering, so no further search
        // callbacks reach this activity.
        EventBus.getDefault().unregister(this);
        if(searchUtils!=null){
            searchUtils.onDestroy();
            searchUtils=null;
        }
    }


    @Override
    public void onStartGetClassMembers() {

    }

    @Override
    public void onGetClassMembersSuccess(ClassMembersBean data) {
        if(data!=null){
            // Teachers come first, then students. Each entity is changed in place to carry a
            // title, usertype and class id, plus number, the size of its own group as text. For
            // example, 3 teachers and 20 students give "3" on each teacher and "20" on each
            // student.
            List<ClassContactEntity> showTemps=new ArrayList<>();
            List<ClassContactEntity> techTemps= data.teachers;
            if(techTemps!=null){
                int techSize=techTemps.size();
                for (int i = 0; i <techSize ; i++) {
                    ClassContactEntity entity=techTemps.get(i);
                    entity.title="老师";
                    entity.usertype=1;
                    entity.class_id=classId;
                    entity.number=techSize+"";
                }
                showTemps.addAll(techTemps);
            }


            List<ClassContactEntity> stuTemps= data.students;
            if(stuTemps!=null){
                int stuSize=stuTemps.size();
                for (int i = 0; i < stuSize; i++) {
                    ClassContactEntity entity= stuTemps.get(i);
                    entity.title="学生";
                    entity.usertype=2;
                    entity.class_id=classId;
                    entity.number=stuSize+"";
                }
                showTemps.addAll(stuTemps);
            }
            data_source.clear();
            data_source.addAll(showTemps);
            adapter.refresh(data_source);
            // A response with no members shows NoData, which a tap does not retry. A null response
            // shows Failed, which a tap does retry.
            if (data_source.size() > 0) {
                empty_view.setVisibility(View.GONE);
            } else {
                empty_view.setVisibility(View.VISIBLE);
                empty_view.setLoadingState(ListEmptyView.LoadingState.NoData);
            }
        }else{
            data_source.clear();
            adapter.refresh(data_source);
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
        // Runs on both branches, so search always works on the current list before the adapter
        // sorts it and the field is enabled again.
        searchUtils.refreshSource(data_source);
        adapter.sort();
        finishRefresh();
        clear_edit.setEnabled(true);
    }

    @Override
    public void onGetClassMembersFailed(int errorCode, String errorMsg) {
        // On failure the previous data_source is kept, and the empty view switches to Failed so
        // that a tap reloads.
        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
        finishRefresh();
        empty_view.setVisibility(View.VISIBLE);
        empty_view.setLoadingState(ListEmptyView.LoadingState.Failed);
        clear_edit.setEnabled(true);
    }

    @Override
    public void onStartGetClassCount() {

    }

    @Override
    public void onGetClassCountSuccess(String data) {
        try {
            JSONObject jsonObject =JSONObject.parseObject(data);
            // Badge rules: 0 or less hides it. 1 to 9 shows the bare number on the round
            // background, for example "7". 10 to 99 shows it padded with two spaces on each side
            // on the rectangle, for example "  42  ". Above 99 shows " 99+ ". A missing
            // "apply_count" throws on unboxing, and the catch leaves the badge unchanged.
            int apply_count = jsonObject.getInteger("apply_count");
            if (apply_count > 0) {
                tvUnRead.setVisibility(View.VISIBLE);
                if (apply_count >= 10) {
                    tvUnRead.setBackgroundResource(R.drawable.rect_msg_redbg);

                    if (apply_count > 99) {
                        tvUnRead.setText(" 99+ ");
                    } else {
                        tvUnRead.setText("  " + apply_count + "  ");
                    }
                } else {
                    tvUnRead.setBackgroundResource(R.drawable.circle_msg_redbg);
                    tvUnRead.setText(apply_count + "");
                }
            } else {
                tvUnRead.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed count request is ignored, and the badge keeps whatever it last showed.
     */
    @Override
    public void onGetClassCountFailed(int errorCode, String errorMsg) {

    }
}
