/*
 * Builds a grid of album photos and videos with date title rows mixed in, from the UploadPhotoInfo
 * list held by the base adapter. getItemViewType turns each item's type field into a photo cell
 * (1) or a title row (TITLE), onCreate inflates the matching holder, and onBind fills it. With a
 * GridLayoutManager, onAttachedToRecyclerView installs a span lookup so title rows fill a whole
 * row. photoWidth, fixed in the constructor, sizes both the holders and the image requests.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.filemanager.FileType;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.renroria.bbteacher.R;

import java.util.List;

public class AlbumDetailAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {
    /**
     * Side length for square photo cells and image requests; zero or less leaves the inflated
     * image size as it is.
     */
    private int photoWidth = 0;
    /**
     * View type for date title rows, kept apart from 1, the photo cell type.
     */
    public static final int TITLE = 4;

    public AlbumDetailAdapter(Context mContext, List<UploadPhotoInfo> mDatas, int photoWidth) {
        super(mContext, mDatas);
        this.photoWidth = photoWidth;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a base type of 1 is refined from the data; other base types pass through. With a
        // header view, list items sit one position later, so position 3 reads mDatas.get(2). Item
        // type 0 becomes a photo cell (1), and any other item type becomes TITLE.
        int type = super.getItemViewType(position);
        if (type == 1) {
            int realPosition = position;
            if (getHeaderView() != null) {
                realPosition = position - 1;
            }
            type = mDatas.get(realPosition).type == 0 ? 1 : TITLE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Only type 1 gets the photo layout; every other type, TITLE included, is built as a
        // TitleHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_item, parent, false);
            return new TitleHolder(view);
        }
    }

    /**
     * Branches on the holder class rather than the view type. A photo cell tries a remote address
     * resized to a photoWidth square, then the local filePath center-cropped to that square, then
     * the default drawable.
     */
    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int realPosition, UploadPhotoInfo photoInfo) {

        if (holder instanceof ViewHolder) {
            // Videos show the overlay and duration, scaled by 1000L as a long so 75 becomes 75000
            // before formatting, and take their remote image from cf_thumb instead of url.
            if (photoInfo.fileType == FileType.VIDEO) {
                ((ViewHolder) holder).reVideo.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).reVideo, View.VISIBLE);
                ((ViewHolder) holder).tvDuration.setText(StringUtils.formatSeconds(photoInfo.duration * 1000L));
                if (!TextUtils.isEmpty(photoInfo.cf_thumb)) {

                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.cf_thumb, photoWidth, photoWidth), ((ViewHolder) holder).photo_iv,
                            R.drawable.default_image, 0);

                } else {
                    if (!TextUtils.isEmpty(photoInfo.filePath)) {
                        ImageFetcher.loadLocalImageWithResize(photoInfo.filePath, ((ViewHolder) holder).photo_iv,
                                R.drawable.default_image, photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
                    } else {
                        ImageFetcher.loadReouce(R.drawable.default_image, ((ViewHolder) holder).photo_iv, 0);
                    }
                }
            } else {

                ((ViewHolder) holder).reVideo.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).reVideo, View.GONE);
                // Non-video items hide the overlay again, since a recycled holder may have shown a
                // video, and load from url.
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
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).tv_date.setText(photoInfo.time);
        }

    }


    /**
     * The span lookup is installed only for a GridLayoutManager, and then super is not called; a
     * missing or non-grid manager goes to the base implementation.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            if (manager instanceof GridLayoutManager) {
                ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int size = 1;
                        // Only positions below mDatas.size() are checked. Types 0, 2 and TITLE
                        // take the whole row, e.g. 4 cells when the span count is 4, while photo
                        // cells and positions outside the range take 1.
                        if (position >= 0 && position < mDatas.size()) {
                            if (getItemViewType(position) == 0) {
                                size = ((GridLayoutManager) manager).getSpanCount();
                            } else if (getItemViewType(position) == 2) {
                                size = ((GridLayoutManager) manager).getSpanCount();
                            }else if(getItemViewType(position) == TITLE){
                                size = ((GridLayoutManager) manager).getSpanCount();
                            }
                        }
                        return size;
                    }
                });
            } else {
                super.onAttachedToRecyclerView(recyclerView);
            }
        } else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private View reVideo;
        private TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            photo_iv = (ImageView) view.findViewById(R.id.photo_iv);
            reVideo =  view.findViewById(R.id.re_video);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            setImageParams(photo_iv, photoWidth);
        }

        /**
         * Sets both sides to width and crops to the center, so a width of 200 gives a 200 by 200
         * square; a null image or width of 0 or less changes nothing.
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
