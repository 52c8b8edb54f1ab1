/*
 * Shows the images attached to a notice as square thumbnails. Tapping one opens
 * PictureShowActivity on the full set of images, positioned at the tapped one, with
 * pic_need_delete set to false. modelParser converts the adapter's FilesBean list into the
 * UploadPhotoInfo list the viewer receives, and it runs again on every tap, so the viewer gets the
 * data as it stands at that moment.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.ui.activitys.PictureShowActivity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.SquareImageView;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClockInTemplateImageAdapter extends CommonRecyclerAdapter<NoticeDetailEntity.FilesBean> {

    public ClockInTemplateImageAdapter(Context mContext, List<NoticeDetailEntity.FilesBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_clockin_template_image, parent, false);
        return new ViewHolder(layout);
    }

    @Override public void onBind(RecyclerView.ViewHolder hold, final int realPosition, NoticeDetailEntity.FilesBean data) {
        ViewHolder viewHolder = (ViewHolder) hold;
        ImageFetcher.loadImage(data.annf_url,viewHolder.mIvImage, R.drawable.default_image, DensityUtils.dp2px(mContext,2));
        // realPosition is captured at bind time and sent as pic_current_index, so it must match
        // the index of the same file in the list that modelParser builds.
        viewHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(mContext, PictureShowActivity.class);
                intent.putParcelableArrayListExtra("pic_path_list", modelParser(mDatas));
                intent.putExtra("pic_current_index", realPosition);
                intent.putExtra("pic_need_delete", false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Maps each file to one UploadPhotoInfo in list order, using the file URL as both id and url
     * and taking the extension from the URL through FileManager; an empty list yields an empty
     * result.
     */
    private ArrayList<UploadPhotoInfo> modelParser(List<NoticeDetailEntity.FilesBean> mDatas){
        ArrayList<UploadPhotoInfo> pathList = new ArrayList<>();
        for (NoticeDetailEntity.FilesBean imageFileBean : mDatas) {
            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
            uploadPhotoInfo.id = imageFileBean.annf_url;
            uploadPhotoInfo.url = imageFileBean.annf_url;
            uploadPhotoInfo.extendName = FileManager.getExtensionName(imageFileBean.annf_url);
            pathList.add(uploadPhotoInfo);
        }
        return pathList;
    }

    class ViewHolder extends Holder {

        SquareImageView mIvImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Cast directly, so the layout's iv_image must be a SquareImageView.
            mIvImage = (SquareImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
