/*
 * Shows the members of one group as a five-column grid. The base activity takes its layout from
 * getRealContentId, initView sets the title text and hides the title bar's more button, and
 * initData copies the member list from the launching intent into mDatas and attaches a
 * GroupMemberItemAdapter over that list.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class AssessmentGroupDetailsActivity extends BaseContentActivity {
    @BindView(R.id.recyclerView_stu)
    RecyclerView recyclerStu;

    private List<ClassContactEntity> mDatas = new ArrayList<>();
    private GroupMemberItemAdapter adapter;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_assessment_group_detail;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("小组资料");
        mPageTitle.hideMoreBtn();

    }

    /**
     * The group's members come from the group dialog ("data"), shown in a grid of 5 columns.
     */
    @Override
    protected void initData() {
        // The intent must carry a parcelable list under "data". It is appended to mDatas, which is
        // the same list instance the adapter is given on the next line.
        mDatas.addAll(getIntent().<ClassContactEntity>getParcelableArrayListExtra("data"));
        adapter = new GroupMemberItemAdapter(this, mDatas);
        int dimen = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 17 * 16)) / 4;
        recyclerStu.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerStu.setAdapter(adapter);
    }
}
