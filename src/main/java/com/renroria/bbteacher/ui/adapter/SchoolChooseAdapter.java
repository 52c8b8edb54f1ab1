/*
 * Lists School entries as rows, coloring every non-overlapping occurrence of a highlight string in
 * each name theme blue and hiding the divider under the last row. It is a plain
 * RecyclerView.Adapter that owns its list and highlight directly; the refreshAdapter overloads
 * swap the list, optionally with a new highlight, and then redraw every row through
 * notifyDataSetChanged. Taps are reported as the clicked view and the row position to the
 * OnItemClickListener given at construction.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.School;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class SchoolChooseAdapter extends RecyclerView.Adapter<SchoolChooseAdapter.ViewHolder> {
    private List<School> mList;
    private OnItemClickListener mOnItemClickLitener;
    private Context mContext;
    /**
     * Substring to color in each name; null or empty disables coloring.
     */
    private String mHighlightText;

    /**
     * Replaces only the list; the previous highlight string stays in effect.
     */
    public void refreshAdapter(List<School> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void refreshAdapter(String highlightText, List<School> mList) {
        this.mList = mList;
        this.mHighlightText = highlightText;
        notifyDataSetChanged();
    }
    public SchoolChooseAdapter(List<School> items, String highlightText, Context context, OnItemClickListener onItemClickLitener) {
        mList = items;
        this.mHighlightText = highlightText;
        mOnItemClickLitener = onItemClickLitener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_provice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Guards against binding when the list is null, empty or shorter than the requested
        // position, leaving the view unchanged.
        if (mList == null || mList.isEmpty() || position < 0 || position >= mList.size())
            return;
        // The last row hides its divider; the else branch has to restore it, because a recycled
        // view that was once the last row would otherwise keep it hidden.
        if (position == mList.size() - 1) {
            holder.iv_line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.iv_line, View.GONE);
        } else {
            holder.iv_line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.iv_line, View.VISIBLE);
        }
        final School entity = mList.get(position);
        if (entity != null) {

            SpannableString sp = new SpannableString(entity.s_name);
            // An empty highlight is skipped because indexOf with an empty string returns the start
            // index and the loop would never advance.
            if (!TextUtils.isEmpty(mHighlightText)) {
                int index = 0;
                // Each search starts after the previous match, giving non-overlapping spans;
                // "abab" with "ab" gets spans at 0 to 2 and 2 to 4.
                while ((index = entity.s_name.indexOf(mHighlightText, index)) != -1) {
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.theme_blue)), index, index + mHighlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = index + mHighlightText.length();
                }
            }

            holder.tv_provice.setText(sp);
            // The listener captures the position from this bind, so it reports that index rather
            // than re-reading the adapter at click time.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind happens before a list is set.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_provice;
        public LinearLayout ll;
        public View iv_line;

        public ViewHolder(View view) {
            super(view);
            tv_provice = (TextView) view.findViewById(R.id.tv_provice);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            iv_line = view.findViewById(R.id.iv_line);
        }
    }
}
