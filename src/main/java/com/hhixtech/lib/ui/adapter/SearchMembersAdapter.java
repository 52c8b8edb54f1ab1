package com.hhixtech.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.reconsitution.entity.ContactModel;
import com.hhixtech.lib.utils.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contact book search results. setSourceData gives the contact book's groups (the teachers' group
 * and the classes); search(key) lists every member of them whose shown name (remark, display name
 * or name) contains the key, each person once. The results are put in the list given to the
 * constructor.
 * <p>
 * In check mode (choosing group members) each row shows whether the member is chosen, and a tap
 * chooses or un-chooses them, their parents following, before the listener hears of it.
 */
public class SearchMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<ChatMemberBean> mResults;
    private final List<ContactModel.ClassesBean> mSource = new ArrayList<>();
    private boolean mCheckMode;
    private OnItemClickListener<ChatMemberBean> mListener;

    public SearchMembersAdapter(Context context, List<ChatMemberBean> results) {
        mContext = context;
        mResults = results != null ? results : new ArrayList<ChatMemberBean>();
    }

    /**
     * The groups searched from now on.
     */
    public void setSourceData(List<ContactModel.ClassesBean> groups) {
        mSource.clear();
        if (groups != null) {
            mSource.addAll(groups);
        }
    }

    public void setCheckMode(boolean checkMode) {
        mCheckMode = checkMode;
    }

    public void setOnSearchListItemClickListener(OnItemClickListener<ChatMemberBean> listener) {
        mListener = listener;
    }

    /**
     * Lists the members whose shown name contains key (letters in any case).
     */
    public void search(String key) {
        mResults.clear();
        String wanted = key == null ? "" : key.toLowerCase(Locale.ROOT);
        for (ContactModel.ClassesBean group : mSource) {
            if (group == null || group.students == null) {
                continue;
            }
            for (ChatMemberBean member : group.students) {
                if (member == null || mResults.contains(member)) {
                    continue;
                }
                String name = shownName(member);
                if (name != null && name.toLowerCase(Locale.ROOT).contains(wanted)) {
                    mResults.add(member);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the results.
     */
    public void clear() {
        mResults.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_screen_item_search_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MemberHolder holder = (MemberHolder) viewHolder;
        final ChatMemberBean member = mResults.get(position);
        holder.name.setText(shownName(member));
        holder.className.setText(member.class_name);
        holder.className.setVisibility(TextUtils.isEmpty(member.class_name) ? View.GONE : View.VISIBLE);
        ImageFetcher.loadImage(member.avatar, holder.avatar, R.drawable.lib_screen_avatar_placeholder, 0);
        holder.check.setVisibility(mCheckMode ? View.VISIBLE : View.GONE);
        if (mCheckMode) {
            holder.check.setImageResource(!checkable(member) ? R.drawable.lib_screen_check_added
                    : (member.choice ? R.drawable.lib_screen_check_on : R.drawable.lib_screen_check_off));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckMode && checkable(member)) {
                    member.choice = !member.choice;
                    member.halfCheck = false;
                    if (member.parents != null) {
                        for (ChatMemberBean parent : member.parents) {
                            parent.choice = member.choice;
                        }
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                }
                if (mListener != null) {
                    mListener.onItemClick(v, member);
                }
            }
        });
    }

    /**
     * Members already in the group stay as they are, and so does a student without parents (a
     * student is reached through the parents).
     */
    private static boolean checkable(ChatMemberBean member) {
        return !member.added && !(member.user_role == 2 && (member.parents == null || member.parents.isEmpty()));
    }

    /** The remark name, else the display name, else the name. */
    private static String shownName(ChatMemberBean member) {
        if (!TextUtils.isEmpty(member.mark_name)) {
            return member.mark_name;
        }
        if (!TextUtils.isEmpty(member.display_name)) {
            return member.display_name;
        }
        return member.name;
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView className;
        final ImageView check;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.lib_screen_member_avatar);
            name = (TextView) itemView.findViewById(R.id.lib_screen_member_name);
            className = (TextView) itemView.findViewById(R.id.lib_screen_member_class);
            check = (ImageView) itemView.findViewById(R.id.lib_screen_member_check);
        }
    }

    /**
     * A search result was tapped.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }
}
