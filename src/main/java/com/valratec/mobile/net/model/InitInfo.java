/*
 * A single shared holder whose data field is assigned by whoever parses the init answer; it stays
 * null until then.
 */
package com.valratec.mobile.net.model;

/** The server's answer to init. */
public class InitInfo {
    private static InitInfo instance;
    public DataBean data;

    public static InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public static class DataBean {
        private int is_update;
        private String update_url, sessionid, android_float;

        /**
         * getIs_update returns 0 when the field was never set.
         */
        public int getIs_update() { return is_update; }
        public String getUpdate_url() { return update_url; }
        public String getSessionid() { return sessionid; }
        public String getAndroid_float() { return android_float; }
    }
}
