/*
 * Holds the reply to an update check: a result code kept as a string and a list of available
 * updates. Each update describes one package version with its download details. Nothing is
 * validated here, and every field stays null or zero until it is set.
 */
package com.lanvara.sdk.update.bean;

import java.io.Serializable;
import java.util.List;

public class AppUpdateResult implements Serializable {

    /**
     * rc is a String here, so any check against a numeric code must compare its text form.
     */
    private String rc;
    private List<Update> updates;

    public String getRc() {
        return rc;
    }

    public List<Update> getUpdates() {
        return updates;
    }

    public void setRc(String value) {
        this.rc = value;
    }

    public void setUpdates(List<Update> value) {
        this.updates = value;
    }

    /**
     * A non-static inner class, so an Update can only be created with an enclosing AppUpdateResult
     * instance.
     */
    public class Update implements Serializable {
        private String name;
        private String type;
        private int verCode;
        private String verName;
        private String features;
        private String fileMd5;
        /**
         * fileSize is an int, so values beyond Integer.MAX_VALUE cannot be held.
         */
        private int fileSize;
        private List<String> urls;
        private Object custom;

        public String getFeatures() {
            return features;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<String> getUrls() {
            return urls;
        }

        public int getVerCode() {
            return verCode;
        }

        public String getVerName() {
            return verName;
        }

        public void setFeatures(String value) {
            this.features = value;
        }

        public void setFileMd5(String value) {
            this.fileMd5 = value;
        }

        public void setFileSize(int value) {
            this.fileSize = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setType(String value) {
            this.type = value;
        }

        public void setUrls(List<String> value) {
            this.urls = value;
        }

        public void setVerCode(int value) {
            this.verCode = value;
        }

        public void setVerName(String value) {
            this.verName = value;
        }
    }
}
