/*
 * Shows the files attached to a notice as a read-only list, one row per PanfilesBean with a type
 * icon and title. Rows are inflated from a file-item layout whose delete icon the ViewHolder hides
 * once at creation. A tap on a row reports its position to the OnItemClickListener given to the
 * constructor.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class NoticePanFileAdapter extends RecyclerView.Adapter<NoticePanFileAdapter.ViewHolder> {

	/**
	 * May be null; getItemCount then returns 0 and binding exits early.
	 */
	private List<NoticeDetailEntity.PanfilesBean> mDatas;
	private OnItemClickListener mOnItemClickLitener;

	public NoticePanFileAdapter(List<NoticeDetailEntity.PanfilesBean> mDatas, OnItemClickListener listener) {
		this.mDatas = mDatas;
		this.mOnItemClickLitener = listener;
	}

	@Override
	public NoticePanFileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_file, parent, false);
		NoticePanFileAdapter.ViewHolder holder = new NoticePanFileAdapter.ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final NoticePanFileAdapter.ViewHolder holder,final int position) {
		// Guards against a null list and stale positions before reading the item.
		if (mDatas == null || position < 0 || position >= mDatas.size()) {
			return;
		}

		final NoticeDetailEntity.PanfilesBean fileInfo = mDatas.get(position);
		if(fileInfo==null){
			return;
		}
		// The bean supplies its own small icon resource, so this adapter holds no mapping from
		// file type to icon.
		holder.iv_type.setImageResource(fileInfo.getSmallIconResId());
		holder.tv_content.setText(fileInfo.annf_title);

		// The listener is reassigned on every bind, so a recycled holder reports the current
		// position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(view, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_type, iv_del;
		public TextView tv_content;

		public ViewHolder(View view) {
			super(view);
			iv_type = (ImageView) view.findViewById(R.id.iv_type);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			iv_del = (ImageView) view.findViewById(R.id.iv_del);
			// The delete icon is hidden once per holder and never shown again, so no row in this
			// list offers deletion.
			iv_del.setVisibility(View.GONE);
			// Sets only a right padding of 12dp, converted to pixels; left, top and bottom padding
			// become zero.
			tv_content.setPadding(0, 0, DensityUtils.dp2px(BaseApplication.getInstance(),12), 0);
		}
	}
}
