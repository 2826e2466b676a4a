// Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.wechat.utils): what
// Platform.onError carries when WeChat is not installed (in the stand-in: no WeChat account set).
// EngineWechatLogin tests for it with instanceof.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
