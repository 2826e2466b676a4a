/*
 * Profile-screen callbacks: paoli index fetch, user info update, head image upload, and the case
 * where no update happens.
 */
package com.hp.run.activity.engine.delegate;

public interface EngineMyInfoDelegate extends BaseDelegate {
    void onGetPaoliIndexSuccess();

    void onGetPaoliIndexFail();

    void onUserInfoUpdateSuccess();

    void onUserInfoUpdateFail();

    void onQiniuUploadHeadFail();

    void onQiniuUploadHeadSuccess();

    void onNotUpdateUserInfo();
}
