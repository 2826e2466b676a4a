// Stand-in for ShareSDK's WeChat (friends / sign-in) platform, cn.sharesdk.wechat.friends.Wechat.
// Part of the ShareSDK stand-in: sign-in and sharing are Platform's (see there).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
    }
}
