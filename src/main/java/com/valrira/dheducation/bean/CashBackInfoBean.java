/*
 * Cash-back account summary returned by getCashBackInfo. Gson fills it by JSON field name, and
 * every value, amounts and counts included, is read as a String.
 */
package com.valrira.dheducation.bean;

public class CashBackInfoBean {
    private String phone;
    private String balance;
    private String total_money;
    private String invite_num;
    private String alipay_account;

    public String getPhone() {
        return phone;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getAlipay_account() {
        return alipay_account;
    }
}
