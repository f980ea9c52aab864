/*
 * Stand-in for the game SDK's ProductInfo (a sign-in, billing and social service that is not part
 * of this project): one product of the store with its local price.
 */
package com.supersdkintl.open;

public class ProductInfo {
    private final String productId;
    private final String price;
    private final String displayPrice;
    private final String currency;
    private final String description;

    ProductInfo(String productId, String price, String displayPrice, String currency, String description) {
        this.productId = productId;
        this.price = price;
        this.displayPrice = displayPrice;
        this.currency = currency;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ProductInfo{productId=" + productId + ", price=" + price + ", displayPrice=" + displayPrice
                + ", currency=" + currency + ", description=" + description + "}";
    }
}
