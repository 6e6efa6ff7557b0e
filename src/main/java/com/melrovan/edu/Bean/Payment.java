package com.melrovan.edu.Bean;

/**
 * A payment method row: its name (string resource), its icon (drawable resource) and its type
 * (1 Alipay, 2 WeChat Pay).
 */
public class Payment {

    private int paymentNameResId;
    private int paymentIconResId;
    private int paymentType;

    public Payment(int paymentNameResId, int paymentIconResId, int paymentType) {
        this.paymentNameResId = paymentNameResId;
        this.paymentIconResId = paymentIconResId;
        this.paymentType = paymentType;
    }

    public int getPaymentNameResId() {
        return paymentNameResId;
    }

    public int getPaymentIconResId() {
        return paymentIconResId;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
