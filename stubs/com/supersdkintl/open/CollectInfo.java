/*
 * Stand-in for the game SDK's CollectInfo (a sign-in, billing and social service that is not part
 * of this project): one game event to report.
 */
package com.supersdkintl.open;

public class CollectInfo {
    private int eventType;
    private String extra;
    private GameInfo gameInfo;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public String toString() {
        return "CollectInfo{eventType=" + eventType + ", extra=" + extra + ", gameInfo=" + gameInfo + "}";
    }
}
