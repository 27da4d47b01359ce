/*
 * Holds one signed-in user's uid, auth token and username, fixed at construction, plus an age and
 * a real-name state that callers set afterwards.
 */
package com.dramevex.gamesdk.login;

public class LoginData {

    private String uid;
    private String authToken;
    /**
     * Starts at 0 and changes only through setAge.
     */
    private int age = 0;
    private String username;
    private boolean isRealname;

    public LoginData(String uid, String authToken, String username) {
        this.uid = uid;
        this.authToken = authToken;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getAge() {
        return age;
    }

    protected String getUsername() {
        return username;
    }

    public boolean isRealname() {
        return isRealname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRealname(boolean isRealname) {
        this.isRealname = isRealname;
    }
}
