package com.hhixtech.lib.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.utils.ImageFetcher;

import java.util.List;
import java.util.Locale;

/**
 * Photo/video grid of the posting screen: one picture per cell (a video shows its length),
 * deletable from the top right corner; the footer is the "shoot/add" cell. A tap on the picture
 * (R.id.photo_iv) or on the delete mark (R.id.del_iv) goes to the OnViewClickListener with the
 * view, so the screen tells them apart by the view's id.
 */
public class CreatePhotoAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {

    private final int mPhotoWidth;
    private OnViewClickListener<UploadPhotoInfo> mViewClickListener;
    /** Columns the footer takes in a grid; 0 = the whole row. */
    private int mFooterSpanSize = 0;
    private View mFooterView;

    /**
     * @param photoWidth width and height of a cell in pixels
     */
    public CreatePhotoAdapter(Context context, List<UploadPhotoInfo> datas, int photoWidth) {
        super(context, datas);
        mPhotoWidth = photoWidth;
    }

    public void setOnViewClickListener(OnViewClickListener<UploadPhotoInfo> listener) {
        mViewClickListener = listener;
    }

    /**
     * Columns the footer takes in a GridLayoutManager (e.g. 1: one cell like a photo).
     */
    public void setGridFooterSpanSize(int spanSize) {
        mFooterSpanSize = spanSize;
    }

    @Override
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        super.setFooterView(footerView);
    }

    @Override
    public void removeFooterView() {
        mFooterView = null;
        super.removeFooterView();
    }

    /**
     * The footer cell, or null while it is removed (the grid is full).
     */
    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup base = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isFooter = getFooterView() != null && position == getItemCount() - 1;
                    if (isFooter && mFooterSpanSize > 0) {
                        return Math.min(mFooterSpanSize, grid.getSpanCount());
                    }
                    return base.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.lib_screen_item_create_photo, parent, false);
        if (mPhotoWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = mPhotoWidth;
            params.height = mPhotoWidth;
            view.setLayoutParams(params);
        }
        return new PhotoHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final UploadPhotoInfo data) {
        PhotoHolder holder = (PhotoHolder) viewHolder;
        // A picture still on the phone shows from its file, one already uploaded from its address.
        String source = !TextUtils.isEmpty(data.filePath) ? data.filePath : data.url;
        if (data.isVideo()) {
            holder.photo.setImageResource(R.drawable.lib_screen_picture_placeholder);
            holder.video.setVisibility(View.VISIBLE);
            holder.video.setText(data.duration > 0 ? duration(data.duration)
                    : mContext.getString(R.string.lib_screen_picture_video));
            if (!TextUtils.isEmpty(data.videoCoverUrl)) {
                ImageFetcher.loadImage(data.videoCoverUrl, holder.photo, R.drawable.lib_screen_picture_placeholder, 0);
            }
        } else {
            holder.video.setVisibility(View.GONE);
            int size = mPhotoWidth > 0 ? mPhotoWidth : 0;
            ImageFetcher.loadLocalImageWithResize(source, holder.photo, R.drawable.lib_screen_picture_placeholder,
                    size, size, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewClickListener != null) {
                    mViewClickListener.onItemViewClick(v, realPosition, data);
                }
            }
        };
        holder.photo.setOnClickListener(click);
        holder.delete.setOnClickListener(click);
    }

    /** Milliseconds as "m:ss". */
    private static String duration(long millis) {
        long seconds = Math.round(millis / 1000.0);
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    class PhotoHolder extends Holder {
        final ImageView photo;
        final TextView delete;
        final TextView video;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo_iv);
            delete = (TextView) itemView.findViewById(R.id.del_iv);
            video = (TextView) itemView.findViewById(R.id.lib_screen_photo_video);
        }
    }
}
