/*
 * Stand-in for the game SDK's ShareConfig (a sign-in, billing and social service that is not part
 * of this project): what to share.
 */
package com.supersdkintl.open;

public class ShareConfig {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
