/*
 * Holds the user block of the answer. Gson fills it by field name, so user_info, is_vip and the
 * rest must match the JSON keys exactly.
 */
package com.gartadex.word.beans;

/** The Api's "mine" answer (Gson): the signed-in user's info. */
public class MineDataBean {

    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {

        private String avatar;
        private String nickname;
        private String introduction;
        /**
         * is_vip is text, so callers compare strings rather than test a boolean.
         */
        private String is_vip;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_vip() {
            return is_vip;
        }
    }
}
