/*
 * Drives a grouped, expandable picker in which each class header holds a list of members; entries
 * with user_role 2 carry a nested parents list, and other entries are picked directly. Selection
 * state lives in the model beans themselves. A header click pushes the class's checked flag down
 * to every member and parent. A member click pushes its choice to that member's parents and
 * recomputes the class flag. refreshCheckedStatus writes a choice made elsewhere back in by
 * im_user_id. After each of these, getCheckedNumberPerType recounts the picks for the listener,
 * and the getChecked methods read the final selection from the same flags.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.reconsitution.entity.ContactModel.ClassesBean;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupMemberAdapter extends GroupedRecyclerViewAdapter {


    /**
     * Avatar edge in pixels (32dp), used to request a square scaled member avatar.
     */
    private int headerWidth;
    /**
     * Pixel value of 12dp, passed to ImageFetcher.loadImage for the small parent avatars.
     */
    private  int dp12;
	private OnChildItemClickListener mOnChildClickListener;
	private Context mContext;
	/**
	 * Result list reused across calls: getCheckedTeacherAndParents clears and refills this same
	 * instance, so a list returned earlier changes on the next call.
	 */
	private ArrayList<ChatMemberBean> checkedMembers = new ArrayList<>();
	/**
	 * Held by reference, with expansion and check state written straight into these beans, so the
	 * caller's list sees every change made here.
	 */
	private List<ClassesBean> groups;
	private OnCheckedListChangeListener onCheckedListChangeListener;



	public SelectGroupMemberAdapter(Context context, List<ClassesBean> groups) {
		super(context);
		mContext = context;
		this.groups = groups;
		// Pixel sizes are computed once, from the application context rather than the passed
		// context.
		headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 32.0F);
		dp12 = DensityUtils.dp2px(BaseApplication.getInstance(), 12.0F);
	}


	public void setChildClickListener(OnChildItemClickListener mOnChildClickListener) {
		this.mOnChildClickListener = mOnChildClickListener;
	}

	public void setOnCheckedListChangeListener(OnCheckedListChangeListener listener) {
		this.onCheckedListChangeListener = listener;
	}

	/**
	 * Expansion state is the bean's exbanded flag, so it survives rebinding and is shared with
	 * anyone holding the same list.
	 */
	public boolean isExpand(int groupPosition) {
		ClassesBean group = groups.get(groupPosition);
		return group.exbanded;
	}

	public void expandGroup(int groupPosition) {
		expandGroup(groupPosition, false);
	}

	/**
	 * The flag is set before notifying so that getChildrenCount already reflects the new state;
	 * animate chooses a targeted child-insert notification over a full refresh.
	 */
	public void expandGroup(int groupPosition, boolean animate) {
		ClassesBean group = groups.get(groupPosition);
		group.exbanded = true;
		if (animate) {
			notifyChildrenInserted(groupPosition);
		} else {
			notifyDataChanged();
		}
	}

	public void collapseGroup(int groupPosition) {
		collapseGroup(groupPosition, false);
	}

	/**
	 * Same order as expandGroup: clear the flag first, then notify with a child-removal or a full
	 * refresh.
	 */
	public void collapseGroup(int groupPosition, boolean animate) {
		ClassesBean group = groups.get(groupPosition);
		group.exbanded = false;
		if (animate) {
			notifyChildrenRemoved(groupPosition);
		} else {
			notifyDataChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A collapsed group reports zero children, which is how collapsing hides its rows; a null
		// students list also counts as zero.
		if (isExpand(groupPosition)) {
			ClassesBean group = groups.get(groupPosition);
			return group.students == null ? 0 : group.students.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean hasHeader(int groupPosition) {
		return true;
	}

	@Override
	public boolean hasFooter(int groupPosition) {
		return false;
	}

	@Override
	public int getHeaderLayout(int viewType) {
		return R.layout.item_group;
	}

	@Override
	public int getFooterLayout(int viewType) {
		// Never inflated, because hasFooter returns false for every group.
		return 0;
	}

	@Override
	public int getChildLayout(int viewType) {
		return R.layout.item_group_member;
	}

	@Override
	public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
		// Guards against positions that no longer match the list, for example after groups were
		// replaced.
		if (null == groups || groupPosition<0 || groupPosition>=groups.size()) {
			return;
		}
		final ClassesBean entity = groups.get(groupPosition);
		if (entity == null) {
			return;
		}

		final boolean isExpanded = entity.exbanded;
		View viewTop = holder.get(R.id.view_top);
		// Only the first two headers show the top spacer view.
		int topVisibility = groupPosition < 2 ? View.VISIBLE : View.GONE;
		viewTop.setVisibility(topVisibility);
		VdsAgent.onSetViewVisibility(viewTop, topVisibility);
		holder.setText(R.id.name_tv, entity.class_name);
		View viewLine = holder.get(R.id.view_line);
		int lineVisibility = isExpanded ? View.VISIBLE : View.GONE;
		viewLine.setVisibility(lineVisibility);
		VdsAgent.onSetViewVisibility(viewLine, lineVisibility);
		holder.setImageResource(R.id.switch_iv, isExpanded ? R.drawable.icon_down : R.drawable.icon_side);
		// Icon priority: a class where classNoParent holds shows the disabled icon, then an added
		// class shows the gray check, then checked or unchecked.
		holder.setImageResource(R.id.check_iv, classNoParent(entity)? R.drawable.im_icon_contact_disable :
				(entity.added ? R.drawable.checked_gray : (entity.checked ? R.drawable.ic_selected : R.drawable.ic_unselect)));

		// The checkbox area is disabled in exactly the two cases that show the disabled or gray
		// icon.
		holder.get(R.id.layout_check).setEnabled(!classNoParent(entity) && entity.added == false);
		holder.get(R.id.layout_check).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Toggling the class overwrites every member's and parent's choice and clears
				// halfCheck, so partial picks inside the class are replaced.
				entity.checked = !entity.checked;
				if (null != entity.students) {
					for (ChatMemberBean student : entity.students) {
						student.choice = entity.checked;
						student.halfCheck = false;
						if (null != student.parents) {
							for (ChatMemberBean parent : student.parents) {
								parent.choice = entity.checked;
							}
						}
					}
				}
				// A full refresh is used because every child row of this group may have changed;
				// the count callback follows so listeners get the new totals.
				notifyDataSetChanged();
				getCheckedNumberPerType();
			}
		});
	}

	@Override
	public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder,final int groupPosition,final int childPosition) {

		if (null == groups || groupPosition<0 || groupPosition>=groups.size()) {
			return;
		}
		final ClassesBean group = groups.get(groupPosition);
		// Skips binding when the group or its members are missing or the child position falls
		// outside the current list.
		if (group == null || group.students == null || childPosition <0 || childPosition >= group.students.size()) {
			return;
		}
		final ChatMemberBean entity = group.students.get(childPosition);
		if (entity == null) {
			return;
		}


		// The parent strip accepts clicks only when there are parents behind it.
		if (entity.parents == null || entity.parents.isEmpty()) {
			holder.get(R.id.layout_list).setEnabled(false);
		} else {
			holder.get(R.id.layout_list).setEnabled(true);
		}


		// Role 2 icon priority: no parents gives disabled, then added, then half-checked, then
		// checked or unchecked. Other roles have no disabled or half state.
		if (2 == entity.user_role) {
			holder.setImageResource(R.id.check_iv, entity.parents == null || entity.parents.isEmpty() ?
					R.drawable.im_icon_contact_disable : entity.added ? R.drawable.checked_gray :
					(entity.halfCheck? R.drawable.noall_choose:(entity.choice ? R.drawable.checked : R.drawable.unchecked)));
		} else {
			holder.setImageResource(R.id.check_iv, entity.added ? R.drawable.checked_gray : (entity.choice ? R.drawable.checked : R.drawable.unchecked));
		}

		// Name fallback order: mark_name, then display_name, then name.
		holder.setText(R.id.name_tv, !TextUtils.isEmpty(entity.mark_name) ? entity.mark_name : (!TextUtils.isEmpty(entity.display_name)? entity.display_name : entity.name));

		// The avatar URL is adjusted by CalculateImageSize for a headerWidth square, with a
		// default circle drawable as the fallback image.
		ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.avatar, headerWidth, headerWidth),
				(ImageView) holder.get(R.id.header_iv), R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 16.0F));
		
		// Parent-strip taps are handed to the listener with the entity and both positions; nothing
		// happens without a listener.
		holder.get(R.id.layout_list).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (mOnChildClickListener != null) {
					mOnChildClickListener.childItemClick(v, entity, groupPosition, childPosition);
				}
			}
		});


		holder.get(R.id.layout_child_item).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// A half-checked member becomes fully checked on tap instead of toggling, so
				// halfCheck=true, choice=false gives choice=true. Otherwise choice simply flips.
				entity.choice = entity.halfCheck?true:!entity.choice;
				entity.halfCheck = false;
				// Every parent follows the member's new choice, which keeps the member and its
				// parents consistent.
				if (null != entity.parents) {
					for (ChatMemberBean parent : entity.parents) {
						parent.choice = entity.choice;
					}
				}
				// The class flag is recomputed before the refresh so the header icon matches the
				// new member state.
				group.checked = groupAllChecked(group);
				notifyDataSetChanged();
				getCheckedNumberPerType();
			}
		});


		View moreView = holder.get(R.id.iv_more);
		// The more arrow appears only for role 2 entries with at least one parent.
		int moreVisibility = 2 == entity.user_role && null != entity.parents && !entity.parents.isEmpty()? View.VISIBLE : View.GONE;
		moreView.setVisibility(moreVisibility);
		VdsAgent.onSetViewVisibility(moreView, moreVisibility);

		View checkedCountView = holder.get(R.id.tv_checked_count);
		// The counter appears only when at least one parent is newly chosen, meaning choice is set
		// and added is not.
		int checkedCountVisibility = getCheckedParentNumPerStudent(entity) > 0? View.VISIBLE : View.GONE;
		checkedCountView.setVisibility(checkedCountVisibility);
		VdsAgent.onSetViewVisibility(checkedCountView, checkedCountVisibility);

		boolean canShow = null != entity.parents && !entity.parents.isEmpty();

		View noParentView = holder.get(R.id.tv_no_parent);
		// The no-parent hint appears only for role 2 entries without parents.
		int noParentVisibility = !canShow && 2 == entity.user_role ? View.VISIBLE : View.GONE;
		noParentView.setVisibility(noParentVisibility);
		VdsAgent.onSetViewVisibility(noParentView, noParentVisibility);

		View moreParentView = holder.get(R.id.tv_more_parent);
		// The overflow badge appears only past three parents, since three avatar slots are drawn.
		int moreParentVisibility = canShow && entity.parents.size() > 3? View.VISIBLE : View.GONE;
		moreParentView.setVisibility(moreParentVisibility);
		VdsAgent.onSetViewVisibility(moreParentView, moreParentVisibility);

		View listView = holder.get(R.id.layout_list);
		int listVisibility = canShow ? View.VISIBLE : View.GONE;
		listView.setVisibility(listVisibility);
		VdsAgent.onSetViewVisibility(listView, listVisibility);


		// The view ids are crossed: index 1 loads into iv_parent_photo3 and index 2 into
		// iv_parent_photo2.
		ImageView parent1 = (ImageView) holder.get(R.id.iv_parent_photo1);
		ImageView parent2 = (ImageView) holder.get(R.id.iv_parent_photo3);
		ImageView parent3 = (ImageView) holder.get(R.id.iv_parent_photo2);

		if (null != entity.parents) {
			//家长头像数量显示
			parent1.setVisibility(entity.parents.size() > 0 ? View.VISIBLE : View.GONE);
			// Slots are revealed one per parent, up to three. For example, two parents show the
			// first two slots and hide the third.
			parent2.setVisibility(entity.parents.size() > 1 ? View.VISIBLE : View.GONE);
			parent3.setVisibility(entity.parents.size() > 2 ? View.VISIBLE : View.GONE);
			if (entity.parents.size() > 0) {
				ImageFetcher.loadImage(entity.parents.get(0).avatar, parent1, R.drawable.head_default_circle, dp12);
			}
			if (entity.parents.size() > 1) {
				ImageFetcher.loadImage(entity.parents.get(1).avatar, parent2, R.drawable.head_default_circle, dp12);
			}
			if (entity.parents.size() > 2) {
				ImageFetcher.loadImage(entity.parents.get(2).avatar, parent3, R.drawable.head_default_circle, dp12);
			}
			//显示家长更多
			if (canShow) {
				// The text is set for any non-empty list but is visible only above three parents.
				// For example, five parents show "+2".
				holder.setText(R.id.tv_more_parent, "+" + (entity.parents.size() - 3));
			}
		}



	}



	/**
	 * True when every member is role 2 with no parents. A null or empty students list also yields
	 * true (0 == 0), so such a header is disabled.
	 */
	private boolean classNoParent(ClassesBean group) {
		boolean allNoParent = true;
		if (null != group.students) {
			int noparentNum = 0;
			for (ChatMemberBean student : group.students) {
				if (2 == student.user_role && (null == student.parents || student.parents.isEmpty())) {
					noparentNum++;
				}
			}
			allNoParent = group.students.size() == noparentNum ? true : false;

		}
		return allNoParent;
	}


	/**
	 * Every member counts toward validSize whatever its role, and counts as checked when added or
	 * chosen. A half-checked member with choice false keeps the class unchecked. Null or empty
	 * students give 0 == 0, which is true.
	 */
	public boolean groupAllChecked(ClassesBean group) {
		int checkedNum = 0;
		int validSize = 0;
		if (null != group.students) {
			for (ChatMemberBean student : group.students) {
				if (student.user_role == 2 && null != student.parents && !student.parents.isEmpty()) {
					validSize++;
					if (student.added || student.choice) {
						checkedNum++;
					}
				} else {
					validSize++;
					if (student.added || student.choice) {
						checkedNum++;
					}
				}
			}
		}
		return checkedNum == validSize;
	}

	/**
	 * True when some but not all parents are added or chosen. For example, 1 of 3 gives true,
	 * while 0 of 3 or 3 of 3 give false. Null parents give false.
	 */
	public boolean studentHalfChecked(ChatMemberBean student) {
		if (null != student.parents) {
			int parentNum = 0;
			int checkedNum = 0;
			for (ChatMemberBean parent : student.parents) {
				parentNum++;
				if (parent.added || parent.choice) {
					checkedNum++;
				}
			}
			boolean result = checkedNum > 0 && checkedNum != parentNum ? true : false;
			return result;
		}
		return false;
	}

	/**
	 * True when every parent is added or chosen. Null or empty parents count as all checked, so a
	 * role 2 entry with an empty list gets choice true from refreshCheckedStatus.
	 */
	public boolean studentAllChecked(ChatMemberBean student) {
		if (null != student.parents) {
			int parentNum = 0;
			int checkedNum = 0;
			for (ChatMemberBean parent : student.parents) {
				parentNum++;
				if (parent.added || parent.choice) {
					checkedNum++;
				}
			}
			return checkedNum == parentNum ? true : false;
		}
		return true;
	}

	public void refreshCheckedStatus(ChatMemberBean member, boolean choice) {
		refreshCheckedStatus(member, choice, true);
	}

	/**
	 * Syncs a choice by im_user_id across all classes, updating every match because one person can
	 * appear in several classes. If the member or the entry is role 2, the match runs over that
	 * entry's parents, and the entry's choice and halfCheck are then rederived from them.
	 * Otherwise the entry itself is matched.
	 */
	public void refreshCheckedStatus(ChatMemberBean member, boolean choice, boolean refreshData) {

		if (null != groups) {
			for (ClassesBean group : groups) {
				if (null != group.students) {
					for (ChatMemberBean student : group.students) {
						if (2 == member.user_role || 2 == student.user_role) {
							if (null != student.parents) {
								for (ChatMemberBean parent : student.parents) {
									if (TextUtils.equals(parent.im_user_id, member.im_user_id)) {
										parent.choice = choice;
									}
								}
								student.choice = studentAllChecked(student);
								student.halfCheck = studentHalfChecked(student);
							}
						} else {
							if (TextUtils.equals(student.im_user_id, member.im_user_id)) {
								student.choice = choice;
							}
						}
						// The class flag is recomputed after each member, so the value from the
						// group's last member stands.
						group.checked = groupAllChecked(group);
					}
				}
			}
			// With refreshData false the redraw is skipped, but the count callback still fires.
			if (refreshData) {
				notifyDataSetChanged();
			}
			getCheckedNumberPerType();
		}

	}

	/**
	 * When isSelectedExisted is true, chosen or added entries are collected; when false, only
	 * newly chosen ones are. Role 2 entries never appear themselves, only their parents.
	 * contains(), which relies on the bean's equals, drops repeats across classes.
	 */
	public ArrayList<ChatMemberBean> getCheckedTeacherAndParents(boolean isSelectedExisted) {
		checkedMembers.clear();
		if (null != groups) {
			for (ClassesBean group : groups) {
				if (null != group.students) {
					for (ChatMemberBean student : group.students) {
						if (isSelectedExisted) {
							if ((student.choice || student.added) && 2 != student.user_role && !checkedMembers.contains(student)) {
									checkedMembers.add(student);
							}
							if (null != student.parents) {
								for (ChatMemberBean parent : student.parents) {
										if ((parent.choice || parent.added) && !checkedMembers.contains(parent)) {
											checkedMembers.add(parent);
									}
								}
							}
						} else {
									if (student.choice && 2 != student.user_role && !student.added && !checkedMembers.contains(student)) {
										checkedMembers.add(student);
									}
									if (null != student.parents) {
										for (ChatMemberBean parent : student.parents) {
											if (parent.choice && !parent.added && !checkedMembers.contains(parent)) {
												checkedMembers.add(parent);
											}
										}
								}
						}
					}
				}
			}
		}
		return checkedMembers;
	}

	/**
	 * Counts parents that are chosen but not added; this drives the per-row counter.
	 */
	public int getCheckedParentNumPerStudent(ChatMemberBean student) {
		int num = 0;
		if (null != student.parents) {
			for (ChatMemberBean parent : student.parents) {
				if (parent.choice && !parent.added) {
					num++;
				}
			}
		}
		return num;
	}

	/**
	 * Role 2 entries that are chosen or half-checked and not added. Unlike checkedStudents, this
	 * includes entries without parents.
	 */
	public List<ChatMemberBean> getCheckedStudents() {
		List<ChatMemberBean> students = new ArrayList<>();
		for (ClassesBean group : groups) {
			if (null != group.students) {
				for (ChatMemberBean student : group.students) {
					if (student.user_role == 2 && (student.choice || student.halfCheck) && !student.added && !students.contains(student)) {
						students.add(student);
					}
				}
			}
		}
		return students;
	}

	/**
	 * Rebuilds the totals from scratch on each call. Chosen or half-checked role 2 entries go to
	 * students, their chosen parents go to parents, and chosen entries of other roles go to
	 * teachers. Added entries are never counted, and contains() removes repeats across classes.
	 */
	public void getCheckedNumberPerType() {
		ArrayList<ChatMemberBean> teachers = new ArrayList<>();
		ArrayList<ChatMemberBean> parents = new ArrayList<>();
		ArrayList<ChatMemberBean> students = new ArrayList<>();

		for (ClassesBean group : groups) {
			if (null != group.students) {
				for (ChatMemberBean student : group.students) {
					if (2 == student.user_role) {
						if ((student.choice || student.halfCheck) && !student.added && !students.contains(student)) {
							students.add(student);
						}
						if (null != student.parents) {
							for (ChatMemberBean parent : student.parents) {
								if (parent.choice && !parent.added && !parents.contains(parent)) {
									parents.add(parent);
								}
							}
						}
					} else {
						if (student.choice && !student.added && !teachers.contains(student)) {
							teachers.add(student);
						}
					}
				}
			}
		}

		// Without a registered listener the counts are computed and discarded.
		if (null != onCheckedListChangeListener) {
			onCheckedListChangeListener.onChanged(teachers.size(), students.size(), parents.size());
		}
	}

	/**
	 * Same filter as getCheckedStudents, plus the requirement of a non-empty parents list.
	 */
	public ArrayList<ChatMemberBean> checkedStudents() {
		ArrayList<ChatMemberBean> students = new ArrayList<>();
		for (ClassesBean group : groups) {
			if (null != group.students) {
				for (ChatMemberBean student : group.students) {
					if ((student.choice || student.halfCheck) && !student.added && 2 == student.user_role && null != student.parents && !student.parents.isEmpty() && !students.contains(student)) {
						students.add(student);
					}
				}
			}
		}
		return students;
	}



	public interface OnChildItemClickListener {
		void childItemClick(View v, ChatMemberBean entity, int groupPosition, int childPosition);
	}

	public interface OnCheckedListChangeListener {
		/**
		 * Counts follow getCheckedNumberPerType's rules, so they exclude added entries.
		 */
		void onChanged(int checkedTeacherNumber, int checkedStudentNumber, int checkedParentNumber);
	}


}
