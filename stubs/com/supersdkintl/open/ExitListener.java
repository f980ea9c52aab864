/*
 * Stand-in for the game SDK's ExitListener (a sign-in, billing and social service that is not part
 * of this project): the answer to doExit.
 */
package com.supersdkintl.open;

public interface ExitListener {
    void onExit();
}
