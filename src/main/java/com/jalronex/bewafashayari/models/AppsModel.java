/*
 * Gson fills these fields from JSON keys of the same names, so renaming a field stops it from
 * being read.
 */
package com.jalronex.bewafashayari.models;

import java.util.ArrayList;

/**
 * The doGetApps answer: the list of other apps.
 */
public class AppsModel {
    /**
     * Null when the answer has no apps key, so callers must check before looping.
     */
    private ArrayList<AppsBean> apps;

    public ArrayList<AppsBean> getApps() {
        return apps;
    }

    /**
     * Also the base of CategoryModel1.HomeAppsBean, so home apps and the apps list share these
     * five fields.
     */
    public static class AppsBean {
        private String id;
        private String name;
        private String desc;
        private String thumb;
        private String link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
