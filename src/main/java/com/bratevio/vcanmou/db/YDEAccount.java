/*
 * Holds one stored account's id, login name, password and two extra string slots. Fields are
 * public; the three-argument constructor leaves high_add1 and high_add2 null until their setters
 * run, and the empty constructor leaves every field at its default.
 */
package com.bratevio.vcanmou.db;

/** 本地保存的登录账号及两个高频按钮 */
public class YDEAccount {
    public int id;
    public String account;
    public String pwd;
    public String high_add1;
    public String high_add2;

    public YDEAccount() {
    }

    public YDEAccount(int id, String account, String pwd) {
        this.id = id;
        this.account = account;
        this.pwd = pwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getHigh_add1() {
        return high_add1;
    }

    public void setHigh_add1(String high_add1) {
        this.high_add1 = high_add1;
    }

    public String getHigh_add2() {
        return high_add2;
    }

    public void setHigh_add2(String high_add2) {
        this.high_add2 = high_add2;
    }
}
