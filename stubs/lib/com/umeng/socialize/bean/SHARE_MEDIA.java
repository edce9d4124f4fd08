// Stand-in for SHARE_MEDIA of the Umeng social SDK (the platforms the app shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE
}
