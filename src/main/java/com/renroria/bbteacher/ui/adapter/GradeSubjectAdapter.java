/*
 * Lists subjects as rows with a name and a tick mark. A checked subject shows its name in theme
 * blue with the tick visible, and the rest show black text with the tick gone. Selection lives in
 * each SubjectEntity's checked flag, which the adapter only reads, so a change appears only after
 * the row is bound again.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.IMApplication;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.SubjectEntity;

import java.util.List;

public class GradeSubjectAdapter extends CommonRecyclerAdapter<SubjectEntity> {

    public GradeSubjectAdapter(Context mContext, List<SubjectEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grade_subject, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, SubjectEntity entity) {
        // A null entity leaves the row as last bound, and a null name shows as empty text. Colors
        // are resolved through the application context, not through the row's own context.
        if (entity != null) {
            ((SubjectHolder) viewHolder).item_title.setText(entity.name == null ? "" : entity.name);
            ((SubjectHolder) viewHolder).item_title.setTextColor(entity.checked ?
                    ContextCompat.getColor(IMApplication.getInstance(), R.color.theme_blue) :
                    ContextCompat.getColor(IMApplication.getInstance(), R.color.black_text));
            ((SubjectHolder)viewHolder).iv_choose.setVisibility(entity.checked? View.VISIBLE : View.GONE);
        }
    }

    public class SubjectHolder extends RecyclerView.ViewHolder {
        public TextView item_title;
        public ImageView iv_choose;

        /**
         * Looks up the title and tick views once per inflated row, so onBind only sets text, color
         * and visibility.
         */
        public SubjectHolder(View view) {
            super(view);
            item_title = (TextView) view.findViewById(R.id.item_title);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
        }

    }
}
