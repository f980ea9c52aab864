/*
 * Stand-in for the game SDK's UserInfo (a sign-in, billing and social service that is not part
 * of this project): the signed-in user.
 */
package com.supersdkintl.open;

public class UserInfo {
    private final String openId;
    private final String token;
    private final String sign;
    private final String extra;
    private final long timestamp;
    private final String areaId;
    private final boolean boundGoogle;
    private final boolean boundFacebook;
    private final boolean boundTwitter;

    UserInfo(String openId, String token, String sign, String extra, long timestamp, String areaId,
             boolean boundGoogle, boolean boundFacebook, boolean boundTwitter) {
        this.openId = openId;
        this.token = token;
        this.sign = sign;
        this.extra = extra;
        this.timestamp = timestamp;
        this.areaId = areaId;
        this.boundGoogle = boundGoogle;
        this.boundFacebook = boundFacebook;
        this.boundTwitter = boundTwitter;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public String getExtra() {
        return extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAreaId() {
        return areaId;
    }

    public boolean isBoundGoogle() {
        return boundGoogle;
    }

    public boolean isBoundFacebook() {
        return boundFacebook;
    }

    public boolean isBoundTwitter() {
        return boundTwitter;
    }

    @Override
    public String toString() {
        return "UserInfo{openId=" + openId + ", token=" + token + ", timestamp=" + timestamp
                + ", areaId=" + areaId + "}";
    }
}
