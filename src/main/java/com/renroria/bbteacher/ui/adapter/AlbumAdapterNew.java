/*
 * Binds class album entries to two row layouts: one with a sized cover photo and a photo count,
 * and a simpler one for albums whose file count is empty or "0". getItemViewType picks the layout
 * from ci_filenum, onCreate inflates the matching holder, and onBind attaches click handlers and
 * fills the views. A like tap animates the icon at once and posts to the zan endpoint. On success,
 * changeZanNum updates the Album and refreshes the count only if the holder still shows that same
 * Album.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.UIUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Album;
import com.renroria.bbteacher.ui.activitys.album.AlbumZanActivity;
import com.renroria.bbteacher.view.zan.ZanIconView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumAdapterNew extends CommonRecyclerAdapter<Album> {
	private String uid;
	/**
	 * Target size for the creator avatar, 34dp converted to pixels; it is used for both width and
	 * height of the requested avatar image.
	 */
	private int headerWidth = 0;
	/**
	 * Cover photo size in pixels, supplied by the caller and used both to size the photo view and
	 * to request a matching image.
	 */
	private int width;
	private int height;
	/**
	 * View types returned for data rows; they replace the base adapter's type 1 so that rows with
	 * and without photos get separate holders.
	 */
	private final static int NORMAL = 3;
	private final static int EMPTY = 4;

	public AlbumAdapterNew(Context mContext, List<Album> mDatas, int width, int height, String uid) {
		super(mContext, mDatas);
		this.uid = uid;
		this.width = width;
		this.height = height;
		headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 34);
	}

	/**
	 * Fills a row for an album with no photos, which sets a fixed placeholder image instead of
	 * loading a cover.
	 */
	private void fillEmptyData(EmptyHolder holder, Album album) {
		holder.tv_time.setText(TimeUtils.getExactlyTimeNoYearLong(album.ci_time));
		holder.tv_title.setText(album.ci_content);
		holder.tv_num.setText(String.valueOf(album.ci_zannum));
		holder.zan.setChecked(album.haszan == 1);
		if (album.creater != null) {
			holder.tv_name.setText(album.creater.realname);
			ImageFetcher.loadReouce(R.drawable.pic_none, holder.photo, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
			ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.creater.avatar, headerWidth, headerWidth),
					holder.iv_head, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 17));
			// Compares the creator's uid with the uid given to the constructor, and marks the row
			// "(我)" when they match.
			if (TextUtils.equals(album.creater.uid, uid)) {
				holder.tv_extra.setText("(我)");
				holder.tv_extra.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(holder.tv_extra, View.VISIBLE);
			} else {
				holder.tv_extra.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(holder.tv_extra, View.GONE);
			}
			holder.tv_subject.setText(album.creater.subject + "老师");
		} else {
			holder.iv_head.setImageResource(R.drawable.head_default_circle);
			holder.tv_name.setText("- -");
			holder.tv_extra.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.tv_extra, View.GONE);
			holder.tv_time.setText("- -");
			holder.tv_subject.setText("- -");
		}
	}

	private void fillNormalData(NormalHolder holder, Album album) {
		holder.tv_time.setText(TimeUtils.getExactlyTimeNoYearLong(album.ci_time));
		holder.tv_title.setText(album.ci_content);
		holder.tv_num.setText(String.valueOf(album.ci_zannum));
		holder.zan.setChecked(album.haszan == 1);

		// Height is reapplied on every bind so a reused view always matches the adapter's cover
		// height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
		params.height = height;
		holder.photo.setLayoutParams(params);
		// With no cover URL, the placeholder drawable is loaded directly instead of requesting an
		// image.
		if(!TextUtils.isEmpty(album.coverurl)) {
			ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.coverurl, width, height),
					holder.photo, R.drawable.placeholder_photo, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
		}else{
			ImageFetcher.loadReouce(R.drawable.placeholder_photo, holder.photo, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
		}
		HhixLog.e("getImageConvery: ",CalculateImageSize.getImageConvery(album.coverurl, width, height));
		holder.tv_photo_num.setText(album.ci_filenum+"张");

		if (album.creater != null) {
			holder.tv_name.setText(album.creater.realname);
			ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.creater.avatar, headerWidth, headerWidth),
					holder.iv_head, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 17));
			if (TextUtils.equals(album.creater.uid, uid)) {
				holder.tv_extra.setText("(我)");
				holder.tv_extra.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(holder.tv_extra, View.VISIBLE);
			} else {
				holder.tv_extra.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(holder.tv_extra, View.GONE);
			}
			holder.tv_subject.setText(album.creater.subject + "老师");
		} else {
			holder.iv_head.setImageResource(R.drawable.head_default_circle);
			holder.tv_name.setText("- -");
			holder.tv_extra.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.tv_extra, View.GONE);
			holder.tv_time.setText("- -");
			holder.tv_subject.setText("- -");
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Only type 1 from the base adapter is re-typed; any other type is returned unchanged.
		int type = super.getItemViewType(position);
		if(type == 1){
			// An empty or "0" ci_filenum gives EMPTY, and any other text, such as "12", gives
			// NORMAL.
			if (TextUtils.isEmpty(mDatas.get(position).ci_filenum) || TextUtils.equals(mDatas.get(position).ci_filenum, "0")) {
				type = EMPTY;
			}else{
				type = NORMAL;
			}
		}

		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		// Any view type other than NORMAL gets the empty-album layout.
		if (viewType == NORMAL) {
			return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_normal, parent, false));
		} else {
			return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_normal_empty, parent, false));
		}
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, final int realPosition, final Album data) {
		// Tags the row with the Album it shows, so a late like response can check that the row has
		// not been rebound to another entry.
		holder.itemView.setTag(R.id.zan, data);
		if (holder instanceof NormalHolder) {
            ((NormalHolder) holder).zan.setOnClickListener(new MyZanClick(holder, data));
            ((NormalHolder) holder).re_zan.setOnClickListener(new MyZanClick(holder, data));
            ((NormalHolder) holder).tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Taps on the count ignore quick repeats and then open the like list, passing
                    // the album id and class id.
                    if (!UIUtils.isFastDoubleClick()) {
                        /**
                         *相册-点赞列表
                         */
                        BehaviourUtils.track("album_list_like");
                        if (data != null && mContext != null) {
                            Intent tnt = new Intent(mContext, AlbumZanActivity.class);
                            tnt.putExtra("albumId", data.ci_id);
                            tnt.putExtra("class_id", data.cc_class);
                            mContext.startActivity(tnt);
                        }
                    }
                }
            });

            ((NormalHolder) holder).tv_num_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // The description label opens the same like list, without the repeat-tap
                    // check.
                    VdsAgent.onClick(this, view);
                    /**
                     *相册-点赞列表
                     */
                    BehaviourUtils.track("album_list_like");
                    if (data != null && mContext != null) {
                        Intent tnt = new Intent(mContext, AlbumZanActivity.class);
                        tnt.putExtra("albumId", data.ci_id);
                        tnt.putExtra("class_id", data.cc_class);
                        mContext.startActivity(tnt);
                    }
                }
            });
            fillNormalData((NormalHolder) holder, data);
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).zan.setOnClickListener(new MyZanClick(holder, data));
            ((EmptyHolder) holder).re_zan.setOnClickListener(new MyZanClick(holder, data));
            ((EmptyHolder) holder).tv_num_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // In empty-album rows the description label forwards to the item listener's
                    // onItemLongClick with the row's position and data.
                    VdsAgent.onClick(this, view);
                    if (mListener != null) {
                        mListener.onItemLongClick(realPosition, data);
                    }
                }
            });
            fillEmptyData((EmptyHolder) holder, data);
        }
    }

	/**
	 * Holds the holder and Album from bind time; the icon is checked and animated before the
	 * request, and the server result is handled in zan.
	 */
	private class MyZanClick implements View.OnClickListener {
		private RecyclerView.ViewHolder holder;
		private Album entity;

		public MyZanClick(RecyclerView.ViewHolder holder, Album entity) {
			this.entity = entity;
			this.holder = holder;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Any holder that is not a NormalHolder is treated as an EmptyHolder; onCreate only
			// ever makes these two kinds.
			if (holder instanceof NormalHolder) {
				((NormalHolder) holder).zan.zanAnimation();
				((NormalHolder) holder).zan.setChecked(true);
			} else {
				((EmptyHolder) holder).zan.zanAnimation();
				((EmptyHolder) holder).zan.setChecked(true);
			}
			zan(holder, entity);

		}
	}

	/**
	 * Entries without an id are skipped before any request is built; the endpoint receives only
	 * ci_id.
	 */
	private void zan(final RecyclerView.ViewHolder holder, final Album entity) {
		if (entity == null || TextUtils.isEmpty(entity.ci_id)) {
			return;
		}
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("ci_id", entity.ci_id);
		HttpApiUtils.post("v1/api/classimg/zan", requestParams, new ResultCallBack() {
			@Override
			public void onSuccess(String url, String data, String msg) {
				// The new count is not read from the response; it is computed locally by
				// changeZanNum.
				changeZanNum(entity, holder);
			}

			@Override
			public void onFailure(int statusCode, String errorMsg, Throwable error, ProxyInfo proxyInfo) {
                // On failure a toast shows the error message.
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
			}
		});
	}

	/**
	 * Increments the like count and marks the Album as liked even when the row has moved on, so a
	 * later bind shows the new values: a count of 5 becomes 6.
	 */
	private synchronized void changeZanNum(Album entity, RecyclerView.ViewHolder holder) {
		entity.ci_zannum++;
		entity.haszan = 1;
		// If the holder has been rebound since the tap, its tag holds a different Album, so its
		// text is left alone.
		if (holder.itemView.getTag(R.id.zan) != entity) {
			return;
		}
		if (holder instanceof NormalHolder) {
			((NormalHolder) holder).tv_num.setText("" + entity.ci_zannum);
		} else if (holder instanceof EmptyHolder) {
			((EmptyHolder) holder).tv_num.setText("" + entity.ci_zannum);
		}
	}

	/**
	 * Looks up every view once; the constructor also sizes the photo to the adapter's width and
	 * height so new rows start at cover size.
	 */
	private class NormalHolder extends RecyclerView.ViewHolder {
		private ZanIconView zan;
		private TextView tv_name;
		private TextView tv_extra;
		private TextView tv_subject;
		private TextView tv_time;
		private TextView tv_title;
		private TextView tv_num;
		private ImageView photo;
		private TextView tv_photo_num;
		private TextView tv_num_desc;
		private LinearLayout re_zan;
		private ImageView iv_head;

		public NormalHolder(View itemView) {
			super(itemView);
			iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
			zan = (ZanIconView) itemView.findViewById(R.id.zan);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_extra = (TextView) itemView.findViewById(R.id.tv_extra);
			tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			photo = (ImageView) itemView.findViewById(R.id.photo);
			tv_photo_num = (TextView) itemView.findViewById(R.id.tv_photo_num);
			tv_num_desc = (TextView) itemView.findViewById(R.id.tv_num_desc);
			re_zan = (LinearLayout) itemView.findViewById(R.id.re_zan);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
			params.width = AlbumAdapterNew.this.width;
			params.height = AlbumAdapterNew.this.height;
			photo.setLayoutParams(params);
		}
	}


	/**
	 * Same views as NormalHolder without the photo count, and the photo keeps its layout size
	 * because no cover is loaded.
	 */
	private class EmptyHolder extends RecyclerView.ViewHolder {
		private ZanIconView zan;
		private TextView tv_name;
		private TextView tv_extra;
		private TextView tv_subject;
		private TextView tv_time;
		private TextView tv_title;
		private TextView tv_num;
		private ImageView photo;
		private TextView tv_num_desc;
		private LinearLayout re_zan;
		private ImageView iv_head;

		public EmptyHolder(View itemView) {
			super(itemView);
			photo = (ImageView) itemView.findViewById(R.id.photo);
			iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
			zan = (ZanIconView) itemView.findViewById(R.id.zan);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_extra = (TextView) itemView.findViewById(R.id.tv_extra);
			tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			tv_num_desc = (TextView) itemView.findViewById(R.id.tv_num_desc);
			re_zan = (LinearLayout) itemView.findViewById(R.id.re_zan);
		}
	}
}
