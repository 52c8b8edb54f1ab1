/*
 * A score picker adapter that shows either +1..+10 or -1..-10, switched by isGood, and highlights
 * one selected value for each sign. The two selection indexes are kept separately, so switching
 * sign with setGood keeps each side's last choice. setSelectScore presets an index from a signed
 * score, and getSelectValue reads back the value for the current sign. Row text comes from the
 * built-in arrays indexed by position; the data value passed to onBind is not read.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;

import java.util.List;

public class BehaviourScoreAdapter extends CommonRecyclerAdapter<Integer>{
	

	private int[] positive = new int[]{1,2,3,4,5,6,7,8,9,10};
	private int[] negitive = new int[]{-1,-2,-3,-4,-5,-6,-7,-8,-9,-10};
	/**
	 * These are zero-based indexes into the arrays above, so index 0 means 1 or -1.
	 */
	private int positiveIndex = 0;
	private int negitiveIndex = 0;
	private boolean isGood;
	
    public BehaviourScoreAdapter(Context mContext, List<Integer> mDatas) {
        super(mContext, mDatas);
    }


    /**
     * Only the absolute value matters: a score of -3 with isGood false sets negitiveIndex to 2.
     * For 0 or anything beyond 10 the method returns early, but isGood has already been updated.
     * It does not notify, so the caller must refresh the list.
     */
    public void setSelectScore(boolean isGood,int score) {
    	this.isGood = isGood;   

    	int value = Math.abs(score);
    	if(value > 0 && value <= positive.length){
    		if(isGood){
            	positiveIndex = value - 1;
            }else{
            	negitiveIndex = value - 1;
            }
    	}else{
    		return;
    	}
    	
    	// Resets an out-of-range index to 0 so getSelectValue cannot read past the arrays.
    	if (positiveIndex < 0 || positiveIndex >= positive.length) {
    		positiveIndex = 0;
		}
    	
    	if (negitiveIndex < 0 || negitiveIndex >= negitive.length) {
    		negitiveIndex = 0;
		}
    }
    
    public void setGood(boolean isGood){
    	this.isGood = isGood;
    	
    	notifyDataSetChanged();
    }
    
    /**
     * With isGood true and positiveIndex 4 this returns 5; with isGood false and negitiveIndex 4
     * it returns -5.
     */
    public int getSelectValue(){
    	return isGood?positive[positiveIndex]:negitive[negitiveIndex];
    }
    
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behviour_score, parent, false);
        return new ScoreHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, Integer data) {
    	if(viewHolder instanceof ScoreHolder){
    		ScoreHolder holder = (ScoreHolder) viewHolder;
    		// realPosition indexes the ten-element arrays directly, so the list must have at most
    		// ten rows. Positive values get a leading plus; negative ones already carry their
    		// minus sign.
    		holder.tvScore.setText(isGood?"+"+positive[realPosition]+"":""+negitive[realPosition]+"");
    		// The selected row for the current sign gets its own text colour and background, which
    		// differ between the two signs. All other rows share one unselected colour and
    		// background.
    		holder.tvScore.setTextColor(isGood?(positiveIndex == realPosition?Color.parseColor("#00B2FE"):Color.parseColor("#9296A6")):(negitiveIndex == realPosition?Color.parseColor("#FF4E33"):Color.parseColor("#9296A6")));
    		holder.tvScore.setBackgroundResource(isGood?(positiveIndex == realPosition?R.drawable.random_enable_select_shape:R.drawable.random_enable_dis_select_shape):(negitiveIndex == realPosition?R.drawable.random_enable_select_shape_red:R.drawable.random_enable_dis_select_shape));
    		holder.tvScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap moves only the current sign's index. The full refresh also repaints
					// the row that was selected before.
					if (isGood) {
						positiveIndex = realPosition;
					}else {
						negitiveIndex = realPosition;
					}
					notifyDataSetChanged();
				}
			});
    		
    	}
    	
    }

    protected class ScoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_score)
        TextView tvScore;
        public ScoreHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


	
      
	
}
