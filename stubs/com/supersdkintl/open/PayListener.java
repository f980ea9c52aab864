/*
 * Stand-in for the game SDK's PayListener (a sign-in, billing and social service that is not part
 * of this project): the answer to doPay.
 */
package com.supersdkintl.open;

public interface PayListener {
    void onSuccess(PayResult payResult);

    void onCancel();

    void onFail(String msg);
}
