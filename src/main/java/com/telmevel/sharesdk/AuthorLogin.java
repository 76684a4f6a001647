/*
 * Wraps ShareSDK login and sharing for Unity. A lazily created singleton maps platform numbers 0
 * to 3 onto Sina Weibo, QQ, WeChat and WeChat Moments, and it listens for the SDK callbacks
 * itself. doAuthor and doShare record the purpose, platform number and callback game object in
 * instance fields. onComplete, onCancel and onError then read those fields to choose the Unity
 * message name and build the JSON result. Only the latest request's values are held, and every
 * callback uses them.
 */
package com.telmevel.sharesdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telmevel.constants.MHSdkCode;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthorLogin implements PlatformActionListener {

	private final int PLATFORM_SINA = 0;
	private final int PLATFORM_QQ = 1;
	private final int PLATFORM_WEIXIN = 2;
	private final int PLATFORM_WEMOMENTS = 3;
	
	private final int FOR_AUTHOR = 1;
	private final int FOR_SHARE = 2;
	/**
	 * Set to FOR_AUTHOR or FOR_SHARE by the latest request, and 0 before any request, in which
	 * case callbacks send an empty message name.
	 */
	private int userFor;

	private String gameObject;
	private int platform;
	static AuthorLogin sAuthorLogin;
	/**
	 * initSDK runs only on the first call, with the context given then, and later contexts are not
	 * used.
	 */
	public static AuthorLogin getInstance(Context context) {
		if (sAuthorLogin == null) {
			ShareSDK.initSDK(context);
			sAuthorLogin = new AuthorLogin();
		}
		return sAuthorLogin;
	}

	/**
	 * Any number outside 0 to 3 leaves plat empty, and that empty name is passed to getPlatform
	 * unchanged.
	 */
	private Platform PLATFORM(int platform) {
		String plat = "";
		if (platform == PLATFORM_SINA) {
			plat = SinaWeibo.NAME;
		} else if (platform == PLATFORM_QQ) {
			plat = QQ.NAME;
		} else if (platform == PLATFORM_WEIXIN) {
			plat = Wechat.NAME;
		} else if (platform == PLATFORM_WEMOMENTS) {
			plat = WechatMoments.NAME;
		}

		return ShareSDK.getPlatform(plat);
	}

	public void doAuthor(String callbackGameObject, int platform) {
		userFor = FOR_AUTHOR;
		this.platform = platform;
		gameObject = callbackGameObject;
		Platform plat = PLATFORM(platform);
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// The outcome arrives later through onComplete, onCancel or onError on this listener.
		plat.showUser(null);
	}

	public void doShare(String callbackGameObject, int platform, String title,
			String titleUrl, String content, String imgUrl) {
		userFor = FOR_SHARE;
		this.platform = platform;
		gameObject = callbackGameObject;
		Platform plat = PLATFORM(platform);
		if (plat != null) {
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setTitle(title);
			sp.setTitleUrl(titleUrl); // 标题的超链接
			sp.setText(content);

			if (!TextUtils.isEmpty(imgUrl)) {
				// Values starting with http, including https, are passed as remote images;
				// anything else is treated as a local file path and also decoded into a bitmap.
				if (imgUrl.startsWith("http")) {
					sp.setImageUrl(imgUrl);
				} else {
					sp.setImagePath(imgUrl);
					sp.setImageData(BitmapFactory.decodeFile(imgUrl));
				}
			}

			// The share is always a webpage whose link is titleUrl, the same URL used for the
			// title link.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(titleUrl);

			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		String retValue = "";
		String message = "";
		try {
			JSONObject result = new JSONObject();
			// The platform is the number recorded by the request, not one derived from plat.
			result.put("platform", platform);
			result.put("code", MHSdkCode.CODE_CANCEL);

			retValue = result.toString();
		} catch (Exception e) {
		}

		// The message name follows the purpose recorded by the latest doAuthor or doShare call.
		if (userFor == FOR_AUTHOR) {
			message = "mhShareSdkAuthorLoginReturn";
		} else if (userFor == FOR_SHARE) {
			message = "mhShareSdkShareReturn";
		}
		UnityPlayer.UnitySendMessage(gameObject, message, retValue);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		String retValue = "";
		String message = "";
		if (userFor == FOR_AUTHOR) {
			message = "mhShareSdkAuthorLoginReturn";

			try {
				JSONObject result = new JSONObject();
				result.put("platform", platform);
				result.put("code", MHSdkCode.CODE_OK);
				// User details come from the platform's stored data, so a login result looks like
				// {"platform":1,"code":0,"userId":...,"userNickName":...,"userIcon":...}.
				result.put("userId", plat.getDb().getUserId());
				result.put("userNickName", plat.getDb().getUserName());
				result.put("userIcon", plat.getDb().getUserIcon());

				retValue = result.toString();
			} catch (Exception e) {
			}
		} else if (userFor == FOR_SHARE) {
			message = "mhShareSdkShareReturn";
			try {
				JSONObject result = new JSONObject();
				result.put("platform", platform);
				result.put("code", MHSdkCode.CODE_OK);

				retValue = result.toString();
			} catch (Exception e) {
			}
		}

		UnityPlayer.UnitySendMessage(gameObject, message, retValue);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		String retValue = "";
		String message = "";
		try {
			JSONObject result = new JSONObject();
			result.put("platform", platform);
			result.put("code", MHSdkCode.CODE_ERROR);
			result.put("desc", t.toString());
			// The code starts as CODE_ERROR and is replaced with CODE_APP_NOT_INSTALLED when the
			// error text contains notexistexception, in any letter case.
			String errorInfo = t.toString();
			// 客户端未安装时报告应用未安装
			if(errorInfo.toLowerCase().indexOf("notexistexception") != -1)
			{
				result.put("code", MHSdkCode.CODE_APP_NOT_INSTALLED);
			}
			retValue = result.toString();
		} catch (Exception e) {
		}

		if (userFor == FOR_AUTHOR) {
			message = "mhShareSdkAuthorLoginReturn";
		} else if (userFor == FOR_SHARE) {
			message = "mhShareSdkShareReturn";
		}
		UnityPlayer.UnitySendMessage(gameObject, message, retValue);		
	}
	
	/**
	 * Returns the same JSON as a login onComplete when the platform holds a valid authorization,
	 * and an empty string otherwise or if building the JSON fails.
	 */
	public String getAuthorInfo(int plat)
	{
		Platform platform = PLATFORM(plat);
		if(platform != null && platform.isAuthValid())
		{
			try {
				JSONObject result = new JSONObject();
				result.put("platform", plat);
				result.put("code", MHSdkCode.CODE_OK);
				result.put("userId", platform.getDb().getUserId());
				result.put("userNickName", platform.getDb().getUserName());
				result.put("userIcon", platform.getDb().getUserIcon());

				return result.toString();
				
			} catch (Exception e) {
			}
		}
				
		return "";
	}
	
	public boolean isAuthored(int plat)
	{
		Platform platform = PLATFORM(plat);
		// A null platform counts as not authorized.
		return platform != null && platform.isAuthValid();
	}
	
	public void removeAuthor(int plat)
	{
		Platform platform = PLATFORM(plat);
		if(platform != null)
		{
			// Passes true to removeAccount and does nothing when the platform is null.
			platform.removeAccount(true);
		}		
	}
	
	public boolean isClientValid(int plat)
	{
		Platform platform = PLATFORM(plat);
		
		// A null platform counts as having no valid client.
		return platform != null ? platform.isClientValid() : false;
	}
}
