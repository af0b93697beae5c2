/*
 * Sets up the app process once at startup. It initialises Firebase, applies the system language
 * and hands the application context to Lhwl_ControlCenter. It then copies named string resources
 * and manifest meta-data into static fields of Lhwl_BaseInfo, which the later steps read. Crash
 * reporting starts only when the isopen_bugly resource is exactly "1". AppsFlyer is given a
 * listener that only logs attribution results, uninstall tracking keyed on the sender id, and then
 * tracking with the dev key. The order of statements matters, because the Bugly and AppsFlyer
 * calls read Lhwl_BaseInfo fields that are filled earlier in the same method.
 */
package com.valratec.mobile.activity;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.haiwai.Lhwl_FirebaseControl;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.statistics.util.Util;
import com.valratec.mobile.utils.UtilCom;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class Lhwl_Application extends Application
{

    String TAG="Lhwl_Application";
	@Override
	public void onCreate()
	{
		super.onCreate();
		Lhwl_FirebaseControl.getInstance().initFireBase(this);//初始化FireBase
		UtilCom.setSystemLang(this);
        Lhwl_ControlCenter.getInstance().setAppContext(this);
        // Each resource id is looked up by name at runtime through UtilCom.getIdByName, so these
        // strings must be packaged under exactly these names. The fields must be set before the
        // Bugly and AppsFlyer calls further down read them.
        Lhwl_BaseInfo.isopen_bugly=getString(UtilCom.getIdByName(this, "string", "isopen_bugly"));
        Lhwl_BaseInfo.bugly_appid=getString(UtilCom.getIdByName(this, "string", "bugly_appid"));
        Lhwl_BaseInfo.fb_senderid=getString(UtilCom.getIdByName(this, "string", "fb_senderid"));
        Lhwl_BaseInfo.appsf_dev_key=getString(UtilCom.getIdByName(this, "string", "appsf_dev_key"));
        Lhwl_BaseInfo.gsdkVersion=getString(UtilCom.getIdByName(this, "string", "sdk_version"));
        Lhwl_BaseInfo.facebook_app_id=getString(UtilCom.getIdByName(this, "string", "facebook_app_id"));
		Lhwl_GooglePlayControl.getInstance().getGAid();
        // String concatenation turns the int meta-data value into text, so a value of 7 is stored
        // as "7".
        Lhwl_BaseInfo.gAppId=""+ Util.getIntFromMateData(this, "FF_APP_ID");
        Lhwl_BaseInfo.gAppKey=""+ Util.getStringFromMateData(this, "FF_APP_KEY");
        // This overwrites the value read from the sdk_version string above, so the
        // BUGLY_APP_VERSION meta-data always wins. Reorder these lines and the version reported
        // changes.
        Lhwl_BaseInfo.gsdkVersion=""+ Util.getStringFromMateData(this, "BUGLY_APP_VERSION");
        BaseService.setUrl("TYPE_ZHUYAO"); //默认使用主要的域名服务器
        Log.i(TAG,"0ISOPENBUG="+Lhwl_BaseInfo.isopen_bugly);
        // Putting the literal first keeps a null field from throwing, and any value other than "1"
        // leaves Bugly off.
        if("1".equals(Lhwl_BaseInfo.isopen_bugly))
        {
            //bugly
            CrashReport.initCrashReport(getApplicationContext(),Lhwl_BaseInfo.bugly_appid , false);
        }

        //此处设置Conversion Data Listener用于接收appsflyer转化数据回调
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // Every callback below only writes to the verbose log, and no attribution data is kept
            // or passed on.
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                Log.v(TAG,"onInstallConversionDataLoaded map="+map.toString());
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Log.v(TAG,"onInstallConversionFailure s="+s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.v(TAG,"onAppOpenAttribution map="+map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.v(TAG,"onAttributionFailure s="+s);
            }
        };

        //初始化AppsFlyer SDK，传入应用生命周期的context
        AppsFlyerLib.getInstance().setDebugLog(false);
        // The conversion listener is registered here, before tracking starts below. This way
        // the callbacks are in place when tracking begins. The dev key is supplied to
        // startTracking.
        AppsFlyerLib.getInstance().init("", conversionListener, getApplicationContext());
        //开启卸载监测，参数为 Google FCM 的 senderID
        AppsFlyerLib.getInstance().enableUninstallTracking(Lhwl_BaseInfo.fb_senderid);
        AppsFlyerLib.getInstance().startTracking(this, Lhwl_BaseInfo.appsf_dev_key);
        // Called last, once tracking has been started with the dev key.
        Lhwl_AppsFlyerControl.getInstance().setTrack_appsflyerUid(this);
	}
}
