/*
 * Shows the members of one class group in a dialog-styled screen, six members per page in a
 * ViewPager with a dot indicator. initData reads the group, class id and flags from the launching
 * intent and asks FetchGroupMemberPresenter for the members. The presenter answers through
 * onFetchGroupMemberSuccess or onFetchGroupMemberFailed, and both of these end in dealWithData,
 * which rebuilds the pages and the indicator. A ListEmptyView overlay shows the loading, empty and
 * failure states, and on failure it offers a reload that repeats the fetch. The detail button
 * passes the fetched members on, and the action button opens the behaviour picker for this one
 * group.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.FetchGroupMemberPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.views.ListEmptyView;
import com.hhixtech.lib.views.indication.CircleNavigator;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class EvaluateGroupItemDialog extends BaseActivity implements AssessmentContract.IFetchGroupMemberView<List<ClassContactEntity>>, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Members per pager page. dealWithData uses it both to count pages and to place each member,
     * so the two always agree.
     */
    private static int EACHPAGENUM = 6;
    @BindView(R.id.tv_dialog_name)
    TextView tvTitleName;
    @BindView(R.id.iv_comment_dialog_close)
    ImageView ivClose;
    @BindView(R.id.tv_action)
    TextView tvEvaluateGroup;
    @BindView(R.id.tv_dialog_comment_detail)
    TextView tvRight;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.viewpager_dialog_comment)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.empty)
    ListEmptyView empty;

    private FetchGroupMemberPresenter groupMemberPresenter;
    /**
     * Group passed in as the intent extra "data". While it is null no fetch starts and the reload
     * button does nothing.
     */
    private ClassGroupEntity.GroupEntity data;
    private boolean isMaster = false;
    private boolean isVirtual = false;
    private String classId;
    /**
     * Copy of the last fetched list, handed to the detail screen. A failed fetch resets it to
     * empty through dealWithData(null).
     */
    private ArrayList<ClassContactEntity> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.dialog_evaluate_group_item);
        // The immersion bar is set up only when the base class supplied one with parameters. It
        // makes the status bar transparent with dark icons so that the dialog layout draws beneath
        // it.
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            mImmersionBar
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
        // The screen starts in the loading overlay. The fetch itself is started later, in
        // initData.
        changeToLoadingState();
    }

    public void changeToLoadingState() {
        empty.setLoadingState(ListEmptyView.LoadingState.Loading);
        empty.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty, View.VISIBLE);
    }

    /**
     * The overlay shows the NoData state when the list is empty. Otherwise it is hidden so that
     * the pager shows through.
     */
    public void changeToSuccessState(boolean noData) {
        empty.setLoadingState(ListEmptyView.LoadingState.NoData);
        int visibility = noData ? View.VISIBLE : View.GONE;
        empty.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(empty, visibility);
    }


    /**
     * Reuses the overlay's UploadAlbum state to show a network error message and a reload button
     * with its own colours and background.
     */
    public void changeToFailState() {
        empty.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(empty, View.VISIBLE);
        empty.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        empty.setEmptyBackResource(R.drawable.no_network_icon);
        empty.setEmptyText("网络不太给力 请检查网络设置或重新加载看看吧～");
        empty.setEmptyTextColor(Color.parseColor("#9296A6"));
        empty.setEmptyButtonTextColor(Color.parseColor("#ADB0BD"));
        empty.setAlbumUpLoadText("重新加载");
        empty.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        empty.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        empty.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Reload needs the group. It shows the loading state again and fetches the same
                // group id, and the result comes back through the same presenter callbacks.
                if (data != null) {
                    changeToLoadingState();
                    groupMemberPresenter.getGroupMember(data.getClass_group_id());
                }
            }
        });
    }

    @Override
    protected void initView() {
        // The presenter reports back to this activity through its IFetchGroupMemberView methods.
        // initData relies on it being created here, because initData calls it.
        groupMemberPresenter = new FetchGroupMemberPresenter(this);
        addLifeCyclerObserver(groupMemberPresenter);
        tvRight.setText("详情");
        tvStuName.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvStuName, View.GONE);
        tvRight.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvEvaluateGroup.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Both booleans default to false when the extra is missing.
            data = getIntent().getParcelableExtra("data");
            classId = getIntent().getStringExtra("class_id");
            isMaster = getIntent().getBooleanExtra("isMaster", false);
            isVirtual = getIntent().getBooleanExtra("virtual", false);
        }
        if (data != null) {
            tvTitleName.setText(data.getName());
            groupMemberPresenter.getGroupMember(data.getClass_group_id());
        }
    }

    /**
     * Builds one dot per page. With 0 or 1 page the indicator is made INVISIBLE, so it keeps its
     * space in the layout but draws nothing.
     */
    private void initMagicBannerIndicator(int size) {
        CircleNavigator circleNavigator = new CircleNavigator(app);
        circleNavigator.setCircleCount(size);
        circleNavigator.setRadius(DensityUtils.dp2px(app, 3f));
        circleNavigator.setCircleSpacing(DensityUtils.dp2px(app, 12f));
        circleNavigator.setCircleColor(Color.parseColor("#00B2FE"));
        indicator.setNavigator(circleNavigator);
        int visibility = size <= 1 ? View.INVISIBLE : View.VISIBLE;
        indicator.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(indicator, visibility);
    }

    @Override
    public void onStarFetchGroupMember() {
        HhixLog.e("onStartFetch");
    }

    @Override
    public void onFetchGroupMemberSuccess(List<ClassContactEntity> data) {
        // A null list and an empty list both count as no data.
        changeToSuccessState(data == null || data.isEmpty());
        dealWithData(data);
    }

    @Override
    public void onFetchGroupMemberFailed(int errorCode, String errorMsg) {
        HhixLog.e(errorMsg + "  " + errorCode);
        changeToFailState();
        // The failure path also goes through dealWithData, so the pager drops to zero pages and
        // members is emptied.
        dealWithData(null);
    }

    private void dealWithData(List<ClassContactEntity> members) {
        // A null input is treated as an empty list, so the code below never sees null.
        List<ClassContactEntity> data = members != null ? members : new ArrayList<ClassContactEntity>();
        this.members = new ArrayList<>(data);
        List<ArrayList<ClassContactEntity>> everyPage = new ArrayList<ArrayList<ClassContactEntity>>();
        // Ceiling division. For example, 13 members gives 13 % 6 = 1, which is not 0, so 13 / 6 +
        // 1 = 3 pages. 12 members gives exactly 2 pages, and 0 members gives 0 pages.
        int pageSize = data.size() % EACHPAGENUM == 0 ? data.size() / EACHPAGENUM : data.size() / EACHPAGENUM + 1;
        for (int i = 0; i < pageSize; i++) {
            everyPage.add(new ArrayList());
        }
        for (int i = 0; i < data.size(); i++) {
            // Member i goes to page i / 6. For example, index 12 lands on page 2 as that page's
            // first entry.
            everyPage.get(i / EACHPAGENUM).add(data.get(i));
        }
        initMagicBannerIndicator(pageSize);
        // A new adapter replaces all pages that a previous fetch built.
        viewpager.setAdapter(new MemberPageAdapter(getSupportFragmentManager(), everyPage));
        viewpager.addOnPageChangeListener(this);
    }

    /**
     * The three page callbacks forward the pager's events to the indicator so the dots follow the
     * swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int i) {
        if (indicator != null) {
            indicator.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(i);
        }
    }


    private class MemberPageAdapter extends FragmentStatePagerAdapter {
        private List<ArrayList<ClassContactEntity>> datas;

        public MemberPageAdapter(FragmentManager fm, List<ArrayList<ClassContactEntity>> datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int i) {
            // Each page fragment gets its slice of members plus the activity's current class id
            // and flags.
            return GroupMemberFragment.getInstance(datas.get(i), classId, isMaster, isVirtual);
        }

        @Override
        public int getCount() {
            return datas.size();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_dialog_comment_detail:

                Intent intent = new Intent(EvaluateGroupItemDialog.this, AssessmentGroupDetailsActivity.class);
                // The full member list goes under the extra "data", not only the visible page.
                intent.putParcelableArrayListExtra("data", members);
                startActivity(intent);
                break;
            case R.id.iv_comment_dialog_close:
                finish();
                // The fade animation replaces the default exit transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.tv_action:

                // The picker takes a list of groups, so this single group is wrapped in one.
                // isMulti is passed as false.
                ArrayList<ClassGroupEntity.GroupEntity> temp = new ArrayList<ClassGroupEntity.GroupEntity>();
                temp.add(data);
                showJudgeDialog(temp, classId, isMaster, isVirtual, false);
                break;
        }
    }


    /**
     * Time of the last accepted picker launch, used to debounce taps.
     */
    long lastClickTime = 0;

    //评价选项dialog
    private void showJudgeDialog(ArrayList<ClassGroupEntity.GroupEntity> groupEntities, String currentClass_id, boolean isMaster, boolean is_virtual, boolean isMulti) {
        // Launches within 500 ms of the last accepted one are ignored. For example, taps at 0 ms
        // and 300 ms open the picker once, and a third tap at 600 ms opens it again.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Intent intent = new Intent(BaseApplication.getInstance(), BehaviourDialogActivity.class);
        intent.putExtra("class_id", currentClass_id);
        intent.putExtra("isMaster", isMaster);
        intent.putExtra("virtual", is_virtual);
        intent.putParcelableArrayListExtra("group_entity_list", groupEntities);
        intent.putExtra("is_group", true);
        intent.putExtra("is_multi", isMulti);
        // The picker starts for a result with request code 10000, and is faded in.
        startActivityForResult(intent, 10000);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
