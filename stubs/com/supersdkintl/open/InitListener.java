/*
 * Stand-in for the game SDK's InitListener (a sign-in, billing and social service that is not part
 * of this project): the answer to doInit.
 */
package com.supersdkintl.open;

public interface InitListener {
    void onSuccess(InitResult result);

    void onFailed(String msg);
}
