/*
 * Binds each interaction message to a row showing the acting user's avatar and name, a
 * description, the time, the action, and an info box. The info box holds the related text and the
 * first image or video file. A reply button is shown only for gocodes 136, 137, 28 and 29. Tapping
 * it checks the deletion flags in ext, then opens one of two comment inputs from the
 * ClockInCommentUtil created in the constructor, with a hint naming the acting user. Every view
 * branch sets both its shown and its hidden or empty case, because rows are recycled and would
 * otherwise keep another message's content.
 */
package com.renroria.bbteacher.ui.activitys.mutually;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CommentEntity;
import com.hhixtech.lib.entity.MutuallyMsgEntity;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.ClockInCommentUtil;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;

import java.util.List;

public class MutuallyMsgAdapter extends CommonRecyclerAdapter<MutuallyMsgEntity> {

  /**
   * One instance serves every row and is built with the activity's progress dialog. Its callbacks
   * are empty, so a sent reply does not change this list.
   */
  ClockInCommentUtil mCommentUtil;

  public MutuallyMsgAdapter(BaseActivity context, List<MutuallyMsgEntity> datas) {
    super(context, datas);
    mCommentUtil = new ClockInCommentUtil(context, context.getProgressDialog(),
        new ClockInCommentUtil.ICommentCallback.Stub() {
          @Override
          public void commentsSuccess(CommentEntity commentEntity) {

          }

          @Override
          public void scrollTo(int keyboardH) {

          }
        });
  }

  @Override
  public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
    View layout = mInflater.inflate(R.layout.item_mutually_msg, parent, false);
    return new ViewHolder(layout);
  }

  @Override
  public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition,
                     MutuallyMsgEntity data) {
    ViewHolder holder = (ViewHolder) viewHolder;
    // 操作用户
    if (data.ext != null && data.ext.user != null) {
      ImageFetcher.loadImage(data.ext.user.avatar, holder.mIvPortrait, R.drawable.head_default_circle, 100);
      holder.mTvOperateUserName.setText(data.ext.user.name);
    } else {
      // Resets the avatar and name so a recycled row does not keep the previous message's user.
      holder.mIvPortrait.setImageResource(R.drawable.head_default_circle);
      holder.mTvOperateUserName.setText(null);
    }
    // 内容描述
    if (!TextUtils.isEmpty(data.m_result)) {
      holder.mTvDesc.setVisibility(View.VISIBLE);
      holder.mTvDesc.setText(data.m_result);
    } else {
      holder.mTvDesc.setVisibility(View.GONE);
    }
    // 时间
    if (!TextUtils.isEmpty(data.m_dateline)) {
      // m_dateline must hold a plain decimal number, because Long.valueOf throws on any other
      // text.
      holder.mTvTime.setText(TimeUtils.getExactlyTimeNoYearLong(Long.valueOf(data.m_dateline)));
    } else {
      holder.mTvTime.setText("");
    }
    // 动作
    holder.mTvAction.setText(data.m_action);
    // 相关信息
    if (data.ext != null) {
      holder.mCtlInfoBox.setVisibility(View.VISIBLE);
      holder.mTvInfoContent.setText(data.ext.ann_content);
      // The first file that isImageOrVideo accepts wins. For files [document, image A, video B], A
      // is shown. A null list, or no such file, hides the image.
      String imageVideoUrl = null;
      if (data.ext.imgfiles != null) {
        for (NoticeDetailEntity.FilesBean file : data.ext.imgfiles) {
          if (file.isImageOrVideo()) {
            imageVideoUrl = file.annf_url;
            break;
          }
        }
      }
      if (imageVideoUrl != null) {
        holder.mIvInfoImage.setVisibility(View.VISIBLE);
        ImageFetcher.loadImage(imageVideoUrl, holder.mIvInfoImage, R.drawable.default_mutuallymsg_image, 2);
      } else {
        holder.mIvInfoImage.setVisibility(View.GONE);
      }
    } else {
      holder.mCtlInfoBox.setVisibility(View.GONE);
    }
    // The set of codes here must match the two branches in the click handler, or a visible button
    // would do nothing after the deletion checks.
    if (data.m_gocode == 136 || data.m_gocode == 137
        || data.m_gocode == 28 || data.m_gocode == 29) {
      holder.mTvReply.setVisibility(View.VISIBLE);
    } else {
      holder.mTvReply.setVisibility(View.GONE);
    }
    // 回复
    holder.mTvReply.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (data.ext != null) {
          BehaviourUtils.track("im_huifuledaka");
          // The Boolean flags may be null, and null counts as not deleted. The source is checked
          // first, so if both the source and the comment are deleted, only the source toast
          // appears.
          boolean feedEntityDelete = data.ext.source_del != null && data.ext.source_del;
          boolean commentDelete = data.ext.comment_del != null && data.ext.comment_del;
          if (feedEntityDelete) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "此内容已删除，不能回复了哦~");
            return;
          } else if (commentDelete) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, "评论已删除，不能回复了哦~");
            return;
          }
          // Both inputs receive the same reply_id and comment_id. Codes 136 and 137 use the
          // regular comment view, and 28 and 29 use the task comment view.
          if (data.m_gocode == 136 || data.m_gocode == 137) {
            mCommentUtil.showCommentView(data.ext.reply_id, data.ext.comment_id);
          } else if (data.m_gocode == 28 || data.m_gocode == 29) {
            mCommentUtil.showTaskCommentView(data.ext.reply_id, data.ext.comment_id);
          }
          // The hint is set only for a non-empty user name; otherwise the util keeps whatever hint
          // it already had.
          if (data.ext.user != null && !TextUtils.isEmpty(data.ext.user.name)) {
            mCommentUtil.setCommentEditHint("回复：" + data.ext.user.name);
          }
        }
      }
    });
  }

  /**
   * Looks up every child view once per inflated row, so onBind only fills in values.
   */
  class ViewHolder extends Holder {
    ImageView mIvPortrait;
    TextView mTvOperateUserName;
    TextView mTvTime;
    TextView mTvAction;
    TextView mTvDesc;
    TextView mTvReply;
    LinearLayout mCtlInfoBox;
    ImageView mIvInfoImage;
    TextView mTvInfoContent;

    public ViewHolder(View itemView) {
      super(itemView);
      mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
      mTvOperateUserName = (TextView) itemView.findViewById(R.id.tv_operationUserName);
      mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
      mTvAction = (TextView) itemView.findViewById(R.id.tv_action);
      mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
      mTvReply = (TextView) itemView.findViewById(R.id.tv_reply);
      mCtlInfoBox = (LinearLayout) itemView.findViewById(R.id.ctl_info_box);
      mIvInfoImage = (ImageView) itemView.findViewById(R.id.iv_info_image);
      mTvInfoContent = (TextView) itemView.findViewById(R.id.tv_info_content);
    }
  }
}
