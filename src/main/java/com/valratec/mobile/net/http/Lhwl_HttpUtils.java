/*
 * Owns the shared pool that execute runs each request on, and hands out new requests through post.
 */
package com.valratec.mobile.net.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Lhwl_HttpUtils {
    private static Lhwl_HttpUtils instance;
    /**
     * At most three requests run at once while more wait in the queue; daemon threads do not keep
     * the process alive.
     */
    final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Lhwl_Http");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized Lhwl_HttpUtils getInstance() {
        if (instance == null) {
            instance = new Lhwl_HttpUtils();
        }
        return instance;
    }

    public Lhwl_HttpRequest post() {
        return new Lhwl_HttpRequest();
    }
}
