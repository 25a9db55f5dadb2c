/*
 * Stand-in for the Xiaomi TV pay SDK (not served): the paid order it reports.
 */
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
    public final String miOrderId;
    public final String customerOrderId;
    public final long payTime;
    public final long createTime;
    public final long payFee;

    public PayOrder(String miOrderId, String customerOrderId, long payTime, long createTime, long payFee) {
        this.miOrderId = miOrderId;
        this.customerOrderId = customerOrderId;
        this.payTime = payTime;
        this.createTime = createTime;
        this.payFee = payFee;
    }
}
