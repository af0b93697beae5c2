package com.valratec.mobile.net.model;

/** The gift centre's claim answer: data.key is the claimed gift's code. */
public class GetGiftBean {
    public DataBean data;

    public static class DataBean {
        public String key;
    }
}
