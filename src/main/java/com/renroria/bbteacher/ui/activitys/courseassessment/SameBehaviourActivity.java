/*
 * Shows the evaluation items two classes have in common and lets the teacher pick some of them.
 * initData reads both classes' item lists from the Intent and pairs them with
 * ClassBehaviourEntity.getSameBehaviour. It then orders the groups with
 * StudentSortUtil.sortBehaviour and shows them, all expanded, in an ExpandableListView. Pressing
 * confirm posts an AssessmentEvent carrying the adapter's checked items and closes the screen;
 * cancel or back close it without posting anything.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.SameBehaviourAdapter;

import java.util.ArrayList;
import java.util.List;

public class SameBehaviourActivity extends BaseContentActivity {
    @BindView(R.id.expand)
    ExpandableListView expand;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private String currentClassId;
    private String otherClassName;

    private List<List<ClassBehaviourEntity>> datas = new ArrayList<>();
    private List<ClassBehaviourEntity> currentDatas;
    private List<ClassBehaviourEntity> otherDatas;
    private SameBehaviourAdapter adapter;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_same_behaviour;
    }

    @Override
    protected void initView() {
        mPageTitle.showBackTxt("取消");
        mPageTitle.setTitleName("相同评价项");
        mPageTitle.setMoreConfirm("确定");
        mPageTitle.setMoreConfirmEnable(true);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                t("classroom_same_click");
                // adapter is only assigned in initData, so this handler relies on initData having
                // run before the first click.
                EventPoster.post(new AssessmentEvent(8, adapter.getCheckList()));
                finishTransation();
            }
        });
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finishTransation();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            currentClassId = getIntent().getStringExtra("current_classId");
            otherClassName = getIntent().getStringExtra("otherClassName");
            currentDatas = getIntent().getParcelableArrayListExtra("current_data");
            otherDatas = getIntent().getParcelableArrayListExtra("other_data");

            // Missing extras become empty lists, so getSameBehaviour receives non-null lists
            // whenever an Intent is present.
            if (currentDatas == null) {
                currentDatas = new ArrayList<>();
            }
            if (otherDatas == null) {
                otherDatas = new ArrayList<>();
            }
        }

        datas = ClassBehaviourEntity.getSameBehaviour(currentDatas, otherDatas);
        StudentSortUtil.sortBehaviour(datas);

        adapter = new SameBehaviourAdapter(this, datas);
        adapter.setClassId(currentClassId);
        adapter.setOtherClassName(otherClassName);
        expand.setAdapter(adapter);

        // Every group is opened up front, so all matched items are visible without tapping any
        // headers.
        for (int i =0; i<datas.size(); i++) {
            expand.expandGroup(i);
        }
    }

    @Override
    protected void onResume() {
        t("classroom_thesame");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishTransation follows, so back closes the screen
        // the same way cancel does, with no event posted.
        super.onBackPressed();
        finishTransation();
    }
}
