/*
 * Lets a teacher either create a custom class assessment item or edit and delete an existing one,
 * with the mode set by the "isCustom" intent extra. initView wires up the click handlers and three
 * presenters, and initData reads the other extras and shapes the screen for the chosen mode. A
 * submit first runs vaild, then the duplicate check in duplicate() against the behaviour list
 * passed in, and only then calls the add or modify presenter. The presenters report back through
 * the on... callbacks, which update the loading dialog, post an AssessmentEvent and close the
 * screen. iconUrl, the adapter's selected score and data are the state that is shared along this
 * path.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AddBehaviourPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.DeleteBehaviourPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ModifyBehaviourPresenter;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.BehaviourScoreAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity implements all three presenter view contracts, so each presenter created in
 * initView reports its start, success and failure through the callback methods at the bottom.
 */
public class EditBehviourActivity extends BaseContentActivity implements View.OnClickListener, AssessmentContract.IDeleteBehaviourView<String>,AssessmentContract.IAddBehaviourView<String>,AssessmentContract.IModifyBehaviourView<String>{
    @BindView(R.id.et_name)ClearEditText etName;
    @BindView(R.id.iv_logo)ImageView ivLogo;
    @BindView(R.id.tv_logo_tip)TextView tvLogoTip;
    @BindView(R.id.tv_1)TextView tv1;
    @BindView(R.id.tv_2)TextView tv2;
    @BindView(R.id.recyclerView_score)RecyclerView recyclerViewScore;
    @BindView(R.id.tv_delete)TextView tvDelete;
    @BindView(R.id.tv_sure)TextView tvSure;
    @BindView(R.id.scroll_view)NestedScrollView scrollView;
    @BindView(R.id.tv_default_tip)TextView tvDefaultTip;
    private DeleteBehaviourPresenter deleteBehaviourPresenter;
    private BehaviourScoreAdapter adapter;
    /**
     * True when the screen was opened to add a custom item. False means editing the entity in
     * data, which must then be non-null, because initData reads its fields without a check.
     */
    private boolean isCustome;
    /**
     * Pixel size converted from 80dp in initData, used as both the width and the height of the
     * icon request in loadIcon.
     */
    private int imgWidth;
    /**
     * Read from the "type" extra and passed to the icon picker only in edit mode; custom mode
     * passes 0 instead.
     */
    private int type;
    private ClassBehaviourEntity data;
    private String classId;
    /**
     * The currently chosen icon URL. It starts as data.url when editing and null when adding, and
     * the picker callback replaces it. vaild blocks a submit while it is empty.
     */
    private String iconUrl;
    /**
     * The class's existing behaviours, used only by the duplicate-name check; initData makes sure
     * it is never null.
     */
    private List<ClassBehaviourEntity> behaviourList;
    private AddBehaviourPresenter addBehaviourPresenter;
    private ModifyBehaviourPresenter modifyBehaviourPresenter;

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_edit_behviour;
    }

    @Override
    protected void initView() {
        fitSystemWithSoftMode(19);
        //初始化监听
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        tvLogoTip.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        //滑动时关闭软键盘
        scrollView.setOnTouchListener((v, event) -> {
            boolean flag = false;
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    if(SoftInputUtil.isSoftInputVisible(this)){
                        SoftInputUtil.closeKeybord(etName, this);
                        flag = true;
                    }
                    break;
                default:
                    break;
            }
            return flag;
        });
        //隐藏更多按钮
        mPageTitle.hideMoreBtn();
        //删除评价项
        deleteBehaviourPresenter = new DeleteBehaviourPresenter(this);
        addLifeCyclerObserver(deleteBehaviourPresenter);
        addBehaviourPresenter = new AddBehaviourPresenter(this);
        addLifeCyclerObserver(addBehaviourPresenter);

        modifyBehaviourPresenter = new ModifyBehaviourPresenter(this);
        addLifeCyclerObserver(modifyBehaviourPresenter);
    }

    @Override
    protected void initData() {
        imgWidth = DensityUtils.dp2px(this,80f);
        if(getIntent() != null){
            // The extra key is "isCustom" while the field is isCustome. If the extras are missing,
            // the screen falls back to edit mode with type 0.
            isCustome = getIntent().getBooleanExtra("isCustom", false);
            type = getIntent().getIntExtra("type",0);
            //修改behaviour下的某一项（非自定义的）
            data = getIntent().getParcelableExtra("data");
            classId = getIntent().getStringExtra("class_id");
            //所有的behaviour
            behaviourList = getIntent().getParcelableArrayListExtra("behaviour_list");
        }
        // Falls back to an empty list so that later duplicate checks always receive a list rather
        // than null.
        if(behaviourList == null){
            behaviourList = new ArrayList<>();
        }
        // Horizontal spacing for the five-column grid is the screen width minus 292dp, split into
        // four gaps. For example, a 1080px screen at density 3 gives (1080 - 876) / 4 = 51px.
        int left = (ScreenUtils.getScreenWidth(this)- DensityUtils.dp2px(this,292f))/4;
        int top = DensityUtils.dp2px(this,16f);
        mPageTitle.setTitleName(isCustome?"自定义添加":"编辑评价项");
        recyclerViewScore.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerViewScore.addItemDecoration(new NormalItemDecoration(left,top,true,true,false,0));
        //初始化自定义显示效果
        etName.clearFocus();
        etName.setCursorVisible(false);
        // Custom mode shows both kind tabs as toggles with the first one preselected and hides
        // delete. Edit mode shows the existing kind as a fixed label, hides the second tab and
        // shows who created the item.
        if(isCustome){
            tvLogoTip.setText("点击设置图标");
            ivLogo.setImageResource(R.drawable.appraise_av_default);
            tv1.setBackgroundResource(R.drawable.select_alpha_store);
            tv2.setBackgroundResource(R.drawable.select_alpha_store);
            tvDefaultTip.setVisibility(View.GONE);
            tv1.setSelected(true);
            tv2.setSelected(false);
            tvDelete.setVisibility(View.GONE);
            tvSure.setText("完成");
        }else{
            tvLogoTip.setText("点击修改图标");
            //初始化编辑效果
            tv1.setPadding(0,0,0,0);
            tv1.setTextColor(Color.parseColor("#606372"));
            tv2.setVisibility(View.GONE);
            tvSure.setText("保存");
            //注册删除监听
            tvDelete.setOnClickListener(this);
            //获取数据
            iconUrl = data.url;
            etName.setText(data.name);
            // A type_desc of 1 marks a praise item, and any other value is labelled as needing
            // improvement. The same test is passed to the adapter further down.
            tv1.setText(data.type_desc==1?"表扬":"待改进");
            loadIcon();
            tvDefaultTip.setText(getTipText());
        }
        // Scores 1 to 10, laid out by the five-column grid as two rows of five.
        List<Integer> score = new ArrayList<>();
        for (int i = 1; i <=10; i++) {
            score.add(i);
        }
        adapter = new BehaviourScoreAdapter(this,score);
        // New items start on the praise side, while edited items preselect their stored score
        // under their existing kind.
        if(isCustome){
            adapter.setGood(true);
        }else{
            //修改项目的时候需要显示score
            adapter.setSelectScore(data.type_desc == 1, data.score);
        }
        recyclerViewScore.setAdapter(adapter);
    }

    /**
     * Builds the creator line. System items (type 0) get a fixed label and items made by the
     * signed-in user get "由我创建". Other items get the subject and the mark name, or the real name
     * when the mark name is empty.
     */
    private String getTipText(){
        if(data != null && data.type == 0){
            return "系统默认评价项";
        }else{
            // A missing user, data or creator counts as someone else's item. In that branch the
            // text is empty only when data or its creator is null.
            if(mUser == null || data == null || data.user == null || !TextUtils.equals(data.user.user_id,mUser.user_id)){
                return (data == null || data.user == null)?"":String.format(Locale.getDefault(),"%s老师(%s)创建",data.user.subject,TextUtils.isEmpty(data.user.mark_name)?data.user.real_name:data.user.mark_name);
            }else{
                return "由我创建";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_logo:
            case R.id.tv_logo_tip:
                //弹出选择图标的 dialog
                mProgressDialog.showImgDialog(this,isCustome?0:type, iconUrl, url -> {
                    iconUrl = url;
                    loadIcon();
                });
                break;
            case R.id.tv_1:
                //选择表扬项
                if(isCustome && !tv1.isSelected()){
                    tv1.setSelected(true);
                    tv2.setSelected(false);
                    adapter.setGood(true);
                }
                break;
            case R.id.tv_2:
                //选择待改进项
                if(isCustome && !tv2.isSelected()){
                    tv1.setSelected(false);
                    tv2.setSelected(true);
                    adapter.setGood(false);
                }
                break;
            case R.id.tv_delete:
                //删除
                if(!UIUtils.isFastDoubleClick() && !isCustome) {
                    // The stronger warning is shown when use_count exceeds is_used: use_count 3
                    // and is_used 1 gives 2 > 0. Equal values give the plain irreversible-delete
                    // message.
                    mProgressDialog.showDelConfirmDialog(this, "删除评价项", (data.use_count - data.is_used > 0) ? "删除后其他老师将无法使用此评价项，你确定要删除吗？" : "删除操作将无法撤销，你确定要删除吗？", TAG,
                            new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    if (deleteBehaviourPresenter != null) {
                                        deleteBehaviourPresenter.deleteBehaviour(classId, data.score_option_id);
                                    }
                                }

                                @Override
                                public void onCancle() {

                                }
                            });
                }
                break;
            case R.id.tv_sure:
                //提交
                if(!UIUtils.isFastDoubleClick() && vaild()){
                    if(!isCustome){
                        //提交之前先判断有没有修改，没有修改的话直接返回
                        if(etName.getText() != null && data.isModify(iconUrl,etName.getText().toString().trim(),adapter.getSelectValue())){
                            finish();
                        }else{
                            //不是本人创建的评价项，修改前需要确认
                            if(mUser == null || data == null || data.user == null || !TextUtils.equals(data.user.user_id,mUser.user_id)){
                                //系统默认的，提示用户影响。非系统默认的，提示用户影响
                                mProgressDialog.showDelConfirmDialog(this,"你确定要修改吗？",data.type==0?"修改评价项后，使用此评价项的其他老师也将同步显示":"此评价项是由其他老师创建的，修改后其他老师也将同步显示",TAG,new DialogDeleteConfirm.BtnClickListener(){
                                    @Override
                                    public void onOK() {
                                        // Confirming leads into the same duplicate check that an
                                        // owner's save goes through.
                                        getBehaviourList();
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });
                            }else{
                                getBehaviourList();
                            }

                        }

                    }else{
                        //重名检测后添加
                        getBehaviourList();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        if(!isCustome){
            this.t("classroom_me_pajie_bianji");
        }else{
            this.t("CLASSROOM_ME_PAGE_CHUANGJIAN");
        }
        super.onResume();
    }

    /**
     * The URL is rewritten for an imgWidth square before loading, with default_appraise_icon as
     * the placeholder.
     */
    private void loadIcon(){
        String imgUrl = CalculateImageSize.getImageConvery(iconUrl,imgWidth,imgWidth);
        ImageFetcher.loadImage(imgUrl, ivLogo, R.drawable.default_appraise_icon,0);
    }

    /**
     * Checks the icon before the name, so only the first missing field gets a toast. A name made
     * only of spaces counts as empty.
     */
    private boolean vaild(){
        boolean flag = true;
        if(TextUtils.isEmpty(iconUrl)){
            flag = false;
            ToastUtils.show("请设置评价项图标");
        }else if(etName.getText() == null || TextUtils.isEmpty(etName.getText().toString().trim())){
            flag = false;
            ToastUtils.show("请设置评价项标题");
        }
        return flag;
    }

    /**
     * Passes the list received from the intent to duplicate; nothing is fetched here.
     */
    private void getBehaviourList(){
        duplicate(behaviourList);
    }

    /**
     * 重名检测
     */
    private void duplicate(List<ClassBehaviourEntity> behaviourList){
        //1.去重，从当前列表中去重，不能自身重复
        if(behaviourList == null){
            behaviourList = new ArrayList<>();
        }
        //1.1判断评价项的name值是否重复，编辑时排除自身
        if(ClassBehaviourEntity.hasSameBehaviour(behaviourList,isCustome?-1:data.score_option_id,etName.getText()==null?"":etName.getText().toString().trim(),adapter.getSelectValue())){
            // In custom mode the three-way check also compares the icon. An exact match of name,
            // score and icon adds directly, while any other match asks for confirmation before
            // adding.
            if(isCustome){
                //判断名称、分数、图标是否都相同
                if(ClassBehaviourEntity.hasThreeSameBehaviour(behaviourList,-1,etName.getText()==null?"":etName.getText().toString().trim(),adapter.getSelectValue(),iconUrl)){
                    //三者都相同的，不提示，直接添加
                    addBehaviour();
                }else{
                    mProgressDialog.showDelConfirmDialog(this,"",String.format(Locale.getDefault(),"班级评价项中已存在“%s”评价项，你确定要替换吗？",etName.getText().toString().trim()),TAG,new DialogDeleteConfirm.BtnClickListener(){
                        @Override
                        public void onOK() {
                            addBehaviour();
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                }
            }else{
                //编辑时重名，不允许保存
                mProgressDialog.showSingleBtnDialog(this,String.format(Locale.getDefault(),"班级评价项中已存在“%s” 评价项，不能保存更改哦～",etName.getText().toString().trim()),"我知道了",Color.parseColor("#606372"),TAG,null);
            }
        }else{
            //提交数据
            if(isCustome){
                addBehaviour();
            }else{
                modifyBehaviour();
            }
        }
    }

    //修改
    private void modifyBehaviour(){
        // Sends the trimmed name, the current icon and the selected score for this item's
        // score_option_id in the class.
        modifyBehaviourPresenter.modifyBehaviour(classId,data.score_option_id,etName.getText().toString().trim(),iconUrl,adapter.getSelectValue());
    }

    //新增
    private void addBehaviour(){
        // Sends the same fields as modifyBehaviour, but without an item id.
        addBehaviourPresenter.addBehaviour(classId,etName.getText().toString().trim(),iconUrl,adapter.getSelectValue());
    }

    @Override
    public void onStarDeleteBehaviour() {
        // This loading dialog is later switched to its success or failure state by the matching
        // callbacks.
        mProgressDialog.showLoadingDialog(this,"正在删除");
    }

    @Override
    public void onDeleteBehaviourSuccess(String s) {
        this.t("classroom_me_deletepj");
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success,"删除成功");
        if(!isCustome){
            // Event code 5 carries the deleted item's score_option_id.
            EventPoster.post(new AssessmentEvent(5,data.score_option_id));
        }
        finish();
    }

    @Override
    public void onDeleteBehaviourFailed(int errorCode, String errorMsg) {
        // On failure the screen stays open and shows the error message, so the user can try again.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail,errorMsg);
    }

    /*-- 添加自定义 --*/
    @Override
    public void onStarAddBehaviour() {
        mProgressDialog.showLoadingDialog(this,"正在添加");
    }

    @Override
    public void onAddBehaviourSuccess(String s) {
        this.t("classroom_me_cjpj");
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success,"添加成功");
        if(isCustome){
            // Event code 6 carries only whether the selected value is above zero.
            EventPoster.post(new AssessmentEvent(6,adapter.getSelectValue()>0));
        }
        finish();
    }

    @Override
    public void onAddBehaviourFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail,errorMsg);
    }

    @Override
    public void onStarModifyBehaviour() {
        mProgressDialog.showLoadingDialog(this,"正在保存");
    }

    @Override
    public void onModifyBehaviourSuccess(String s) {
        this.t("classroom_me_bjpj");
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success,"保存成功");
        if(!isCustome){
            // Event code 7 carries the saved name, score, icon and item id, read from the fields
            // just before finish.
            EventPoster.post(new AssessmentEvent(7,etName.getText().toString().trim(),adapter.getSelectValue(),iconUrl,data.score_option_id));
        }
        finish();
    }

    @Override
    public void onModifyBehaviourFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail,errorMsg);
    }
}
