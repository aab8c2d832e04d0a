package com.lanvibex.app.bean;

/**
 * data of loginBySMS, registerBySMS, loginbywx and wxuserboundcellphone: the session token the
 * other requests send in their token header, and the signed-in user.
 */
public class LoginResultBean {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
