/*
 * Gson fills data from the answer's list of courses, and data is null when that key is absent;
 * each entry carries an id, a name and a picture.
 */
package com.gartadex.word.beans;

import java.util.List;

/** One page of the video course list (Gson). */
public class PlayBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
