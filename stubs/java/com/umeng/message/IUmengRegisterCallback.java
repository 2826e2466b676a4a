// Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message), part of the Umeng push
// stand-in (see PushAgent). Written from SRApplication, which implements both methods.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
