package com.lanvibex.app.bean;

/**
 * The signed-in account, kept as JSON in AppPreference. uId is the server's user id, userName the
 * login phone number (the WeChat account's name before a phone is bound), wxUnionId is null for an
 * account that did not sign in through WeChat, hasBoundPhone is 1 once a phone number is bound.
 */
public class User {

    private int uId;
    private String userName;
    private String nickName;
    private String gender;
    private String birthday;
    private String wxUnionId;
    private int hasBoundPhone;

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public int getHasBoundPhone() {
        return hasBoundPhone;
    }

    public void setHasBoundPhone(int hasBoundPhone) {
        this.hasBoundPhone = hasBoundPhone;
    }
}
