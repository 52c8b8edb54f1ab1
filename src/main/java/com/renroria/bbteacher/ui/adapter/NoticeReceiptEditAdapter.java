/*
 * Lists notice receipt options whose rows each carry an edit icon and a delete icon. Both icons
 * report to the same OnItemClickListener with the row position, so the listener has to tell the
 * two actions apart by the view it receives. A divider line separates the rows and is hidden under
 * the last one.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.NoticeReceiptInfo;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeReceiptEditAdapter extends RecyclerView.Adapter<NoticeReceiptEditAdapter.ViewHolder> {

	/**
	 * Replaced by the constructor argument, which may be null.
	 */
	private List<NoticeReceiptInfo> mDatas = new ArrayList<NoticeReceiptInfo>();
	private OnItemClickListener mOnItemClickLitener;

	public NoticeReceiptEditAdapter(List<NoticeReceiptInfo> mDatas, OnItemClickListener listener) {
		this.mDatas = mDatas;
		this.mOnItemClickLitener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_receipt_edit, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Exits for a null list or a position outside it.
		if (mDatas == null || position < 0 || position >= mDatas.size()) {
			return;
		}
		final NoticeReceiptInfo info = mDatas.get(position);
		if (info == null) {
			return;
		}
		// Null content is shown as empty text rather than passed to setText.
		holder.tv_content.setText(info.content==null?"":info.content);
		// Edit and delete both call onItemClick; only the view argument tells them apart.
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(view,position);
				}
			}
		});
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(view,position);
				}
			}
		});
		// The divider is set in both branches because recycled holders keep the visibility from
		// their previous row.
		if (position == mDatas.size() - 1) {
			holder.line_view.setVisibility(View.GONE);
		}else {
			holder.line_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		// Null data yields zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_content;
		public ImageView iv_edit,iv_del;
		public View line_view;

		public ViewHolder(View view) {
			super(view);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
			iv_del = (ImageView) view.findViewById(R.id.iv_del);
			line_view = (View) view.findViewById(R.id.line_view);
		}
	}
}
