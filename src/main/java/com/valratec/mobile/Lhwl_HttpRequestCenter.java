/*
 * Sends the SDK's account, binding, payment, gift and help requests to the server, one public
 * method per request. Each method fills an HttpParamsCommon with an action name and fields, posts
 * it through the Lhwl_HttpUtils builder to a BaseService URL, and handles the reply in an
 * anonymous CommomCallBack. On success a non-null reply string goes unparsed to the caller's
 * HttpRequestCallBack. On failure the caller is never called back; most methods show the network
 * toast through Lhwl_ControlCenter instead, and most account methods also close its dialog on both
 * outcomes. User, role and device data are read from shared singletons at call time.
 */
package com.valratec.mobile;

import android.util.Log;

import com.valratec.mobile.base.Lhwl_CommonFunctionUtils;
import com.valratec.mobile.haiwai.Lhwl_AppsFlyerControl;
import com.valratec.mobile.haiwai.Lhwl_GooglePlayControl;
import com.valratec.mobile.net.http.CommomCallBack;
import com.valratec.mobile.net.http.Lhwl_HttpRequest;
import com.valratec.mobile.net.http.Lhwl_HttpUtils;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.net.utilss.Lhwl_EncryptUtils;
import com.valratec.mobile.net.utilss.MD5;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the shared instance; each request method reports back only
 * through the callback it is given, and never on failure.
 */
public class Lhwl_HttpRequestCenter {

    /**
     * Created lazily by getInstance and reused afterwards; no other field exists, so nothing
     * carries over from one request to the next.
     */
    private  static Lhwl_HttpRequestCenter instance;
    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Lhwl_HttpRequestCenter getInstance(){
        if(instance == null){
            instance = new Lhwl_HttpRequestCenter();
        }
        return  instance;
    }


