/*
 * Stand-in for the game SDK's CommunityInfo (a sign-in, billing and social service that is not part
 * of this project): the community to open.
 */
package com.supersdkintl.open;

public class CommunityInfo {
    private int platform;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "CommunityInfo{platform=" + platform + "}";
    }
}
