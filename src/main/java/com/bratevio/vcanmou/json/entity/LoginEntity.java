/*
 * Holds a login reply: a token, the account details in AccountBean and an array of restaurants.
 * Neither class has setters or constructors, so values are only read through their getters.
 */
package com.bratevio.vcanmou.json.entity;

import com.bratevio.vcanmou.statisticalreport.Restaurant;

//登录返回的数据
public class LoginEntity {
    private String al_token;
    private AccountBean account;
    /**
     * An array, returned as the same object rather than a copy.
     */
    private Restaurant[] restaurants;

    public String getAl_token() {
        return al_token;
    }

    public AccountBean getAccount() {
        return account;
    }

    public Restaurant[] getRestaurants() {
        return restaurants;
    }

    /**
     * All account fields are strings except the int id.
     */
    public static class AccountBean {
        private int id;
        private String code;
        private String name;
        private String email;
        private String phone;
        private String avatar;
        private String qq;
        private String wechat;
        private String address;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public String getAddress() {
            return address;
        }
    }
}
