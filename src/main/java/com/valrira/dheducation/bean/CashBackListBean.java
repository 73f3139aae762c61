/*
 * Gson target for getCashBackListInfo's data. Each record holds a phone, an amount and a creation
 * time, all as strings.
 */
package com.valrira.dheducation.bean;

import java.util.List;

/**
 * A page of cash-back records.
 */
public class CashBackListBean {
    /**
     * Stays null when the JSON has no list field.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String phone;
        private String money;
        private String create_time;

        public String getPhone() {
            return phone;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
