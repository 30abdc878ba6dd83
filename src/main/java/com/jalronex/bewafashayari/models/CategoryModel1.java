/*
 * Gson maps each field to the JSON key of the same name, so these names must match what the server
 * sends.
 */
package com.jalronex.bewafashayari.models;

import java.util.ArrayList;

/**
 * The doGetStatus answer: both languages' categories with their statuses, the home apps and the
 * atbs entries whose text follows a shared status.
 */
public class CategoryModel1 {
    /**
     * A key missing from the answer leaves its list null, and its getter returns null.
     */
    private ArrayList<CategoryEnglishBean> category_english;
    private ArrayList<CategoryHindiBean> category_hindi;
    private ArrayList<HomeAppsBean> homeApps;
    private ArrayList<AtbsBean> atbs;

    public ArrayList<CategoryEnglishBean> getCategory_english() {
        return category_english;
    }

    public ArrayList<CategoryHindiBean> getCategory_hindi() {
        return category_hindi;
    }

    public ArrayList<HomeAppsBean> getHomeApps() {
        return homeApps;
    }

    public ArrayList<AtbsBean> getAtbs() {
        return atbs;
    }

    /**
     * Extends the CategoryModel bean so one category JSON can be read as either type; read from
     * CategoryModel JSON, status stays null.
     */
    public static class CategoryEnglishBean extends CategoryModel.CategoryEnglishBean {
        private ArrayList<StatusBeanX> status;

        public ArrayList<StatusBeanX> getStatus() {
            return status;
        }

        /**
         * Adds no fields; it is a StatusModel.StatusBean under its own name.
         */
        public static class StatusBeanX extends StatusModel.StatusBean {
        }
    }

    public static class CategoryHindiBean extends CategoryModel.CategoryHindiBean {
        private ArrayList<StatusBean> status;

        public ArrayList<StatusBean> getStatus() {
            return status;
        }

        public static class StatusBean extends StatusModel.StatusBean {
        }
    }

    public static class HomeAppsBean extends AppsModel.AppsBean {
    }

    /**
     * Utility.getAtbs writes each entry's name and then its link; it does not read id.
     */
    public static class AtbsBean {
        private String id;
        private String name;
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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
