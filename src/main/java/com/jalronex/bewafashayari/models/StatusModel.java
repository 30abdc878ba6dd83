/*
 * Holds one status row's id and text; the CategoryModel1 status beans extend StatusBean, and the
 * pager shares getStatus text.
 */
package com.jalronex.bewafashayari.models;

/**
 * A status row as a status table holds it.
 */
public class StatusModel {

    public static class StatusBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
