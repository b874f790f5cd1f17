/*
 * Holds one order passed to ISdkProcessor.doSdkPay. The product, order id and currency start as
 * null and the amount as 0.0, and each setter stores what it is given without checks.
 */
package com.bralerio.sdk.iface;

/**
 * One order handed to ISdkProcessor.doSdkPay. The product is null when doSdkPay's JSON has none.
 */
public class Payment {
    private Product product;
    private String orderId;
    private String currency;
    private double amount;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
