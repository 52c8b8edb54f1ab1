/*
 * Checks whether the WeChat and QQ apps are present and shares a web page through ShareSDK.
 * shareToPlatforms fills a ShareParams with title, text, image and link. Depending on addPreFix,
 * the link is either the given URL or a redirect link that carries the original URL encoded as a
 * query value. It then looks up the platform by name, attaches a listener and starts the share.
 * The result arrives later through that listener, which shows toasts and logs behaviour events.
 */
package com.renroria.bbteacher.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.consts.CustomConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Describe : 分享工具类
 */


public class ShareUtils {

	/**
	 * 判断微信是否安装
	 */
	public static boolean isWeixinAvilible(Context mContext) {
		boolean result = false;
		// Asks the SDK first. If it reports no valid client, it falls back to scanning every
		// installed package for WeChat's package name and stops at the first match.
		Wechat wechat = new Wechat();
		if (wechat.isClientValid()) {
			result = true;
		} else {
			PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					if (new String("com.tencent.mm").equals(pn)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 判断QQ是否可用
	 */
	public static boolean isQQClientAvailable(Context mContext) {
		boolean result = false;
		// Same two-step check as the WeChat one: the SDK client check, then a scan of installed
		// packages for the QQ package name.
		QQ qq = new QQ();
		if (qq.isClientValid()) {
			result = true;
		} else {
			PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					if (new String("com.tencent.mobileqq").equals(pn)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}


	/**
	 * 分享到指定平台
	 *  @param titleURL   网址(分享路径)
	 * @param title   标题
	 * @param content  内容
	 * @param imageURL   图片路径
	 * @param platformName 平台名称
     */
	public static void shareToPlatforms(String titleURL, String title, String content,
										String imageURL, String platformName) {
		// Uses the redirect prefix by default.
		shareToPlatforms(titleURL, title, content, imageURL, platformName,true);
	}

	/**
	 * 分享到指定平台（不拼接分享地址）
	 * @param shareUrl    网址(分享路径)
	 * @param title   标题
	 * @param content  内容
	 */
	public static void shareToPlatformsNoEncode(String shareUrl, String title, String content,
												String platformName) {
		// Always uses the fixed reward-share image and sends the URL exactly as given.
		shareToPlatforms(shareUrl, title, content, CustomConst.POINTS_REWARD_SHARE_IMAGE, platformName,false);
	}

	public static void shareToPlatforms(String shareUrl, String title, String content,
							  String imageURL, final String platformName,boolean addPreFix) {

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(imageURL);
		// Both the title link and the content link get the same value.
		if(addPreFix) {
			sp.setTitleUrl(getShareUrlStr(shareUrl)); // 标题的超链接
			sp.setUrl(getShareUrlStr(shareUrl));
		}else {
			sp.setTitleUrl(shareUrl); // 标题的超链接
			sp.setUrl(shareUrl);
		}
		sp.setShareType(4); // 网页分享
		sp.setSafetyLevel(1);

		// platformName must match a name registered with ShareSDK, such as QQ.NAME or Wechat.NAME.
		Platform p = ShareSDK.getPlatform(platformName);

		p.setPlatformActionListener(new PlatformActionListener() { // 设置分享事件回调
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// The success toast is skipped only for WeChat and WeChat Moments. Only QQ and
				// QZone shares are counted as behaviour events.
				if (!TextUtils.equals(platformName, Wechat.NAME)
						&& !TextUtils.equals(platformName, WechatMoments.NAME))
					ToastUtils.show( "分享成功");
                // 分享成功后统计
				if(TextUtils.equals(platformName,QQ.NAME)){
					BehaviourUtils.track("share_qq");
				}
				if(TextUtils.equals(platformName,QZone.NAME)){
					BehaviourUtils.track("share_qzone");
				}


			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				// Any error shows the same failure toast. A cancel shows nothing.
				ToastUtils.show("分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
		p.share(sp); // 执行图文分享
	}

	/**
	 * Encodes the URL as a form value, then appends it as the url query parameter of the redirect
	 * address, for example "a b&c" becomes "a+b%26c". If encoding throws, the result is an empty
	 * string, but Java always supports UTF-8.
	 */
	private static  String getShareUrlStr(String url) {
		String shareUrl = "";
		try {
			url = URLEncoder.encode(url, "UTF-8");
			shareUrl = "https://m.share-redirect.example/v1/web/redirect/res/?url=" + url;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return shareUrl;
	}
}
