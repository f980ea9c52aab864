/*
 * Stand-in for the game SDK's LoginListener (a sign-in, billing and social service that is not part
 * of this project): the answers to doLogin and to an account switch.
 */
package com.supersdkintl.open;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg);

    void onSwitchAccount();

    void onSwitchAccountSuccess(UserInfo userInfo);
}