    /**
     * Sends username, password and type exactly as given; unlike doLogin it does not work out the
     * type from the password. The params are seeded by createRegistParams, as in doFastreg, rather
     * than createCommonParams.
     */
    public void doRegister(final String username,final String pwd,String type,final HttpRequestCallBack callBack) {
        HttpParamsCommon base = new HttpParamsCommon();
        base.createRegistParams("reg");
        base.addParam("uname",username);
        base.addParam("pwd",pwd);
        base.addParam("type",type);

        // Most methods here post to this same BASE_URL and differ only in the action string given
        // to the create call and the fields added after it.
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.e("doRegister",data);
                // Only a non-null reply reaches the caller, but the dialog is closed either way,
                // so a null reply ends the flow with nothing shown.
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                // ret and msg are dropped here and the caller's callback is not invoked, so a
                // caller waiting on it hears nothing after a failure.
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });

    }

    /**
     * Adds the stored app id and the phone model to the usual name and password. If pwd is null,
     * pwd.length() below throws before any request is made.
     */
    public void doLogin(final String username,final String pwd, final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("login");
        base.addParam("uname",username);
        base.addParam("pwd",pwd);
        // a 32-character password is treated as an already hashed one
        base.addParam("type",pwd.length() == 32 ? "2":"1");
        base.addParam("appid",Lhwl_BaseInfo.gAppId);
        base.addParam("model", UtilCom.getPhoneModel());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {

                Log.e("doRegister",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });

    }

    /**
     * Sends no user-supplied fields at all; everything in the request comes from
     * createRegistParams with the action "fastreg".
     */
    public void doFastreg(final HttpRequestCallBack callBack) {
        HttpParamsCommon base = new HttpParamsCommon();
        base.createRegistParams("fastreg");
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.e("doRegister",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * Adds only the account name to the common params and forwards the raw reply, leaving all
     * parsing to the caller.
     */
    public void doForgetPwAccount(String account , final HttpRequestCallBack callBack) {
        HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("get_user_info_nologin");
        base.addParam("uname",account);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.e("doRegister",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }
    /**
     * Posts a channel login extension to URL_GETTOKEN instead of BASE_URL, and builds every field
     * by hand rather than through createCommonParams, so none of the common fields are added
     * unless listed here.
     */
    public void doThirdLogin(String extension,String channelID,final HttpRequestCallBack callBack) {

        // Keys and values are joined with no separators and the app key appended last; with app id
        // 100, channel 7, extension abc and key K the input is appID=100channelID=7extension=abcK.
        // Changing the order of the pairs changes the digest.
        String sign = "appID=" + Lhwl_BaseInfo.gAppId + "channelID=" + channelID + "extension=" +extension + Lhwl_BaseInfo.gAppKey;
        sign = Lhwl_EncryptUtils.md5(sign);
        // Lowercasing gives the hex digest one form whatever letter case the md5 helper returns.
        sign = sign.toLowerCase();

         HttpParamsCommon base = new HttpParamsCommon();
        base.addParam("os", "android");
         base.addParam("appID", Lhwl_BaseInfo.gAppId);
         base.addParam("channelID",channelID);
         base.addParam("extension",extension);
         base.addParam("sign",sign);
         base.addParam("model",UtilCom.getPhoneModel());
         base.addParam("imei",UtilCom.getIMEI());
         base.addParam("devicebrand",UtilCom.getPhoneMANUFACTURER());
         // systemversion and mnos both carry the same OS version value.
         base.addParam("systemversion",UtilCom.getOSVersion());
         base.addParam("mnos", UtilCom.getOSVersion());
         base.addParam("sdk_version_code",Lhwl_BaseInfo.gsdkVersion);
         // The tracking id from Lhwl_AppsFlyerControl is read at call time and sent as
         // track_appsflyer.
         base.addParam("track_appsflyer", Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());
        base.addParam("lang", UtilCom.getSystemLang());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.URL_GETTOKEN).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.e("doFacebooikLogin",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Only the toast is shown; the dialog is left untouched on both paths, unlike the
                // name-and-password login methods.
                Lhwl_ControlCenter.getInstance().toastNewWork();

            }
        });
    }

    /**
     * Unlike doChangePsdPwd, no uname and no current password are sent alongside newpwd; only the
     * common params go with it.
     */
    public void  doForgetPwMailReset(String newPwd,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("getpwd_mail_reset");
        base.addParam("newpwd",newPwd);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.e("doForgetPwMailReset",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }



    /**
     * Sends the name, the current password and the new password together under the action
     * "password", and forwards the reply unparsed.
     */
    public void doChangePsdPwd(String usename ,String pwd, String newPwd,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("password");
        base.addParam("uname",usename);
        base.addParam("pwd",pwd);
        base.addParam("newpwd",newPwd);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.v("doChangePsdPwd",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }



    /**
     * Sends both the name and the mail address; doBindEmail, by contrast, sends only a code with
     * neither of them.
     */
    public void doBindEmailCode(String username, String email,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("bind_mail_code");
        base.addParam("uname",username);
        base.addParam("mail",email);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.v("doBindEmailCode",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }
        });
    }
    /**
     * The code is the only field added on top of the common params under the action "bind_mail".
     */
    public void doBindEmail(String code,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("bind_mail");
        base.addParam("code",code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.v("doBindEmail",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }


    /**
     * Same shape as doBindEmailCode, with a phone number and a country code in place of the mail
     * address; this one writes no log line on success.
     */
    public void doBindMobileCode(String username, String number,String countryCode,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("bind_phone_code");
        base.addParam("uname",username);
        base.addParam("phone",number);
        base.addParam("country",countryCode);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * Phone counterpart of doBindEmail: only the code is added, under the action "bind_phone".
     */
    public void doBindMobile(String code,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("bind_phone");
        base.addParam("code",code);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                Log.v("doBindMobile",data);
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }
    /**
     * Posts a caller-built HttpParamsCommon to a caller-chosen URL and adds nothing to it, so any
     * action name or common fields must already be in base.
     */
    public void doRequestCommon(HttpParamsCommon base,String url,final HttpRequestCallBack callBack) {
        Lhwl_HttpUtils.getInstance().post().url(url).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Every failure is logged through the SDK's own Log wrapper, whatever the URL.
                com.valratec.mobile.log.Log.e("doRequestCommon","ret="+ret+"msg ="+msg);
                // For EVENT_TRACK_URL failures neither the toast nor cancelDialog runs, so a
                // dialog opened by another request stays open; any other URL gets both.
                if(url.equals(BaseService.EVENT_TRACK_URL)){
                    // event tracking failures are not shown to the user
                }else{
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                    Lhwl_ControlCenter.getInstance().cancelDialog();
                }


            }
        });
    }



    /**
     * Sends the new name and password together with the existing uid under the action
     * "update_account".
     */
    public void doAccountUpgrade(final String username,final String pwd,String uid,final HttpRequestCallBack callBack) {
        final HttpParamsCommon base = new HttpParamsCommon();
        base.createCommonParams("update_account");

        base.addParam("uname", username);
        base.addParam("pwd" ,pwd);
        base.addParam("uid", uid);
        Lhwl_HttpUtils.getInstance().post().url(BaseService.BASE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }
                Lhwl_ControlCenter.getInstance().cancelDialog();
            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                Lhwl_ControlCenter.getInstance().cancelDialog();

            }
        });
    }

    /**
     * Signs and posts a request to PAY_STATUE, building every field by hand without
     * createCommonParams.
     */
    public void doChargePlatformFlag(final HttpRequestCallBack callBack){
        // Seconds, not milliseconds: 123456789 ms becomes 123456. The same value goes into both
        // the sign and the time field, so the two always agree.
        long time = System.currentTimeMillis() / 1000;

        // The sign input is the app id, then the seconds, then "3", joined with no separators;
        // with app id 100 and time 123456 it is 1001234563. The same "3" is sent as platform
        // below.
        String sign = Lhwl_BaseInfo.gAppId + time + "3";
        sign = MD5.getMD5String(sign);
        final HttpParamsCommon base = new HttpParamsCommon();
        base.addParam("do","pay");
        base.addParam("sign",sign);
        base.addParam("appid",Lhwl_BaseInfo.gAppId);
        base.addParam("platform","3");
        base.addParam("time",time + "");
        base.addParam("uname",Lhwl_UserInfo.getInstance().getUserName());
        // Agent and site ids are both read from the activity that UtilCom currently holds.
        base.addParam("agent_id",Lhwl_CommonFunctionUtils.getAgentId(UtilCom.getInfo().getActivity()));
        base.addParam("site_id",Lhwl_CommonFunctionUtils.getPlaceId(UtilCom.getInfo().getActivity()));
        // mExtraData must be set before this call; if it is null, this line throws before the
        // request is sent and the exception reaches the caller.
        base.addParam("level",Lhwl_Platform.getInstance().mExtraData.getRoleLevel()+"");

        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_STATUE).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }

            }

            @Override
            public void onFailure(int ret, String msg) {
                Lhwl_ControlCenter.getInstance().toastNewWork();
                // On failure the shared order status is set to GETORDER_END, the only write to it
                // in this class; on success it is left for the caller to change.
                Lhwl_Platform.GETORDER_STATU = Lhwl_Platform.GETORDER_END;
            }
        });
    }

    /**
     * Packs the server, role, order and product details plus three ext fields into one JSON string
     * for cp_data. A null payParams gives an empty string, and any Throwable while building also
     * falls back to an empty string.
     */
    public String getCp_Data(Lhwl_PayParams payParams){
        if(payParams == null){
            return "";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("serverID", payParams.getServerId());
            object.put("serverName", payParams.getServerName());
            object.put("roleID", payParams.getRoleId());
            object.put("roleName", payParams.getRoleName());
            object.put("roleLevel", payParams.getRoleLevel());
            object.put("cp_orderid", payParams.getCpOrderId());
            object.put("productID", payParams.getPruductId());
            object.put("ext1", payParams.getExt1());
            object.put("ext2", payParams.getExt2());
            object.put("ext3", payParams.getExt3());
            return  object.toString();
        }catch (Throwable e){
            e.printStackTrace();
        }
       return "";
    }

    /**
     * Collects device identifiers into a JSON string for device_data. Only JSONException is
     * caught, so other exceptions from the identifier getters reach doGetOrderId's caller.
     */
    public String getDevice_Data(Lhwl_PayParams payParams){
        try{
            String gAid = Lhwl_GooglePlayControl.getInstance().getGAid();
            String androidId = UtilCom.getAndroidID(UtilCom.getInfo().getActivity());
            JSONObject deviceObj = new JSONObject();
            // adjust_id is always sent as an empty string.
            deviceObj.put("adjust_id", "");
            deviceObj.put("appsflyer_id", Lhwl_AppsFlyerControl.getInstance().getTrack_appsflyerId());
            // Adding "" turns whatever getOnlyDevice returns into a string, so a null becomes the
            // text "null".
            deviceObj.put("mac",UtilCom.getOnlyDevice(UtilCom.getInfo().getActivity())+"");
            deviceObj.put("gps_adid", gAid);
            // The uuid field takes the value from BaseService.encryptUDID rather than a raw id.
            deviceObj.put("uuid", BaseService.encryptUDID());
            deviceObj.put("android_id",androidId);
            return deviceObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts an order request to PAY_GETORDER_URL. Both JSON strings are built before any field is
     * added, so if either builder falls back, an empty string is sent in its place.
     */
    public void doGetOrderId(Lhwl_PayParams payParams,final HttpRequestCallBack callBack){
        String cpData = getCp_Data(payParams);
        String deviceData = getDevice_Data(payParams);
        final HttpParamsCommon base = new HttpParamsCommon();
        base.addParam("lang", UtilCom.getSystemLang());
        // The name and uid are read from Lhwl_UserInfo at call time, so they reflect whoever is
        // logged in at that moment.
        base.addParam("username", Lhwl_UserInfo.getInstance().getUserName());
        base.addParam("uid",Lhwl_UserInfo.getInstance().getUid());
        base.addParam("appid",Lhwl_BaseInfo.gAppId);
        base.addParam("os","3");
        base.addParam("channelID","3");
        base.addParam("cp_data",cpData);
        base.addParam("device_data",deviceData);
        base.addParam("lang", UtilCom.getSystemLang());
        Lhwl_HttpUtils.getInstance().post().url(BaseService.PAY_GETORDER_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                if (data != null) {
                    callBack.httpRequestCallBackListener(data);
                }

            }

            @Override
            public void onFailure(int ret, String msg) {
                // Failure only toasts: no dialog is closed and, unlike doChargePlatformFlag, the
                // order status is not reset.
                Lhwl_ControlCenter.getInstance().toastNewWork();
            }
        });
    }


    /**
     * Fetches gift types at GIFT_CENTER for the current server and role. The whole body, request
     * included, sits in a try that catches every Throwable without handling it, so any exception
     * means no request and no callback.
     */
    public void doGiftCenter(final HttpRequestCallBack callBack){
        HttpParamsCommon base = new HttpParamsCommon();
        try {
            base.createCommonParams("typelist");
            // Asks for the first page of ten entries, so at most ten types come back per call.
            base.addParam("page","1");
            base.addParam("pagesize","10");
            base.addParam("appid",Lhwl_BaseInfo.gAppId);
            // If mExtraData is null, this line throws and the catch below ends the method with
            // nothing sent.
            base.addParam("serverid",Lhwl_Platform.getInstance().mExtraData.getServerId()+"");
            // When no user is logged in, uname is passed as null; whether the key is then sent
            // depends on how addParam treats a null value.
            if(Lhwl_UserInfo.getInstance().getUserName() != null){
                base.addParam("uname",Lhwl_UserInfo.getInstance().getUserName());
            }else{
                base.addParam("uname",null);
            }

            // A missing role id or role name is sent as an empty string instead of null.
            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null){
                base.addParam("role_id",Lhwl_Platform.getInstance().mExtraData.getRoleId());
            }else{
                base.addParam("role_id","");
            }
            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null){
                base.addParam("role_name",Lhwl_Platform.getInstance().mExtraData.getRoleName());
            }else{
               base.addParam("role_name","");
            }
            // Here os is "android", whereas doGetOrderId sends "3" for os.
            base.addParam("os","android");
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                    if (data != null) {
                        callBack.httpRequestCallBackListener(data);
                    }

                }

                @Override
                public void onFailure(int ret, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        }catch (Throwable e){

        }

    }

    /**
     * Requests the gift of type typeId from the same GIFT_CENTER URL under the action "get";
     * compared with doGiftCenter it drops the paging fields and adds lang.
     */
    public void dogetGiftItem(String typeId,final HttpRequestCallBack callBack){
        HttpParamsCommon base = new HttpParamsCommon();
        try {
            base.createCommonParams("get");
            base.addParam("type_id",typeId);
            base.addParam("appid",Lhwl_BaseInfo.gAppId);
            // As in doGiftCenter, a null mExtraData throws here and the silent catch sends
            // nothing.
            base.addParam("serverid",Lhwl_Platform.getInstance().mExtraData.getServerId()+"");
            if(Lhwl_UserInfo.getInstance().getUserName() != null){
                base.addParam("uname",Lhwl_UserInfo.getInstance().getUserName());
            }else{
                base.addParam("uname",null);
            }

            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null){
                base.addParam("role_id",Lhwl_Platform.getInstance().mExtraData.getRoleId());
            }else{
                base.addParam("role_id","");
            }
            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null){
                base.addParam("role_name",Lhwl_Platform.getInstance().mExtraData.getRoleName());
            }else{
                base.addParam("role_name","");
            }
            base.addParam("os","android");
            base.addParam("lang", UtilCom.getSystemLang());
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                    if (data != null) {
                        callBack.httpRequestCallBackListener(data);
                    }

                }

                @Override
                public void onFailure(int ret, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        }catch (Throwable e){

        }

    }

    /**
     * Fetches the first page of ten records under the action "recordlist"; the fields and failure
     * handling match doGiftCenter.
     */
    public void dogetGiftRecord(final HttpRequestCallBack callBack){
        HttpParamsCommon base = new HttpParamsCommon();
        try {
            base.createCommonParams("recordlist");
            base.addParam("appid",Lhwl_BaseInfo.gAppId);
            base.addParam("page","1");
            base.addParam("pagesize","10");
            // A null mExtraData throws here too, and the catch below absorbs it with no request
            // sent.
            base.addParam("serverid",Lhwl_Platform.getInstance().mExtraData.getServerId()+"");
            if(Lhwl_UserInfo.getInstance().getUserName() != null){
                base.addParam("uname",Lhwl_UserInfo.getInstance().getUserName());
            }else{
                base.addParam("uname",null);
            }

            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleId() != null){
                base.addParam("role_id",Lhwl_Platform.getInstance().mExtraData.getRoleId());
            }else{
                base.addParam("role_id","");
            }
            if(Lhwl_Platform.getInstance().mExtraData != null && Lhwl_Platform.getInstance().mExtraData.getRoleName() != null){
                base.addParam("role_name",Lhwl_Platform.getInstance().mExtraData.getRoleName());
            }else{
                base.addParam("role_name","");
            }
            base.addParam("os","android");
            Lhwl_HttpUtils.getInstance().post().url(BaseService.GIFT_CENTER).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                    if (data != null) {
                        callBack.httpRequestCallBackListener(data);
                    }

                }

                @Override
                public void onFailure(int ret, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                }
            });
        }catch (Throwable e){

        }

    }

    /**
     * Posts caller-built params to ISSUE_URL and closes the dialog on both outcomes; a Throwable
     * thrown while setting up the request is absorbed and the callback never runs.
     */
    public void doHelp(HttpParamsCommon base,final HttpRequestCallBack callBack){
        try {
            Lhwl_HttpUtils.getInstance().post().url(BaseService.ISSUE_URL).addMapParams(base.getParams()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String data, String externl, Lhwl_HttpRequest request) {
                    if (data != null) {
                        callBack.httpRequestCallBackListener(data);
                    }
                    Lhwl_ControlCenter.getInstance().cancelDialog();

                }

                @Override
                public void onFailure(int ret, String msg) {
                    Lhwl_ControlCenter.getInstance().toastNewWork();
                    Lhwl_ControlCenter.getInstance().cancelDialog();

                }
            });
        }catch (Throwable e){

        }

    }

    public void getHistoryAccount(){
    }


}
