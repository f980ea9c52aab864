/*
 * Plain holder for one purchasable item's price, id and display name, all kept as strings, plus a
 * factory that returns a fixed demo catalogue.
 */
package com.cw.ewsdk.demo;

import java.util.ArrayList;
import java.util.List;

public class TestProductInfo {
    /**
     * Kept as text such as "4.99"; nothing here parses it into a number.
     */
    private String price;
    private String productId;
    private String productName;

    public TestProductInfo(String price, String productId, String productName) {
        this.price = price;
        this.productId = productId;
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Builds a fresh mutable list of 12 entries on each call, so callers may change it freely. Ids
     * "1" to "12" each appear once, but the list is not in id order: the month cards "1" and "2"
     * come after ids "3" to "9".
     */
    public static List<TestProductInfo> create() {
        List<TestProductInfo> list = new ArrayList<>();
        list.add(new TestProductInfo("0.99","3", "60鑽石"));
        list.add(new TestProductInfo("4.99", "4", "300鑽石"));
        list.add(new TestProductInfo("9.99", "5", "680鑽石"));
        list.add(new TestProductInfo("14.99", "6", "980鑽石"));
        list.add(new TestProductInfo("19.99", "7", "1280鑽石"));
        list.add(new TestProductInfo("49.99", "8", "3280鑽石"));
        list.add(new TestProductInfo("99.99", "9", "6480鑽石"));
        list.add(new TestProductInfo("4.99","1", "白金月卡"));
        list.add(new TestProductInfo("12.99","2", "黃金月卡"));
        list.add(new TestProductInfo("0.99","10","1元特惠禮包"));
        list.add(new TestProductInfo("1.99","11","3元特惠禮包"));
        list.add(new TestProductInfo("2.99","12","8元特惠禮包"));
        return list;
    }
}
