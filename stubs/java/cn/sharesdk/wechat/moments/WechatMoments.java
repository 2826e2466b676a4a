// Stand-in for ShareSDK's WeChat Moments platform, cn.sharesdk.wechat.moments.WechatMoments.
// Part of the ShareSDK stand-in: sharing is Platform's (see there).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
    }
}
