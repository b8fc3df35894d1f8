/*
 * Holds the driver's push alias and tag list inside a nested Info object, which is reached through
 * getInfo.
 */
package com.du.qzd.model.bean;

import java.util.List;

/**
 * Push alias and tags of the driver.
 */
public class TopicBean {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Several tags may be set, and setTag stores the list it is given without copying it.
         */
        private List<String> tag;
        private String alias;

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
