/*
 * Stand-in for the game SDK's ReviewListener (a sign-in, billing and social service that is not part
 * of this project): the user's choice in the review prompt.
 */
package com.supersdkintl.open;

public interface ReviewListener {
    void onClickReview();

    void onClickNextTime();

    void onClickRefused();
}
