/*
 * Fills a popup list of subjects, one text row per SubjectEntity. Each row's selected state
 * follows the entity's checked flag, so a state-based background or text colour in the layout can
 * mark the chosen subject.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.SubjectEntity;

import java.util.List;

public class PopSubjectAdapter extends CommonRecyclerAdapter<SubjectEntity> {


    public PopSubjectAdapter(Context mContext, List<SubjectEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_subject_layout,parent,false));
    }

    /**
     * Selection state is set on every bind, so recycled rows do not keep an earlier subject's
     * highlight.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, SubjectEntity data) {
        ((SubjectHolder) viewHolder).title.setText(data.name);
        ((SubjectHolder) viewHolder).title.setSelected(data.checked);
    }

    /**
     * A plain RecyclerView.ViewHolder holding the row's single title view.
     */
    private class SubjectHolder extends RecyclerView.ViewHolder{

        private TextView title;
        public SubjectHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.subject_title);

        }
    }
}
