package com.du.qzd.model.bean;

/**
 * Account kept in the "loginInfo" preference: the bare token, the phone used to log in and its password.
 */
public class LoginUserBean {
    private String token;
    private String name;
    private String passWord;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
