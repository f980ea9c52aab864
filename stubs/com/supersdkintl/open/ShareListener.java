/*
 * Stand-in for the game SDK's ShareListener (a sign-in, billing and social service that is not part
 * of this project): the answer to doShare.
 */
package com.supersdkintl.open;

public interface ShareListener {
    void onSuccess();

    void onCancel();

    void onFail(String errorMessage);
}
