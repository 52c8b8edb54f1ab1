/*
 * Lets the user pick members of a class from up to two lists, children and teachers, passed as
 * Parcelable lists in the Intent extras along with a title and classId. Each list that is present
 * gets its own ClassMemberChooseAdapter and RecyclerView. Adapter check events call the matching
 * refresh method, which updates the shared select-all bar, the selected count and whether confirm
 * is enabled. Confirm returns classId and the lists as the activity result with RESULT_OK; cancel
 * and back finish without calling setResult.
 */
package com.renroria.bbteacher.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.ClassMemberChooseAdapter;

import java.util.ArrayList;

public class ChooseUserActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_teachers)
    RecyclerView teacherRvList;
    @BindView(R.id.rv_children)
    RecyclerView childRvList;
    @BindView(R.id.iv_check)
    ImageView checkIv;
    @BindView(R.id.content_box)
    RelativeLayout contentBox;
    @BindView(R.id.check_result_text)
    TextView checkResultText;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.check_text)
    TextView checkText;
    @BindView(R.id.bottom_box)
    LinearLayout bottomBox;
    @BindView(R.id.ll_children_box)
    LinearLayout childrenBox;
    @BindView(R.id.ll_teachers_box)
    LinearLayout teachersBox;
    @BindView(R.id.tv_checked_count)
    TextView checkedCount;
    /**
     * The list fields start empty, so a missing extra leaves them as empty lists rather than null.
     * The origin lists hold clones of the entries taken when the screen opens.
     */
    ArrayList<CommUserEntity> children=new ArrayList<>();
    ArrayList<CommUserEntity> originChildren=new ArrayList<>();
    ArrayList<CommUserEntity> teachers=new ArrayList<>();
    ArrayList<CommUserEntity> originTeachers=new ArrayList<>();
    /**
     * classId stays null when the extras lack it, and is then returned as null.
     */
    String classId;
    ClassMemberChooseAdapter mChildrenChooseAdapter;
    ClassMemberChooseAdapter mTeacherChooseAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_choose_user);
    }

    @Override
    protected void initView() {
        bottomBox.setOnClickListener(this);
        mPageTitle.setMoreText(getString(R.string.class_notice_ok));
        // A list is only put into the result when its extra was present, since each adapter is
        // only created in that case. The lists returned are the same objects handed to the
        // adapters.
        mPageTitle.setMoreListener(()->{
            Intent resultIntent = new Intent();
            resultIntent.putExtra("classId",classId);
            if(mChildrenChooseAdapter!=null) {
               resultIntent.putParcelableArrayListExtra("children", children);
            }
            if(mTeacherChooseAdapter!=null){
                resultIntent.putParcelableArrayListExtra("teachers", teachers);
            }
            setResult(RESULT_OK,resultIntent);
            finishTransation();
        });
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both RecyclerViews get a vertical linear layout before any adapter is attached.
        RecyclerView.LayoutManager mTeacherRvListLayoutManager = new LinearLayoutManager(this);
        teacherRvList.setLayoutManager(mTeacherRvListLayoutManager);

        RecyclerView.LayoutManager mChildRvListLayoutManager =new LinearLayoutManager(this);
        childRvList.setLayoutManager(mChildRvListLayoutManager);

        String title=intent.getStringExtra("title");
        mPageTitle.setTitleName(title);
        mPageTitle.showBackTxt("取消");
        // The title's back button goes through onBackPressed, so it also finishes without setting
        // a result.
        mPageTitle.setBackListener(this::onBackPressed);
        if (extras != null && extras.containsKey("classId")) {
            classId = extras.getString("classId");
        }
        //学生列表
        if(extras != null && extras.containsKey("children")){
            children = extras.getParcelableArrayList("children");
            if(children != null) {
                for (CommUserEntity childEntity : children) {
                    // Entries that refuse cloning are reported with a stack trace and are left out
                    // of originChildren.
                    try {
                        originChildren.add(childEntity.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mChildrenChooseAdapter=new ClassMemberChooseAdapter(this,children);
            childRvList.setAdapter(mChildrenChooseAdapter);
            // refreshChildrenCheckState is also called directly after sort(), so the bar and count
            // match the incoming check states without waiting for a check event.
            mChildrenChooseAdapter.setCheckListener((isCheckAll, checkNumber) -> refreshChildrenCheckState());
            mChildrenChooseAdapter.sort();
            refreshChildrenCheckState();
            // The children section is hidden when the list is null or empty, even though its
            // adapter exists.
            childrenBox.setVisibility(children != null&&!children.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // 老师列表
        if (extras != null && extras.containsKey("teachers")) {
            teachers = extras.getParcelableArrayList("teachers");
            if (teachers != null ) {
                for (CommUserEntity teacherEntity : teachers) {
                    try {
                        originTeachers.add(teacherEntity.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mTeacherChooseAdapter = new ClassMemberChooseAdapter(this, teachers);
            teacherRvList.setAdapter(mTeacherChooseAdapter);
            mTeacherChooseAdapter.setCheckListener((isCheckAll, checkNumber) -> refreshTeachersCheckState());
            mTeacherChooseAdapter.sort();
            // This call runs after the children refresh, so its text and icon are the ones left on
            // the shared select-all bar when both lists are present.
            refreshTeachersCheckState();
            teachersBox.setVisibility(teachers != null && !teachers.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Both fields start as empty lists, so this empty state appears only when both extras were
        // present but yielded null.
        if(children == null && teachers == null){
            contentBox.setVisibility(View.GONE);
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setEmptyText("该班级暂无成员～");
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setEmptyBackResource(R.drawable.no_search_icon);
        }
    }
    @Override
    protected void onClickBack() {
        super.onClickBack();
        finishTransation();
    }
    /**
     * When every child is checked, the bar shows the selected icon and a cancel-all label. When
     * some are checked it shows the indeterminate icon, and when none are checked it shows the
     * unchecked icon and hides the count text.
     */
    private void refreshChildrenCheckState(){
        if (mChildrenChooseAdapter != null) {
            if (mChildrenChooseAdapter.isCheckAll()) {
                checkText.setText("取消全部");
                checkResultText.setText("(已选择"+mChildrenChooseAdapter.getCheckNumber()+"人)");
                checkIv.setImageResource(R.drawable.ic_selected);
            } else {
                checkText.setText("选择全部");
                checkResultText.setText("(已选择"+mChildrenChooseAdapter.getCheckNumber()+"人)");
                if (mChildrenChooseAdapter.getCheckNumber() > 0) {
                    checkIv.setImageResource(R.drawable.ic_indeterminate);
                } else {
                    checkIv.setImageResource(R.drawable.unchecked);
                }
            }
            if(mChildrenChooseAdapter.getCheckNumber() >0){
                checkResultText.setVisibility(View.VISIBLE);
            }else{
                checkResultText.setVisibility(View.GONE);
            }
            // The total adds both adapters' checks, so confirm stays enabled while either list has
            // a selection. For example, 3 of 20 children and 1 of 4 teachers gives "已选 4/24".
            int totalCheckCount=(mChildrenChooseAdapter == null ? 0 : mChildrenChooseAdapter.getCheckNumber())+
                    (mTeacherChooseAdapter == null ? 0 : mTeacherChooseAdapter.getCheckNumber());
            mPageTitle.setMoreTextEnable(totalCheckCount > 0);
            checkedCount.setText(String.format("已选 %d/%d",totalCheckCount,teachers.size()+children.size()));
        }
    }
    /**
     * Mirror of refreshChildrenCheckState for teachers. Both methods write the same checkText,
     * checkResultText and checkIv, so whichever runs last decides what the bar shows.
     */
    private void refreshTeachersCheckState(){
        if(mTeacherChooseAdapter!=null) {
            if (mTeacherChooseAdapter.isCheckAll()) {
                checkText.setText("取消全部");
                checkResultText.setText("(已选择"+mTeacherChooseAdapter.getCheckNumber()+"人)");
                checkIv.setImageResource(R.drawable.ic_selected);
            } else {
                checkText.setText("选择全部");
                checkResultText.setText("(已选择"+mTeacherChooseAdapter.getCheckNumber()+"人)");
                if (mTeacherChooseAdapter.getCheckNumber() > 0) {
                    checkIv.setImageResource(R.drawable.ic_indeterminate);
                } else {
                    checkIv.setImageResource(R.drawable.unchecked);
                }
            }
            if(mTeacherChooseAdapter.getCheckNumber() >0){
                checkResultText.setVisibility(View.VISIBLE);
            }else{
                checkResultText.setVisibility(View.GONE);
            }
            int totalCheckCount=(mChildrenChooseAdapter == null ? 0 : mChildrenChooseAdapter.getCheckNumber())+
                    (mTeacherChooseAdapter == null ? 0 : mTeacherChooseAdapter.getCheckNumber());
            mPageTitle.setMoreTextEnable(totalCheckCount > 0);
            checkedCount.setText(String.format("已选 %d/%d",totalCheckCount,teachers.size()+children.size()));
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
      // There is no super call and no setResult here, so back never returns RESULT_OK.
      finishTransation();
    }

    @Override
    public void onClick(View v) {
        // The select-all bar toggles the children list when it exists and otherwise the teachers
        // list; it never toggles both.
        switch (v.getId()) {
            case R.id.bottom_box:
                if (mChildrenChooseAdapter != null) {
                    if (mChildrenChooseAdapter.isCheckAll()) {
                        mChildrenChooseAdapter.checkAll(false);
                    } else {
                        mChildrenChooseAdapter.checkAll(true);
                    }
                }else if (mTeacherChooseAdapter != null) {
                    if (mTeacherChooseAdapter.isCheckAll()) {
                        mTeacherChooseAdapter.checkAll(false);
                    } else {
                        mTeacherChooseAdapter.checkAll(true);
                    }
                }
                break;
        }
    }


}
