/*
 * Shows a three-column grid of scoring items for one class and applies a tapped item to the
 * students it was given. onCreate reads the arguments, and onCreateView binds the views, registers
 * with EventBus, attaches an adapter over the shared item list and requests the items. A
 * successful response refills that list and appends one edit entry. Tapping the edit entry opens
 * BehaviourActivity and finishes the host; tapping any other entry posts a score record and swaps
 * a praise or non-praise fragment into the host's frame. A Behaviour event whose st_type matches
 * reloads the list, and onDestroy unregisters.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.GuideView;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AlbumAllData;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourActivity;
import com.renroria.bbteacher.ui.activitys.assessment.BehaviourDialogActivity;
import com.renroria.bbteacher.ui.adapter.CommentItemsAdapter;
import com.renroria.bbteacher.ui.dialog.DialogPraiseFragment;
import com.renroria.bbteacher.ui.dialog.DialogUnPraiseFragment;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentCommentFragment extends BaseFragment implements OnItemClickListener{

	/**
	 * Sent as the "type" request parameter; 1 loads at once, 2 loads after 100 ms, and it also
	 * filters events and picks the behavior_index extra.
	 */
	private int type;
	/**
	 * Time of the last accepted score submission; it starts at 0, so the first tap always passes
	 * the 500 ms check.
	 */
	private long lastClickTime;
	private CommentItemsAdapter adapter;
	private String classId;
	private boolean isMaster;
	private boolean virtual;
	private boolean isAllClass;
	private GuideView guideView;

	@BindView(R.id.recycle_dialog_comment_sutdent) RecyclerView recyclerView;
	@BindView(R.id.loading_panel) ListEmptyView loadingPanel;

	/**
	 * The adapter holds this same list object, so clearing and refilling it in place and then
	 * calling notifyDataSetChanged is how new items reach the grid.
	 */
	private ArrayList<Behaviour> commentItemEntities = new ArrayList<Behaviour>();
	/**
	 * Students passed in the arguments; their user_id values become the "childs" request
	 * parameter.
	 */
	private ArrayList<ClassContactEntity> studentScores = new ArrayList<ClassContactEntity>();

	/**
	 * Values travel in the arguments bundle so they survive fragment recreation; the keys must
	 * match the ones read in onCreate.
	 */
	public static StudentCommentFragment newInstance(int tag, ArrayList<ClassContactEntity> entities, String classId, boolean isMaster, boolean virtual, boolean isAllClass){
		StudentCommentFragment fragment = new StudentCommentFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("type_request", tag);
		bundle.putParcelableArrayList("child_entity_list", entities);
		bundle.putString("class_id", classId);
		bundle.putBoolean("isMaster", isMaster);
		bundle.putBoolean("virtual", virtual);
		bundle.putBoolean("all_class", isAllClass);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments every field keeps its default, and a null classId means no request is
		// ever made.
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type_request");
			ArrayList<ClassContactEntity> list = bundle.getParcelableArrayList("child_entity_list");

			studentScores.addAll(list);
			classId = bundle.getString("class_id");
			isMaster = bundle.getBoolean("isMaster", false);
			virtual = bundle.getBoolean("virtual", false);
			isAllClass  = bundle.getBoolean("all_class");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_student_comment, container, false);
		ButterKnife.bind(this, view);

		// onCreateView can run again on the same instance while unregistering happens only in
		// onDestroy, so this check avoids a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The layout manager is set before the adapter is attached and before data arrives.
		initView();
		initData();
		return view;
	}

	private void initView(){
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
	}


	private void initData(){
		adapter = new CommentItemsAdapter(getActivity(), commentItemEntities);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);

		// Tapping the panel retries only after a failed load; tapping it in the NoData state does
		// nothing.
		loadingPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed){
					getDataFromServerDelayed();
				}
			}
		});
		getDataFromServerDelayed();
	}

	/**
	 * Does nothing when classId is null or when type is neither 1 nor 2.
	 */
	private void getDataFromServerDelayed(){
		if(classId!=null){
			// 获取项目列表
			if(type == 1){
				getDataFromServer(classId,type+"");
			}else if(type == 2){
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						getDataFromServer(classId,type+"");
					}
				}, 100);
			}
		}
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onDataChanged(Behaviour data) {
		// Events run on the main thread, and the st_type check makes each instance reload only for
		// its own type.
		if (classId != null && data != null && data.st_type == type) {
			getDataFromServerDelayed();
		}
	}

	@Override
	public void onItemClick(View view, int adapterPosition) {
		// The bounds check drops clicks whose position no longer fits the current list.
		if(commentItemEntities != null && adapterPosition>=0 && adapterPosition<commentItemEntities.size()){
			Behaviour behaviour = commentItemEntities.get(adapterPosition);
			if(behaviour.isEditItem){
				Intent intent = new Intent(getActivity(), BehaviourActivity.class);
				// Type 1 maps to index 0, and any other type maps to index 1.
				if(type == 1) {
					intent.putExtra("behavior_index", 0);
				}else {
					intent.putExtra("behavior_index", 1);
				}
				intent.putExtra("class_id", classId);
				intent.putExtra("isMaster", isMaster);
				intent.putExtra("virtual", virtual);
				startActivity(intent);
				if (getActivity() != null) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}else{
				// The student id list is built at click time from studentScores.
				addStudentsScore(behaviour, classId, getChildsId(), isAllClass);
			}
		}
	}

	@Override
	public void onItemLongClick(View view, int adapterPosition) {

	}

	private void getDataFromServer(String classId,String behaviorType) {
		HashMap<String, String> params = new HashMap<>();
		params.put("cid", classId);
		params.put("type", behaviorType);

		// The call is kept in the inherited mCommCall field.
		mCommCall = HttpApiUtils.post("v1/api/score/mytypes", params, new ResultCallBack() {
			@Override
			public void onSuccess(String url, String response, String last_timestamp) {
				// An empty response or a null parse leaves the previous list untouched, but
				// visibility is still set from whatever the list now holds.
				if (!TextUtils.isEmpty(response)) {
					List<Behaviour> tempResultList = JSON.parseObject(response,
							new TypeReference<List<Behaviour>>() {
							});

					if (tempResultList != null){
						commentItemEntities.clear();
						commentItemEntities.addAll(tempResultList);

						// The edit entry always goes last with score 0, so after a successful
						// parse the list has at least one cell and the NoData branch is not
						// reached.
						Behaviour editEntity = new Behaviour("管理评价项", 0);
						editEntity.isEditItem = true;
						commentItemEntities.add(editEntity);

						adapter.notifyDataSetChanged();
					}
				}
				// For example, an empty response on the first load leaves the list empty, so the
				// grid hides and the panel shows NoData.
				if (commentItemEntities == null || commentItemEntities.isEmpty()) {
					recyclerView.setVisibility(View.GONE);
					loadingPanel.setVisibility(View.VISIBLE);
					loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					loadingPanel.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorNo, String errorMsg, Throwable t, ProxyInfo currentProxy) {
				// Setting Failed here is what enables tap-to-retry on the panel.
				recyclerView.setVisibility(View.GONE);
				loadingPanel.setVisibility(View.VISIBLE);
				if (loadingPanel.getVisibility() == View.VISIBLE){
					loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
				}
				ToastUtils.show(errorMsg);
			}
		});
	}

	private void addStudentsScore(final Behaviour entity, String classId, String childs, boolean isAllClass) {
		//500毫秒内不能重复点
		if (System.currentTimeMillis() - lastClickTime < 500) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		HashMap<String, String> params = new HashMap<>();
		params.put("cid", classId);
		params.put("typeid", entity.st_id);
		params.put("score", entity.st_score + "");
		params.put("childs", childs);
		params.put("isclass", isAllClass ? "1" : "0"); //0表示针对具体学生

		mCommCall = HttpApiUtils.post("v1/api/score/dorecords", params, new ResultCallBack() {
			@Override
			public void onSuccess(String url, String response, String last_timestamp) {
				// The host must be a BehaviourDialogActivity, or this cast throws.
				if (getActivity() != null) {
					((BehaviourDialogActivity) getActivity()).hideDialogView();
				}

				// A positive score shows the praise fragment, and zero or a negative score shows
				// the non-praise one.
				if (entity.st_score > 0) {
					DialogPraiseFragment dialogPraiseFragment=new DialogPraiseFragment();
					dialogPraiseFragment.setDesc(entity.st_name);
					dialogPraiseFragment.setIconUrl(entity.full_url);
					dialogPraiseFragment.setScore(entity.st_score);

					if (getActivity() != null) {
						// commitAllowingStateLoss lets the replace run even if the activity's
						// state was saved before the response arrived, though the fragment may
						// then be lost on restore.
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_content_layout,dialogPraiseFragment).commitAllowingStateLoss();
					}
				}  else {
					DialogUnPraiseFragment dialogUnPraiseFragment=new DialogUnPraiseFragment();
					dialogUnPraiseFragment.setDesc(entity.st_name);
					dialogUnPraiseFragment.setIconUrl(entity.full_url);
					dialogUnPraiseFragment.setScore(entity.st_score);

					if (getActivity() != null) {
						getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_content_layout,dialogUnPraiseFragment).commitAllowingStateLoss();
					}
				}


				// 积分提示
				if (!TextUtils.isEmpty(response)) {
					AlbumAllData data = JSONObject.parseObject(response, AlbumAllData.class);
					// The points toast appears only when the response carries an integral with
					// r_value above 0.
					if (data != null && data.integral != null && data.integral.r_value > 0) {
						BaseApplication.getInstance().postDelayedPointsToast(data.integral.r_value, "点评学生");
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String errorMsg, Throwable t, ProxyInfo currentProxy) {
				ToastUtils.show(errorMsg);
			}
		}, true);
	}

	/**
	 * For example, students with ids "a" and "b" give ["a","b"], and an empty list gives "".
	 */
	private String getChildsId() {
		String childs = "";
		if (studentScores != null && !studentScores.isEmpty()) {
			List<String> ids = new ArrayList<>();
			for (ClassContactEntity entity : studentScores) {
				ids.add(entity.user_id);
			}
			childs = JSONArray.toJSONString(ids);
		}
		return childs;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (guideView != null) {
			guideView.hide();
		}

		// Pairs with the registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}

}
