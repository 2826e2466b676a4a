// Stand-in for ShareSDK's WechatTimelineNotSupportedException (cn.sharesdk.wechat.utils): the
// error for a WeChat client too old for Moments. EngineWechatLogin tests for it with instanceof;
// the stand-in's WeChat never raises it.
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {

    public WechatTimelineNotSupportedException() {
        super("this WeChat client does not support Moments");
    }
}
