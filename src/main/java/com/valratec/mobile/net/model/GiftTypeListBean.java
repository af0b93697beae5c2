/*
 * A Gson target for the gift lists: fields are filled by name from the JSON, so each field name
 * must match its key.
 */
package com.valratec.mobile.net.model;

import java.util.List;

/** The gift centre's typelist / recordlist answer. */
public class GiftTypeListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every value is kept as a string, counts and flags such as remain and is_get included; a
         * key absent from the JSON leaves its field null.
         */
        private String id, name, remark, remain, limit_usetime, icon, is_get, key;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getRemain() {
            return remain;
        }

        public String getLimit_usetime() {
            return limit_usetime;
        }

        public String getIcon() {
            return icon;
        }

        public String getIs_get() {
            return is_get;
        }

        public String getKey() {
            return key;
        }
    }
}
