package com.jalronex.bewafashayari.models;

/**
 * Category rows as the category tables hold them. The JSON of one bean is read back as the
 * matching CategoryModel1 bean, so the field names are the same.
 */
public class CategoryModel {

    public static class CategoryEnglishBean {
        private String category_id;
        private String category_name;
        private String cat_icon;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCat_icon() {
            return cat_icon;
        }

        public void setCat_icon(String cat_icon) {
            this.cat_icon = cat_icon;
        }
    }

    public static class CategoryHindiBean extends CategoryEnglishBean {
    }
}
