// Stand-in for the Umeng push SDK (not served by any registry): result of register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
