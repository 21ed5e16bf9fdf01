package com.gartadex.word.beans;

/** The Api's login answer (Gson). */
public class LoginBean {

    /**
     * Named after the JSON key, since Gson maps by field name.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
