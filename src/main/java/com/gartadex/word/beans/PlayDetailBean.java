package com.gartadex.word.beans;

import java.util.List;

/** One video course with its lessons (Gson). */
public class PlayDetailBean {

    private String id;
    private String name;
    private String info;
    private String pic;
    private List<MaterialsBean> materials;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    /** One lesson: its name, its video url, and whether it is the one playing. */
    public static class MaterialsBean {

        private String name;
        private String url;
        private boolean checkPlay;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public boolean getCheckPlay() {
            return checkPlay;
        }

        public void setCheckPlay(boolean checkPlay) {
            this.checkPlay = checkPlay;
        }
    }
}
