/*
 * Wechat login callbacks: success says whether registered; failure carries a message.
 */
package com.hp.run.activity.engine.delegate;

/**
 * 微信登录
 */
public interface EngineWechatLoginDelegate extends BaseDelegate {
    void onLoginSuccess(boolean registered);

    void onLoginFailure(String msg);
}
