// Stand-in for ShareSDK's entry: keeps the app's context and gives the platform of a name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		for (Platform p : new Platform[] { new SinaWeibo(), new QQ(), new Wechat(), new WechatMoments() }) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return null;
	}
}
