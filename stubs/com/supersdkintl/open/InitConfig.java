/*
 * Stand-in for the game SDK's InitConfig (a sign-in, billing and social service that is not part
 * of this project): the app's keys for doInit.
 */
package com.supersdkintl.open;

public class InitConfig {
    private final String appId;
    private final String signKey;
    private final String packetId;

    public InitConfig(String appId, String signKey, String packetId) {
        this.appId = appId;
        this.signKey = signKey;
        this.packetId = packetId;
    }

    @Override
    public String toString() {
        return "InitConfig{appId=" + appId + ", signKey=" + signKey + ", packetId=" + packetId + "}";
    }
}
