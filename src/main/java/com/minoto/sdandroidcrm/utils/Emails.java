/*
 * Holds one set of outgoing-mail settings as plain mutable fields, filled through the full
 * constructor or the setters and read back through the getters, with no checking or conversion of
 * any value.
 */
package com.minoto.sdandroidcrm.utils;

public class Emails {
    private String username;
    private String password;
    private String sendhost;
    /**
     * Kept as text rather than a number, so turning it into a port value is left to whoever reads
     * it.
     */
    private String sendport;
    private String emailfollow;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSendhost() {
        return sendhost;
    }

    public void setSendhost(String sendhost) {
        this.sendhost = sendhost;
    }

    public String getSendport() {
        return sendport;
    }

    public void setSendport(String sendport) {
        this.sendport = sendport;
    }

    public String getEmailfollow() {
        return emailfollow;
    }

    public void setEmailfollow(String emailfollow) {
        this.emailfollow = emailfollow;
    }

    public Emails(String username, String password, String sendhost, String sendport, String emailfollow) {
        this.username = username;
        this.password = password;
        this.sendhost = sendhost;
        this.sendport = sendport;
        this.emailfollow = emailfollow;
    }

    /**
     * Leaves every field null until the matching setter is called.
     */
    public Emails() {
    }
}
