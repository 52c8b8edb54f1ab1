/*
 * Renders a home feed of DynamicBean items in a RecyclerView, all in the single item_home_type
 * layout. onBind sends ads (ann_type 7) to handleAdInfoView, and every other post through
 * handleNormalInfoView, then a per-type status branch, then handleImageView and finally a
 * deleted-state override. Notices and tasks (types 1 and 2) also go through
 * handleNoticeAndTaskView, whose operation button reports taps through itemClickExtListener with
 * REPLY_NOTICE or REPLY_TASK. The ad "not interested" popup reports ADDELETE through
 * DeleteAdListener. Holders are recycled, so each bind path sets the visibility of every shared
 * view it relies on.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CustomUrlSpan;
import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.ui.activitys.HyperWebViewActivity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.GuidePopUtil;
import com.hhixtech.lib.utils.HyperLinkShareUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.EllipsizeTextView;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

import java.util.List;

import online.bugfly.kim.util.TimeUtil;

public class HomeTypeAdapter extends CommonRecyclerAdapter<DynamicBean> {

    /**
     * Event codes passed as the third argument of onItemClickExt: REPLY_NOTICE from a type 1
     * operation tap, REPLY_TASK from any other type's operation tap, and ADDELETE from the ad
     * popup.
     */
    public static int REPLY_NOTICE=1;//回执
    public static int REPLY_TASK=2;//作答
    public static int ADDELETE=7;//点不感兴趣

    private OnItemClickExtListener itemClickExtListener;
    /**
     * Banner width in pixels, computed once in the constructor and read by every HomeTypeHolder
     * when it sizes ivBanner. Example: 1080px screen at density 3 gives 1080 - 96 = 984px wide,
     * and the 3:1 ratio gives 328px high.
     */
    private int ivBannerWidth;

    public HomeTypeAdapter(Context mContext, List<DynamicBean> mDatas) {
        super(mContext, mDatas);
        // Must be assigned here, before any holder exists, because the HomeTypeHolder constructor
        // reads it.
        ivBannerWidth=ScreenUtils.getScreenWidth(mContext)- DensityUtils.dp2px(mContext,32);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType is ignored, so ads and posts share one holder type and differ only in which
        // views each bind shows.
        return new HomeTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_type, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final DynamicBean data) {
        if (data == null)
            return;
        HomeTypeHolder holder= (HomeTypeHolder) viewHolder;

        // Reset on every bind because a recycled holder may still show the bar;
        // handleNoticeAndTaskView can turn it back on.
        holder.layoutOperation.setVisibility(View.GONE);
        if (data.getAnn_type()!=7){//不是广告
            handleNormalInfoView(data, holder);

            // A post counts as ended when ann_makefix is 1, or when ann_fixtime is positive and
            // server time in milliseconds has reached ann_fixtime seconds times 1000. Example:
            // fixtime 1000 ends at server time 1,000,000; fixtime 0 never ends by time.
            boolean isEnd=false;
            if (data.getAnn_makefix()==1){
                isEnd=true;
            }else if (BaseApplication.getInstance().getServerTime()>=data.getAnn_fixtime()*1000L&&data.getAnn_fixtime()>0){
                isEnd=true;
            }

            // Restore the status views before the type branches, which hide some of them; only
            // these branches set the status texts.
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.v_divider_2.setVisibility(View.VISIBLE);
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_state.setVisibility(View.VISIBLE);
            // Types 1 and 2 share one handler, which chooses the "回执" or "作答" prefix and the event
            // code by ann_type.
            if (data.getAnn_type()==1){
               handleNoticeAndTaskView(realPosition, data, holder, isEnd);
            }else if (data.getAnn_type()==2){
               handleNoticeAndTaskView(realPosition, data, holder, isEnd);
            }
            else if (data.getAnn_type()==3){
                // Read progress as "readnum/members_count", e.g. 12 of 40 members gives "已查看
                // 12/40人".
                holder.tv_state.setText("已查看 "+data.getAnn_readnum()+"/"+data.members_count+"人");
                holder.tv_count.setVisibility(View.GONE);
            }else if (data.getAnn_type()==4){
                // Check-in posts: once ended, show fixed text only. Otherwise show round progress,
                // e.g. call_num 3 of all_num 10 gives "进行至 3/10次". The per-member count appears
                // only after at least one round has been called.
                if (isEnd){
                    holder.tv_state.setText("打卡活动已结束");
                    holder.tv_count.setVisibility(View.GONE);
                }else {
                    // If ext_clock is null, tv_state and tv_count are hidden in this branch.
                    if (data.getExt_clock()!=null){
                        holder.tv_state.setText("进行至 "+data.getExt_clock().getCall_num()+"/"+data.getExt_clock().getAll_num()+"次");
                        if (data.getExt_clock().getCall_num()>0) {
                            holder.tv_count.setText("已打卡 " + data.getReply_num() + "/" + data.members_count + "人");
                        }else {
                            holder.tv_count.setVisibility(View.GONE);
                        }
                    }else {
                        holder.tv_state.setVisibility(View.GONE);
                        holder.tv_count.setVisibility(View.GONE);
                    }
                }
            }else if (data.getAnn_type()==6){
                holder.tv_state.setText("已查看 "+data.getAnn_readnum()+"/"+data.members_count+"人");
                holder.tv_count.setVisibility(View.GONE);
            }
            //显示图片方法
            handleImageView(data, holder);
            //是否被删除
            if (data.getAnn_status()==3){
                // This runs after handleNoticeAndTaskView, so a deleted post (status 3) overrides
                // whatever status row and operation bar visibility that method chose.
                holder.content_layout.setVisibility(View.GONE);
                holder.status_layout.setVisibility(View.GONE);
                holder.v_divider_2.setVisibility(View.GONE);
                holder.layoutOperation.setVisibility(View.GONE);
                holder.del_layout.setVisibility(View.VISIBLE);
                holder.tv_del.setText("该消息已被老师删除");
            }else {
                holder.content_layout.setVisibility(View.VISIBLE);
                holder.del_layout.setVisibility(View.GONE);
            }

            // The banner belongs only to ads, so it is hidden to clear it from a holder last used
            // for an ad.
            holder.ivBanner.setVisibility(View.GONE);//广告隐藏banner图片

            holder.tv_top.setVisibility(View.GONE);
            holder.tv_tag.setVisibility(View.VISIBLE);//显示右上角，隐藏“不感兴趣”操作按钮
            holder.tv_tag_ad.setVisibility(View.GONE);
        }else {//如果是广告，则要把下边的信息隐藏掉
            handleAdInfoView(realPosition, data, holder);
        }
    }

    /**
     * Lays out an ad: text, avatar, a 3:1 banner in place of the thumbnail, and the teacher read
     * count as status. Every shared view's visibility is set explicitly because the holder may
     * last have shown a normal or deleted post.
     */
    public void handleAdInfoView(final int realPosition, final DynamicBean data, final HomeTypeHolder holder) {
        holder.content_layout.setVisibility(View.VISIBLE);
        holder.status_layout.setVisibility(View.VISIBLE);
        holder.v_divider_2.setVisibility(View.VISIBLE);
        holder.del_layout.setVisibility(View.GONE);
        holder.image_layout.setVisibility(View.GONE);
        holder.tv_top.setVisibility(data.isIs_top() ? View.VISIBLE : View.GONE);
        holder.item_content.setVisibility(View.VISIBLE);
        holder.tv_tag_ad.setVisibility(View.VISIBLE);//显示“不感兴趣”操作按钮
        holder.tv_tag.setVisibility(View.GONE);

        holder.ivBanner.setVisibility(View.VISIBLE);
        holder.tv_title.setText(data.getAnn_title());
        holder.item_content.setText(data.getAnn_content());
        holder.tv_time.setText(TimeUtils.formatTimeStamp2Str(data.getAnn_sendtime() * 1000L) + "发布");

        if (data.getUser()!=null){
            // Unlike the normal path, the avatar URL is passed unresized and the name is shown
            // without the subject prefix.
            ImageFetcher.loadImage(data.getUser().avatar,holder.iv_head,R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 12));
            holder.tv_name.setText(data.getUser().name);
        }else {
            ImageFetcher.loadReouce(R.drawable.head_default_circle, holder.iv_head, 0);
            holder.tv_name.setText("");
        }
        // Without ext_banner the placeholder drawable is loaded, so a recycled banner never keeps
        // an older ad's image.
        if (null!=data.getExt_banner()){
            ImageFetcher.loadImage(data.getExt_banner().getImage(),holder.ivBanner,R.drawable.default_image_3_1,DensityUtils.dp2px(mContext,8));
        }else {
            ImageFetcher.loadReouce(R.drawable.default_image_3_1,holder.ivBanner,DensityUtils.dp2px(mContext,8));
        }
        holder.tv_count.setVisibility(View.GONE);
        holder.tv_state.setVisibility(View.VISIBLE);
        holder.tv_state.setText(StringUtils.getReadCount(data.getTeacher_read_count()));
        // A new listener on each bind captures the current position and bean, so a recycled holder
        // reports the item it now shows.
        holder.tv_tag_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a popup right-aligned to the tag with a -10dp horizontal offset; its click
                // handler reports ADDELETE for this ad.
                GuidePopUtil.showHidePopWindow(mContext, holder.tv_tag_ad, false,
                        GuidePopUtil.PopAlign.RIGHT, DensityUtils.dp2px(mContext, -10), 0,
                        null, new DeleteAdListener(realPosition, data, ADDELETE));
            }
        });
    }

    /**
     * Fills the shared header and body of a non-ad post: avatar, "subject老师(name)", title,
     * linkified content, send time and tag.
     */
    public void handleNormalInfoView(DynamicBean data, HomeTypeHolder holder) {
        // The avatar is requested at 24dp square through CalculateImageSize.getImageConvery, then
        // drawn with a 12dp corner radius.
        int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 24);
        if (data.getUser()!=null){//显示头像
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.getUser().avatar,headerWidth,headerWidth),
                    holder.iv_head, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 12));
            holder.tv_name.setText(data.getUser().subject+"老师("+data.getUser().name+")");
        }else {
            ImageFetcher.loadReouce(R.drawable.head_default_circle, holder.iv_head, 0);
            holder.tv_name.setText("");
        }
        // An empty or null title is replaced by the exact send time followed by the bean's default
        // title.
        if (!TextUtils.isEmpty(data.getAnn_title())){
            holder.tv_title.setText(data.getAnn_title());
        }else {
            holder.tv_title.setText(TimeUtils.getExactlyTime(data.getAnn_sendtime()) + " " + data.getDefaultTitle());
        }
        holder.item_content.setText(data.getAnn_content());
        holder.item_content.setVisibility(View.VISIBLE);
        // Link taps in the content are routed to this callback, which opens HyperWebViewActivity
        // with the URL under the "web_url" extra.
        HyperLinkShareUtils.interceptHyperLink(holder.item_content, new CustomUrlSpan.HyperLinkClickListener() {
            @Override
            public void onClick(String url) {
                Intent intent = new Intent(mContext, HyperWebViewActivity.class);
                intent.putExtra("web_url",url);
                mContext.startActivity(intent);
            }
        });
        // ann_sendtime is in seconds and is converted to milliseconds. TimeUtil chooses between
        // the full and the month-day pattern.
        String sendtimeStr=TimeUtil.getFormatDate(mContext,data.getAnn_sendtime()*1000L,false,true,"yyyy-MM-dd","MM-dd");
        holder.tv_time.setText(sendtimeStr +"发布了");
        holder.tv_tag.setText(data.getTag());
    }

    /**
     * Types 3 and 6 always show a fixed local drawable and never a play icon. Other types show the
     * first image-or-video file, or hide the image area when there is none.
     */
    public void handleImageView(DynamicBean data, HomeTypeHolder holder) {
        String iconResId = null;//封面图
        NoticeDetailEntity.FilesBean file = null;
        if (data.getAnn_type() == 3) {
            holder.image_layout.setVisibility(View.VISIBLE);
            holder.iv_video.setVisibility(View.GONE);
            ImageFetcher.loadReouce(R.drawable.home_img_research, holder.iv_image, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
        } else if (data.getAnn_type() == 6) {
            holder.image_layout.setVisibility(View.VISIBLE);
            holder.iv_video.setVisibility(View.GONE);
            ImageFetcher.loadReouce(R.drawable.home_img_transcript, holder.iv_image, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
        } else {
            if (data.getFiles() != null && !data.getFiles().isEmpty()) {
                // The loop stops at the first image or video, so later media files never affect
                // the thumbnail. A video contributes its annf_thumb, an image its annf_url.
                for (NoticeDetailEntity.FilesBean item : data.getFiles()) {
                    if (item.isImageOrVideo()) {//如果是图片或者视频
                        file = item;
                        if (item.isVideo()) {//如果是视频
                            iconResId = item.annf_thumb;
                        }else {
                            iconResId = item.annf_url;
                        }
                        break;
                    }
                }
            }
            // file is set together with iconResId, so it is non-null here. A matching file whose
            // URL field is null still leads to the hidden branch.
            if (iconResId != null) {
                holder.image_layout.setVisibility(View.VISIBLE);

                int w=DensityUtils.dp2px(BaseApplication.getInstance(),100);
                int h=DensityUtils.dp2px(BaseApplication.getInstance(),76);
                // Video thumbnails are loaded as given, while images are requested at 100x76dp
                // through CalculateImageSize; both use an 8dp corner radius.
                if (file.isVideo()){
                    ImageFetcher.loadImage(iconResId,holder.iv_image,R.drawable.default_image_4_3,DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                }else {
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(iconResId,w,h),holder.iv_image,R.drawable.default_image_4_3,DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                }
                holder.iv_video.setVisibility(file.isVideo() ? View.VISIBLE : View.GONE);
            } else {
                holder.image_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 通知btnText 显示
     */
    public void handleNoticeAndTaskView(final int realPosition, final DynamicBean data, HomeTypeHolder holder, boolean isEnd) {
        // Sets the status row for notices and tasks, and for recipients swaps it for an operation
        // bar. isEnd comes from onBind's deadline check.
        holder.tv_state.setText("已查看 "+data.getAnn_readnum()+"/"+data.members_count+"人");
        // The reply count appears only when replies are enabled (ann_reply 1), e.g. type 1 with 5
        // replies gives "回执 5人".
        if (data.getAnn_reply()==1){
            holder.tv_count.setVisibility(View.VISIBLE);
            String countPrefix=(data.getAnn_type()==1)?"回执 ":"作答 ";
            holder.tv_count.setText(countPrefix+data.getAnn_replynum()+"人");
        }else {
            holder.tv_count.setVisibility(View.GONE);
        }
        // For a received post the status row and divider are hidden, and the operation bar decides
        // what is shown.
        if (data.isIs_receive()){
            holder.status_layout.setVisibility(View.GONE);
            holder.v_divider_2.setVisibility(View.GONE);
            if (data.getAnn_type()==1){
                // && binds tighter than ||, so the bar shows when (reply is 1 and steps < 2) or
                // (reply is not 1 and steps < 1). Example: reply 1 with steps 1 shows "去选择"; reply
                // 0 with steps 1 hides the bar.
                if (data.getReply()==1&&data.operational_steps<2||data.getReply()!=1&&data.operational_steps<1){
                    holder.layoutOperation.setVisibility(View.VISIBLE);
                    holder.tvOperation.setText(data.getReply()==1?"去选择":"查看");
                    holder.tvOpMessage.setText(data.getReply()==1?"这条通知你还没有选择回执":"这条通知你还没有查看");
                }else {
                    holder.layoutOperation.setVisibility(View.GONE);
                }
            }else {
                // For tasks requiring an answer, the bar hides once operational_steps reaches
                // exactly 2 or the deadline has passed. Otherwise it shows the deadline, formatted
                // from ann_fixtime seconds.
                holder.tvOperation.setText(data.getReply()==1?"去作答":"查看");
                if (data.getReply()==1){
                    if (data.operational_steps==2||isEnd){
                        holder.layoutOperation.setVisibility(View.GONE);
                    }else {
                        holder.tvOpMessage.setText(String.format("截止时间 %s", TimeUtil.getFormatDate(data.getAnn_fixtime()*1000L)));
                        holder.layoutOperation.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Without a required answer, the bar hides only when operational_steps is
                    // exactly 1.
                    if (data.operational_steps!=1){
                        holder.tvOpMessage.setText("这条教学拓展你还没有查看");
                        holder.layoutOperation.setVisibility(View.VISIBLE);
                    }else {
                        holder.layoutOperation.setVisibility(View.GONE);
                    }
                }
            }
            // Attached whenever the post is received, even when the bar is hidden. With no
            // listener set, taps are ignored.
            holder.tvOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickExtListener!=null){
                        itemClickExtListener.onItemClickExt(realPosition,data,data.getAnn_type()==1?REPLY_NOTICE:REPLY_TASK);
                    }
                }
            });
        }else {
            // Non-recipients never see the operation bar; the status row is restored in case a
            // recycled holder hid it.
            holder.layoutOperation.setVisibility(View.GONE);
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.v_divider_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the listener both in the base adapter's mListener and in itemClickExtListener, which
     * the operation button and the ad popup use. Passing null makes those taps do nothing.
     */
    public void setOnItemClickExtListener(OnItemClickExtListener listener){
        this.mListener=listener;
        this.itemClickExtListener=listener;
    }

    /**
     * Looks up every child view once per inflated row so binds avoid repeated findViewById calls.
     */
    private class HomeTypeHolder extends RecyclerView.ViewHolder{

        private  TextView tv_top;
        private  ImageView iv_head;
        private  TextView tv_name;
        private  TextView tv_tag;
        private  TextView tv_title;
        private  EllipsizeTextView item_content;
        private  TextView tv_time;
        private  TextView tv_count;
        private  TextView tv_state;
        private  TextView tv_tag_ad;
        private  LinearLayout content_layout;
        private  LinearLayout txt_layout;
        private  RelativeLayout image_layout;
        private  ImageView iv_image;
        private  ImageView iv_video;
        private ImageView ivBanner;

        private  LinearLayout del_layout;
        private  TextView tv_del;
        private View v_divider_2;
        private RelativeLayout status_layout;
        private LinearLayout layoutOperation;//操作
        private TextView tvOpMessage;
        private RoundRectTextView tvOperation;
        public HomeTypeHolder(@NonNull View itemView) {
            super(itemView);
            tv_top=(TextView)itemView.findViewById(R.id.tv_top);
            iv_head= (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_tag=(TextView)itemView.findViewById(R.id.tv_tag);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            item_content=(EllipsizeTextView)itemView.findViewById(R.id.item_content);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_count=(TextView)itemView.findViewById(R.id.tv_count);
            tv_state=(TextView)itemView.findViewById(R.id.tv_state);

            tv_tag_ad=(TextView)itemView.findViewById(R.id.tv_tag_ad);
            content_layout=(LinearLayout)itemView.findViewById(R.id.content_layout);
            txt_layout=(LinearLayout)itemView.findViewById(R.id.txt_layout);
            image_layout=(RelativeLayout)itemView.findViewById(R.id.image_layout);
            iv_image=(ImageView)itemView.findViewById(R.id.iv_image);
            iv_video=(ImageView)itemView.findViewById(R.id.iv_video);
            ivBanner=(ImageView)itemView.findViewById(R.id.iv_banner_ad);
            del_layout=(LinearLayout)itemView.findViewById(R.id.del_layout);
            tv_del=(TextView)itemView.findViewById(R.id.tv_del);

            v_divider_2=itemView.findViewById(R.id.v_divider_2);
            status_layout=(RelativeLayout)itemView.findViewById(R.id.status_layout);
            layoutOperation= (LinearLayout) itemView.findViewById(R.id.layout_operation);
            tvOpMessage= (TextView) itemView.findViewById(R.id.tv_op_text);
            tvOperation= (RoundRectTextView) itemView.findViewById(R.id.tv_operation);

            // The banner is sized once, when the holder is created, from ivBannerWidth at a 3:1
            // width-to-height ratio. Later binds never resize it.
            ViewGroup.LayoutParams params = ivBanner.getLayoutParams();
            params.width = ivBannerWidth;
            params.height = (int) (params.width * (1.0F / 3));//banner 宽高比 3:1
            ivBanner.setLayoutParams(params);
        }

    }

    /**
     * Click handler that keeps the position, bean and event code from the moment it was created
     * and reports them when clicked.
     */
    private  class DeleteAdListener implements View.OnClickListener {
        private int realPosition;
        private DynamicBean data;
        private int type;

        DeleteAdListener(int realPosition,
                         DynamicBean data,
                         int type) {
            this.realPosition=realPosition;
            this.data=data;
            this.type=type;
        }

        @Override
        public void onClick(View v) {
            // Hides the clicked view before reporting, whether or not a listener is set.
            v.setVisibility(View.GONE);
            if (itemClickExtListener!=null){
                itemClickExtListener.onItemClickExt(realPosition,data,type);
            }
        }
    }
}
