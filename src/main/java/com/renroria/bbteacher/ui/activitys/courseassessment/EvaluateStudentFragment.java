/*
 * Shows the assessment items of one class and behaviour type as a three-column grid, and scores
 * the selected students or groups when an item is tapped. onCreate reads the arguments written by
 * newInstance. initView creates the two presenters, and initData then uses the behaviour presenter
 * to fetch the items. The fetch callbacks fill the grid, or show a no-data or retry state. A tap
 * either opens the item manager and finishes the host, or calls goToScore. The score callbacks
 * close the progress dialog, post an AssessmentEvent, and then either show the guide or swap a
 * praise or criticism dialog fragment into the host.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseListFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentScorePresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassBehaviourPresenter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AlbumAllData;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;
import com.renroria.bbteacher.ui.dialog.DialogPraiseFragment;
import com.renroria.bbteacher.ui.dialog.DialogUnPraiseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 课程评价
 */

public class EvaluateStudentFragment extends BaseListFragment<ClassBehaviourEntity, EvaluateItemsAdapter>
        implements AssessmentContract.IFetchClassBehaviourView<List<ClassBehaviourEntity>>,
        CommonRecyclerAdapter.OnItemClickListener<ClassBehaviourEntity>,
        AssessmentContract.IScoreView<String> {
    /**
     * Behaviour type; it is sent as a string to fetchClassBehaviour and as "behavior_index" to the
     * item manager.
     */
    private int type;
    private String classId;//班级id
    private boolean isMaster;
    private boolean virtual;
    private boolean isAllClass;
    private boolean isMulti;
    private boolean isGroup;
    /**
     * Filled only in group mode; studentScores is filled otherwise, and getIds reads whichever
     * list matches isGroup.
     */
    private ArrayList<ClassGroupEntity.GroupEntity> groupEntities = new ArrayList<>();
    private ArrayList<ClassContactEntity> studentScores = new ArrayList<>();

    //点评
    private ClassBehaviourPresenter classBehaviourPresenter;
    private AssessmentScorePresenter scorePresenter;

    /**
     * The bundle keys must match the ones onCreate reads. isGroup decides which of the two lists
     * onCreate reads, so the other list may be null.
     */
    public static EvaluateStudentFragment newInstance(int type, ArrayList<ClassContactEntity> studentEntities, String classId, boolean master, boolean virtual, boolean isAllClass, boolean isGroup, boolean isMulti, ArrayList<ClassGroupEntity.GroupEntity> groupEntities) {
        EvaluateStudentFragment contactsListFragment = new EvaluateStudentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_request", type);
        bundle.putParcelableArrayList("child_entity_list", studentEntities);
        bundle.putString("class_id", classId);
        bundle.putBoolean("isMaster", master);
        bundle.putBoolean("virtual", virtual);
        bundle.putBoolean("all_class", isAllClass);
        bundle.putBoolean("is_group", isGroup);
        bundle.putBoolean("is_multi", isMulti);
        bundle.putParcelableArrayList("group_entity_list", groupEntities);
        contactsListFragment.setArguments(bundle);
        return contactsListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type_request");
            isGroup = bundle.getBoolean("is_group");
            isMulti = bundle.getBoolean("is_multi");
            if (isGroup) {
                // The list under the key for the chosen mode must be present, because
                // ArrayList.addAll throws a NullPointerException when given null.
                groupEntities.addAll(bundle.getParcelableArrayList("group_entity_list"));
            } else {
                studentScores.addAll(bundle.getParcelableArrayList("child_entity_list"));
            }
            classId = bundle.getString("class_id");
            isMaster = bundle.getBoolean("isMaster", false);
            virtual = bundle.getBoolean("virtual", false);
            isAllClass = bundle.getBoolean("all_class");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    protected EvaluateItemsAdapter getAdapter() {
        return new EvaluateItemsAdapter(getActivity(), mDataList);
    }

    @Override
    protected void initView() {
        super.initView();
        pageTitle.hide();
        mListRv.setBackgroundColor(Color.WHITE);
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.layoutEmptyLocation(DensityUtils.dp2px(BaseApplication.getInstance(), -12));
        // initData calls fetchClassBehaviour on this presenter, so it relies on the presenter
        // being created here first. Both presenters are registered as lifecycle observers.
        classBehaviourPresenter = new ClassBehaviourPresenter(this);
        addLifeCyclerObserver(classBehaviourPresenter);
        scorePresenter = new AssessmentScorePresenter(this);
        addLifeCyclerObserver(scorePresenter);

    }


    @Override
    protected void initData() {
        changeToLoadingState();
        // The listener is attached before the fetch starts, so tiles can be tapped as soon as
        // results are bound.
        mCRAdapter.setOnItemClickListener(this);
        // The int is turned into a string by concatenation, so type 1 is sent as "1".
        classBehaviourPresenter.fetchClassBehaviour(classId, type + "");
    }

    @Override
    public void onStartFetchClassBehaviour() {

    }

    /**
     * Hides the content and reuses the state view's upload button as an "add item" button. That
     * button opens the item manager for this class and type, then finishes the host activity.
     */
    private void changeToNoDataState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            if (mRootStateView != null) {
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
                mRootStateView.setEmptyBackResource(R.drawable.appraise_no_appraise);
                mRootStateView.setEmptyText("你还没有可以点评的此类评价项\n快去添加吧~");
                mRootStateView.setAlbumUpLoadText("添加评价项");
                mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
                mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.roundrectslid_width_16);
                mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加评价项
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), BehaviourManagerActivity.class);
                            intent.putExtra("class_id", classId);
                            intent.putExtra("behavior_index", type);
                            startActivity(intent);
                            if (getActivity() != null) {
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The retry button switches the state view back to Loading and refetches with the same classId
     * and type. The result arrives again through the fetch callbacks.
     */
    private void changeToFailRetryState() {
        if (mRealContent != null) {
            mRealContent.setVisibility(View.GONE);
            if (mRootStateView != null) {
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
                mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
                mRootStateView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
                mRootStateView.setAlbumUpLoadText("重新加载");
                mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
                mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.roundrectslid_width_16);
                mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载
                        if (classBehaviourPresenter != null) {
                            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
                            classBehaviourPresenter.fetchClassBehaviour(classId, type + "");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFetchClassBehaviourSuccess(List<ClassBehaviourEntity> data) {
        // A non-empty result gets a sentinel entity with score_option_id -1 appended as the last
        // tile, and onItemClick recognises it. For example, five items become six tiles. The
        // caller's list is changed in place.
        if (data != null && !data.isEmpty()) {
            ClassBehaviourEntity edit = new ClassBehaviourEntity();
            edit.name = "评价项管理";
            edit.score_option_id = -1;
            data.add(edit);
            dealStateAfterRefreshOrLoadMore(data, true, true, false);
        } else {
            // A null or empty result shows the no-data state, and no management tile is added.
            changeToNoDataState();
        }
    }

    @Override
    public void onFetchClassBehaviourFailed(int errorCode, String errorMsg) {
        // The adapter is cleared so that items from an earlier load do not stay behind the retry
        // view.
        mCRAdapter.clear();
        changeToFailRetryState();
    }

    @Override
    public void onItemClick(int position, ClassBehaviourEntity data) {
        // The -1 sentinel tile added on fetch success opens the item manager. Any other id is a
        // real score option.
        if (data.score_option_id == -1) {
            Intent intent = new Intent(getActivity(), BehaviourManagerActivity.class);
            intent.putExtra("class_id", classId);
            intent.putExtra("behavior_index", type);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {

            // Scope code: 2 for groups, 0 for the whole class, and 1 for the selected students.
            // isGroup is checked before isAllClass. For example, isGroup false and isAllClass true
            // gives 0.
            scorePresenter.goToScore(classId, data.score_option_id, isGroup ? 2 : isAllClass ? 0 : 1, getIds(), data);
        }
    }

    /**
     * Returns a JSON array of ids as strings, taken from groups or students depending on isGroup,
     * such as ["12","34"]. With no selection it returns an empty string rather than "[]".
     */
    private String getIds() {
        List<String> ids = new ArrayList<>();
        if (isGroup) {
            if (groupEntities == null || groupEntities.isEmpty()) {
                return "";
            }
            for (ClassGroupEntity.GroupEntity groupEntity : groupEntities) {
                // Group ids go through String.valueOf, so both modes produce an array of strings.
                ids.add(String.valueOf(groupEntity.getClass_group_id()));
            }
        } else {
            if (studentScores == null || studentScores.isEmpty()) {
                return "";
            }
            for (ClassContactEntity entity : studentScores) {
                ids.add(entity.user_id);
            }
        }
        return JSONArray.toJSONString(ids);
    }

    @Override
    public void onItemLongClick(int position, ClassBehaviourEntity data) {

    }


    //点评学生
    @Override
    public void onStartScore() {
        HhixLog.e("onStartScore ");
        if (getActivity() != null) {
            // The dialog is shown only while attached, and the host must be a BaseActivity for the
            // cast to succeed.
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(),TAG);
        }
    }

    @Override
    public void onScoreSuccess(String data, ClassBehaviourEntity classBehaviourEntity) {
        HhixLog.e("onScoreSuccess ");
        // A whole-class score logs classroom_dpquanban. Otherwise only a single-target score logs
        // classroom_dpstudent, so a multi-select score logs nothing.
        if (isAllClass) {
            t("classroom_dpquanban");
        } else {
            if (!isMulti) {
                t("classroom_dpstudent");
            }
        }
        mProgressDialog.dissMissProgressDialog();
        // With no entity, only a type-2 event is posted, and no dialog or guide is shown.
        if(classBehaviourEntity == null){
            AssessmentEvent assessmentEvent = new AssessmentEvent(2, null, 0, null);
            EventPoster.post(assessmentEvent);
        }else{
            boolean showGuide = mUser != null && SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), "show_comment_complete_3.0.5" + mUser.user_id, true);
            if (showGuide) {
                AssessmentEvent assessmentEvent = new AssessmentEvent(1, classBehaviourEntity.name, classBehaviourEntity.score, classBehaviourEntity.url);
                EventPoster.post(assessmentEvent);
                SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "show_comment_complete_3.0.5" + mUser.user_id, false);
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).finishTransation();
                }
            } else {
                AssessmentEvent assessmentEvent = new AssessmentEvent(2, null, 0, null);
                EventPoster.post(assessmentEvent);
                // This cast requires the host to be a BehaviourDialogActivity.
                if (getActivity() != null) {
                    ((BehaviourDialogActivity) getActivity()).hideDialogView();
                }
                // A positive score shows the praise fragment, and zero or a negative score shows
                // the criticism fragment. Both replace frame_content_layout, and
                // commitAllowingStateLoss lets the commit go through even after the host has saved
                // its state.
                if (classBehaviourEntity.score > 0) {
                    DialogPraiseFragment fragment = new DialogPraiseFragment();
                    fragment.setDesc(classBehaviourEntity.name);
                    fragment.setIconUrl(classBehaviourEntity.url);
                    fragment.setScore(classBehaviourEntity.score);
                    if (getActivity() != null) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_content_layout, fragment).commitAllowingStateLoss();
                    }
                } else {
                    DialogUnPraiseFragment fragment = new DialogUnPraiseFragment();
                    fragment.setDesc(classBehaviourEntity.name);
                    fragment.setIconUrl(classBehaviourEntity.url);
                    fragment.setScore(classBehaviourEntity.score);
                    if (getActivity() != null) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_content_layout, fragment).commitAllowingStateLoss();
                    }
                }
                // The response is parsed as AlbumAllData. The points toast is posted only when
                // integral.r_value is positive, for example 5.
                if (!TextUtils.isEmpty(data)) {
                    AlbumAllData albumAllData = JSONObject.parseObject(data, AlbumAllData.class);
                    if (albumAllData != null && albumAllData.integral != null && albumAllData.integral.r_value > 0) {
                        BaseApplication.getInstance().postDelayedPointsToast(albumAllData.integral.r_value, "点评学生");
                    }
                }
            }
        }
    }

    @Override
    public void onScoreFailed(int errorCode, String errorMsg) {
        // On failure the dialog is closed and the error message is shown as it is.
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }
}
