/*
 * Shows an album's photos and videos in a grid with date title rows, from UploadPhotoInfo items
 * held by the base adapter. getItemViewType maps item type 0 to NORMAL and 1 to TITLE,
 * getGridSpanCount gives NORMAL one cell and every other type the whole row, onCreate inflates the
 * matching holder, and onBind fills it and wires photo clicks to the base listener. Unlike
 * AlbumDetailAdapter, positions index mDatas directly with no header offset.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.bbteacher.R;

import java.util.List;

public class AlbumPhotoAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {
    private int photoWidth = 0;
    private int spanCount;
    /**
     * Public and non-final, so changing NORMAL or TITLE changes which layout and span every item
     * gets.
     */
    public int NORMAL = 3;
    public int TITLE = 4;

    public AlbumPhotoAdapter(Context mContext, List<UploadPhotoInfo> mDatas, int pWidth, int spanCount) {
        super(mContext, mDatas);
        this.photoWidth = pWidth;
        this.spanCount = spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only base type 1 is refined, and only for a position inside mDatas. Item type 0 gives
        // NORMAL (3), 1 gives TITLE (4), and any other item type stays 1.
        if (type == 1) {
            if (mDatas != null) {
                if (position >= 0 && position < mDatas.size()) {
                    type = mDatas.get(position).type == 0 ? NORMAL : mDatas.get(position).type == 1 ? TITLE : type;
                }
            }
        }
        return type;

    }

    @Override
    public int getGridSpanCount(int viewtype) {
        // With spanCount 4 a photo takes 1 of 4 cells; TITLE and any other type, an unrefined 1
        // included, fill the row.
        return viewtype == NORMAL ? 1 : spanCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only NORMAL gets the photo layout; every other type, 1 included, is built as a
        // TitleHolder.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_item, parent, false);
            return new TitleHolder(view);
        }
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int realPosition, final UploadPhotoInfo photoInfo) {
        // A null item binds nothing, so the recycled holder keeps its previous content.
        if (photoInfo != null) {

            if (holder instanceof ViewHolder) {
                // A video loads only its cf_thumb thumbnail and otherwise goes straight to the
                // default drawable, with no local filePath step. Its duration is scaled by 1000L,
                // so 90 becomes 90000 before formatting.
                if (photoInfo.fileType == FileType.VIDEO) {
                    ((ViewHolder) holder).reVideo.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).reVideo, View.VISIBLE);
                    ((ViewHolder) holder).tvDuration.setText(StringUtils.formatSeconds(photoInfo.duration * 1000L));
                    if (!TextUtils.isEmpty(photoInfo.cf_thumb)) {

                        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.cf_thumb, photoWidth, photoWidth), ((ViewHolder) holder).photo_iv,
                                R.drawable.default_image, 0);

                    } else {

                        ImageFetcher.loadReouce(R.drawable.default_image, ((ViewHolder) holder).photo_iv, 0);

                        }
                    } else {

                        ((ViewHolder) holder).reVideo.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).reVideo, View.GONE);
                        // Photos try url resized to a photoWidth square, then the local filePath
                        // center-cropped to that size, then the default drawable.
                        if (!TextUtils.isEmpty(photoInfo.url)) {

                            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.url, photoWidth, photoWidth), ((ViewHolder) holder).photo_iv,
                                    R.drawable.default_image, 0);

                        } else {
                            if (!TextUtils.isEmpty(photoInfo.filePath)) {
                                ImageFetcher.loadLocalImageWithResize(photoInfo.filePath, ((ViewHolder) holder).photo_iv,
                                        R.drawable.default_image, photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
                            } else {
                                ImageFetcher.loadReouce(R.drawable.default_image, ((ViewHolder) holder).photo_iv, 0);
                            }
                        }
                    }
                    ((ViewHolder) holder).photo_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Each bind replaces the previous listener. It reports the position
                            // and item captured at bind time, and does nothing while the base
                            // adapter's mListener is null.
                            if (mListener != null) {
                                mListener.onItemClick(realPosition, photoInfo);
                            }
                        }
                    });
            } else if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).tv_date.setText(photoInfo.time);
            }
        }

    }


    /**
     * Photo cell whose image is squared to photoWidth once, when the holder is created, not on
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private View reVideo;
        private TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            photo_iv = (ImageView) view.findViewById(R.id.photo_iv);
            reVideo = view.findViewById(R.id.re_video);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            setImageParams(photo_iv, photoWidth);
        }

        /**
         * A null image or a width of 0 or less leaves the inflated layout params untouched.
         */
        public void setImageParams(ImageView image, int width) {
            if (image != null && width > 0) {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.width = width;
                params.height = width;
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(params);
            }
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }


}
