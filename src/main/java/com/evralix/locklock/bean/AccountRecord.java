package com.evralix.locklock.bean;

/**
 * One line of the account records: when, how much (in cents) and what for.
 */
public class AccountRecord {
    private long date;
    private int money;
    private String desc;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
