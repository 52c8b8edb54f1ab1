/*
 * Shows School entries as rows whose names have every non-overlapping occurrence of a search
 * string colored theme blue, on top of CommonRecyclerAdapter, which supplies the data list,
 * positions and the item listener. A caller builds it with an initial highlight string and later
 * calls refreshAdapter with a new string and list together, so the coloring and the rows stay in
 * step. Each bind builds the colored name and installs a click handler that reports the row's
 * position and entity to the inherited listener.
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
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.School;

import java.util.List;

public class SchoolAdapter extends CommonRecyclerAdapter<School> {
    /**
     * Substring to color inside each school name; null or empty means names are shown uncolored.
     */
    private String mHighlightText;

    public SchoolAdapter(Context mContext, List<School> mDatas, String highlightText) {
        super(mContext, mDatas);
        mHighlightText = highlightText;
    }

    /**
     * Stores the new highlight before handing the list to setNewDatas, so rows bound for the new
     * list already use the new string.
     */
    public void refreshAdapter(String highlightText, List<School> mList) {
        this.mHighlightText = highlightText;
        setNewDatas(mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_provice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, final School entity) {
        // Rows with no entity are left as the recycled view last showed them.
        if (entity == null) return;
        ((ViewHolder) holder).iv_line.setVisibility(View.VISIBLE);
        // Passes the same visibility change to VdsAgent after setting it on the view.
        VdsAgent.onSetViewVisibility(((ViewHolder) holder).iv_line, View.VISIBLE);
        if (entity != null) {
            SpannableString sp = new SpannableString(entity.s_name);
            // Skipping empty highlights matters: indexOf("", i) returns i, and adding a length of
            // zero would keep the loop on the same index forever.
            if (!TextUtils.isEmpty(mHighlightText)) {
                int index = 0;
                // Search restarts just past each match, so matches never overlap; for name "AAA"
                // and highlight "AA" one span covers 0 to 2, and the next search from 2 finds
                // nothing.
                while ((index = entity.s_name.indexOf(mHighlightText, index)) != -1) {
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.theme_blue)), index, index + mHighlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = index + mHighlightText.length();
                }
            }
            ((ViewHolder) holder).tv_provice.setText(sp);
            // Copies the position into a final local so the anonymous listener can capture it.
            final int finalRealPosition = realPosition;
            ((ViewHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (mListener != null) {
                        mListener.onItemClick(finalRealPosition,entity);
                    }
                }
            });
        }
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
