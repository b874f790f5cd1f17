/*
 * Holds the bought item: code, name, description, currency, unit price and count. Nothing here
 * ties price or count to Payment's amount. Each field holds null, 0.0 or 0 until set.
 */
package com.bralerio.sdk.iface;

/**
 * The item bought in a Payment, read from the "product" object of doSdkPay's JSON.
 */
public class Product {
    private String productCode;
    private String productName;
    private String productDesc;
    private String currency;
    private double price;
    /**
     * A plain int; zero or negative counts are stored as given.
     */
    private int count;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
