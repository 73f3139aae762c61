/*
 * One order from getOrder, checked by comparing status with the constants below. status is an int,
 * while price stays the string the server sent.
 */
package com.valrira.dheducation.bean;

/**
 * An order. status: 1 unpaid, 2 paid, 3 cancelled, 4 refunded, 5 refunding.
 */
public class OrderBean {
    public static final int UNPAID = 1;
    public static final int CANCELLED = 3;
    public static final int REFUNDED = 4;
    public static final int REFUNDING = 5;

    private String id;
    private String title;
    private String price;
    /**
     * Holds one of the codes 1 to 5 listed above.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
