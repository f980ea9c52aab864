/*
 * Stand-in for the game SDK's PayConfig (a sign-in, billing and social service that is not part
 * of this project): one purchase to make.
 */
package com.supersdkintl.open;

public class PayConfig {
    private String price;
    private String productId;
    private String productName;
    private String cpOrder;
    private String currency;
    private String extra;
    private String mark;
    private GameInfo gameInfo;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public String toString() {
        return "PayConfig{productId=" + productId + ", productName=" + productName + ", price=" + price
                + ", currency=" + currency + ", cpOrder=" + cpOrder + ", extra=" + extra
                + ", mark=" + mark + ", gameInfo=" + gameInfo + "}";
    }
}
