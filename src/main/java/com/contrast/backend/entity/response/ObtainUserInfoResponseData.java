package com.contrast.backend.entity.response;

/** The backend's user info: name, avatar url and introduction, each may be null. */
public class ObtainUserInfoResponseData {

    /**
     * Gson fills these by field name from the data of App.obtainUserInfo's answer, so renaming a
     * field changes the JSON key it reads.
     */
    private String name;
    private String avatar;
    private String introduction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
