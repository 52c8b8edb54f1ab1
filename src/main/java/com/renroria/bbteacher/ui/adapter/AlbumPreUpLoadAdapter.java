/*
 * Lists images and videos picked for upload behind an extra cell at position 0. getItemViewType
 * gives position 0 type 1 (ExtraHolder) and every other position type 0 (MyHolder), and
 * getItemCount adds EXTRA_COUNT to the list size, so adapter position p shows images.get(p -
 * EXTRA_COUNT). Clicks on photos, delete icons and the extra cell all go to one
 * OnItemClickListener with the adapter position, and refreshData swaps the list and rebinds
 * everything.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreUpLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int imgWidth;
    private List<ImageItem> images;
    private OnItemClickListener onItemClickListener;
    /**
     * Number of cells before the images. getItemViewType marks only position 0 as extra, so the
     * offset and the view types agree while this stays 1.
     */
    public static int EXTRA_COUNT = 1;


    public AlbumPreUpLoadAdapter(List<ImageItem> images, int imgWidth, OnItemClickListener onItemClickListener) {
        this.imgWidth = imgWidth;
        this.images = images;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every cell; a null list leaves only the extra cell.
     */
    public void refreshData(ArrayList<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notice_photo, parent, false));
        } else {
            return new ExtraHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_extra_img, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions outside the item count are not bound; the extra cell at position 0 is bound
        // even when the list is null or empty.
        if (position < 0 || position >= getItemCount())
            return;
        if (holder instanceof MyHolder) {
            // With three images, position 3 reads images.get(2), the last one. Videos show the
            // overlay with the duration passed as stored, without the factor of 1000 the album
            // adapters apply.
            if (images.get(position - EXTRA_COUNT).searchTypeEnum == SearchTypeEnum.VIDEO) {
                ((MyHolder) holder).reVideo.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((MyHolder) holder).reVideo, View.VISIBLE);
                ((MyHolder) holder).tvDuration.setText(StringUtils.formatSeconds(images.get(position - EXTRA_COUNT).duration));
            } else {
                ((MyHolder) holder).reVideo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(((MyHolder) holder).reVideo, View.GONE);
            }
            // Loads the local file center-cropped to an imgWidth square, with corners rounded by
            // 2dp.
            ImageFetcher.loadLocalImageWithResize(images.get(position - EXTRA_COUNT).path,
                    ((MyHolder) holder).photo_iv, R.drawable.default_image,
                    imgWidth, imgWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, DensityUtils.dp2px(BaseApplication.getInstance(), 2.0F));
            ((MyHolder) holder).photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            ((MyHolder) holder).del_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onItemClickListener != null) {
                        // The delete icon reports through onItemLongClick, so the listener tells
                        // delete from open by which method is called.
                        onItemClickListener.onItemLongClick(view, position);
                    }
                }
            });
        } else {

            ((ExtraHolder) holder).iv_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (onItemClickListener != null) {
                        // The extra cell reports onItemClick with position 0, so the listener
                        // tells it apart from photos by position alone.
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list still counts EXTRA_COUNT cells, 1 here; three images give 4.
        return images != null ? images.size() + EXTRA_COUNT : EXTRA_COUNT;
    }


    private class MyHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private ImageView del_iv;
        private RelativeLayout reVideo;
        private TextView tvDuration;

        public MyHolder(View itemView) {
            super(itemView);
            photo_iv = (ImageView) itemView.findViewById(R.id.photo_iv);
            del_iv = (ImageView) itemView.findViewById(R.id.del_iv);
            reVideo = (RelativeLayout) itemView.findViewById(R.id.re_video);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);

            // Squares the photo to imgWidth once per holder; binds do not resize it again.
            ViewGroup.LayoutParams params = photo_iv.getLayoutParams();
            params.width = imgWidth;
            params.height = imgWidth;
            photo_iv.setLayoutParams(params);
        }
    }

    private class ExtraHolder extends RecyclerView.ViewHolder {
        private ImageView iv_extra;

        public ExtraHolder(View itemView) {
            super(itemView);
            iv_extra = (ImageView) itemView.findViewById(R.id.iv_extra);
            // The cast needs iv_extra to sit inside a RelativeLayout; the extra cell is squared to
            // imgWidth so it matches the photos.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_extra.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgWidth;
            iv_extra.setLayoutParams(layoutParams);
        }
    }


}
