/*
 * Holds one FirebaseAnalytics instance that initFireBase sets, and passes user IDs, user
 * properties and events on to it. Each of these calls does nothing until initFireBase has run.
 */
package com.valratec.mobile.haiwai;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Lhwl_FirebaseControl {

    private FirebaseAnalytics mFirebaseAnalytics;
    private static Lhwl_FirebaseControl instance;

    /**
     * Created lazily on first use, without locking.
     */
    public static Lhwl_FirebaseControl getInstance() {
        if (instance == null) {
            instance = new Lhwl_FirebaseControl();
        }
        return instance;
    }
    /**
     * Calling again replaces the stored instance with the one for the new context.
     */
    public void initFireBase(Context context){
       /* 获取 FirebaseAnalytics 实例
         */
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(context);
    }
    public void setUserId(final String userId){
       /*
        * 为已登录的用户设置用户 ID，未初始化时不处理
        */
        if (mFirebaseAnalytics!=null){
            mFirebaseAnalytics.setUserId(userId);
        }
    }
    /* 设置用户属性，未初始化时不处理 */
    public void setUserProperty(final String name,final String value){
        if (mFirebaseAnalytics!=null){
             mFirebaseAnalytics.setUserProperty(name, value);
        }
    }
    /* 记录事件，未初始化或参数为 null 时不处理 */
    public void setLogEvent(final String name,Bundle bundle){
        // A null bundle drops the event.
        if (mFirebaseAnalytics!=null&&bundle!=null){
            mFirebaseAnalytics.logEvent(name,bundle);
        }
    }
}
