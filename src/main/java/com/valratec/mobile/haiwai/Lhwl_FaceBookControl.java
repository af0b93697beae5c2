/*
 * Wraps Facebook login for the SDK. initFaceBook must run first, because it stores the activity,
 * creates the callback manager and registers the login callback the other methods depend on;
 * setFacebookCallBack then forwards activity results to that manager. A successful login, or
 * cached uid, token and business token, leads to autoLogin. autoLogin sends these values with the
 * device id to the server's third-party login and, on ret 1, fills the shared user info, starts
 * the float view and notifies the host listener. getGraphuser sits between login and autoLogin: it
 * fetches token_for_business from the Graph API and caches all three values, so a later
 * loginFacebook(true) can skip the Facebook dialog.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_HttpRequestCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.custom.CustProgressDialog;
import com.valratec.mobile.floatView.Lhwl_FloatView;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.ImageUtils;
import com.valratec.mobile.utils.UtilCom;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Lhwl_FaceBookControl {
	private static Lhwl_FaceBookControl mInstance;
	private String TAG = "Lhwl_FaceBookControl";
    private Activity mActivity;
	private CustProgressDialog mProgressdialog;
    /**
     * Set after the first login error, so only one retry with web-only login is made; initFaceBook
     * resets it.
     */
    boolean isfirstFail=false;

	/**
	 * The second null check inside the class lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static Lhwl_FaceBookControl getInstance() {
		if (mInstance == null) {
			synchronized (Lhwl_FaceBookControl.class) {
				if (mInstance == null) {
					mInstance = new Lhwl_FaceBookControl();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Static so that initCallbackManager can create one without an instance; the login callback is
	 * registered only on the manager built in initFaceBook.
	 */
	private static CallbackManager callbackManager;

	private Lhwl_FaceBookControl() {
	}
	
	public void initFaceBook(final Activity activity) {
        this.mActivity=activity;
        isfirstFail=false;
		Log.i(TAG, "init facebook");
		// Each call re-initialises the SDK, replaces the callback manager and registers a fresh
		// login callback on it.
		FacebookSdk.sdkInitialize(activity);
		callbackManager = CallbackManager.Factory.create();      
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					public void onError(FacebookException error) {
                        Log.e(TAG, "FacebookException , error : " + error.getMessage());
						// The first error switches to web-only login and retries once through
						// setBehavior; any later error before the next initFaceBook only shows the
						// connect-error toast.
						if(!isfirstFail){
							isfirstFail=true;
                            setBehavior();
                        }else {
                            String strError= UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_facebook_connect_error"));
                            ToastUtils.toastShow(UtilCom.getInfo().getActivity(), strError);
                        }
					}

					public void onCancel() {
						//点击的是取消按钮
						Log.i(TAG, "onCancel facebook login");
						// A cancel clears all WebView cookies and syncs the removal.
						CookieSyncManager.createInstance(activity);
						CookieManager cm = CookieManager.getInstance();
						cm.removeAllCookie();
						CookieSyncManager.getInstance().sync();
					}

					public void onSuccess(LoginResult loginResult) {
						// The Facebook flag and the login control type are set before the token
						// check, so they change even when the result lacks a user id or token; in
						// that case only an error is logged.
						Lhwl_Platform.getInstance().setFaceBook(true);
						Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_LOGIN;
						if (null != loginResult && null != loginResult.getAccessToken()
								&& null != loginResult.getAccessToken().getUserId()
								&& null != loginResult.getAccessToken().getToken()) {
							getGraphuser(loginResult);
						} else {
							android.util.Log.e(TAG, "null=loginResult||null!=loginResult.getAccessToken()||null!=loginResult.getAccessToken().getUserId()||null!=loginResult.getAccessToken().getToken()");
						}
					}

				});
	}
	
	/**
	 * Initialises the SDK only when needed and always returns a new manager, which replaces the
	 * shared one.
	 */
	public static CallbackManager initCallbackManager(Activity activity) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity);
		}
		return callbackManager = CallbackManager.Factory.create();
	}
	
	public void setFacebookCallBack(int requestCode, int resultCode,
									Intent data) {
		// Must be called from the host activity's onActivityResult; callbackManager stays null
		// until one of the init methods has run.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void loginFacebook(boolean autoLogin) {
		// With autoLogin, the cached Facebook values are used when all three are present; if any
		// one is empty, the permission dialog opens instead. Example: a stored uid and token with
		// an empty business token opens the dialog.
		if (autoLogin) {
			if (Lhwl_FloatView.getInstance() != null) {
				Lhwl_FloatView.getInstance().onDestroyFloatView();
			}
			Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_FACEBOOK;

			String oldFbId = ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_uid");
			String oldToken = ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_token");
			String busToken = ImageUtils.getStringKeyForValue(mActivity, "overssdk_facebook_tokenfbus");
			if (TextUtils.isEmpty(oldFbId) || TextUtils.isEmpty(oldToken) || TextUtils.isEmpty(busToken)) {
				LoginManager.getInstance().logInWithReadPermissions(
						mActivity, Arrays.asList("public_profile"));
			} else {
				autoLogin(oldFbId, oldToken, busToken);
			}
		} else {
			if (Lhwl_FloatView.getInstance() != null) {
				Lhwl_FloatView.getInstance().onDestroyFloatView();
			}
            // A manual login always logs out of Facebook first and then opens the public_profile
            // permission request.
            facebookLogout();
			Lhwl_Platform.CTRL_TYPE = Lhwl_Platform.CTRL_FACEBOOK;
			LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
		}
	}
	
	public void setBehavior() {
		// Web-only behaviour stays in effect for later logins too, because it is set on the shared
		// LoginManager.
		LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
		loginFacebook(false);
	}
	
	public void getGraphuser(final LoginResult loginResult) {
		// Asks only for token_for_business; the uid and access token come from the login result.
		GraphRequest request = GraphRequest.newMeRequest(
				loginResult.getAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					public void onCompleted(JSONObject jsonobject,
							GraphResponse response) {
						if (null != jsonobject) {
							android.util.Log.i(TAG, "jsonobject" + jsonobject);
                            String tokenForBusiness = jsonobject.optString("token_for_business");
                            android.util.Log.i(TAG, "fb email token_for_business" + "===>" + tokenForBusiness);
                            // Only a non-empty business token leads to caching and login; a null
                            // Graph object or an empty token ends the flow with nothing beyond
                            // logging.
                            if (!TextUtils.isEmpty(tokenForBusiness)) {
								// 缓存facebook登录信息并登录
								String uid = loginResult.getAccessToken().getUserId();
								String token = loginResult.getAccessToken().getToken();
								ImageUtils.setSharePreferences(mActivity, "overssdk_facebook_uid", uid);
								ImageUtils.setSharePreferences(mActivity, "overssdk_facebook_token", token);
								ImageUtils.setSharePreferences(mActivity, "overssdk_facebook_tokenfbus", tokenForBusiness);
								autoLogin(uid, token, tokenForBusiness);
							}
						}
					}

				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "token_for_business");
		request.setParameters(parameters);
		request.executeAsync();
	}
	
    
    
    /**
     * Only logs the friends response; nothing is stored or returned.
     */
    public void getAppFriends()
    {
        new GraphRequest(AccessToken.getCurrentAccessToken(),"/me/friends?fields=id,name,picture{url}",null,HttpMethod.GET,new GraphRequest.Callback()
      {
        @Override
        public void onCompleted(GraphResponse response){
          Log.i(TAG, "response="+response.toString());
      }
    }).executeAsync();
  }
  
	

    /**
     * Works like getAppFriends for the taggable friends edge and only logs the response.
     */
    public void getTaggable_friends() {
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/taggable_friends?fields=id,name,picture{url}", null, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
                Log.i(TAG, "response=" + response.toString());

            }

        }).executeAsync();
    }

	
	/**
	 * Uses the same checks and path as the login callback's onSuccess, but does not set the
	 * platform flags.
	 */
	public void updateUI(final LoginResult loginResult) {
		if (null != loginResult && null != loginResult.getAccessToken()
				&& null != loginResult.getAccessToken().getUserId()
				&& null != loginResult.getAccessToken().getToken()) {
			getGraphuser(loginResult);
		} else {
			android.util.Log.e(TAG, "null=loginResult||null!=loginResult.getAccessToken()||null!=loginResult.getAccessToken().getUserId()||null!=loginResult.getAccessToken().getToken()");
		}
	}

	public void autoLogin(String uid, String accessToken, String busToken) {
		// The server receives a JSON string holding openid, access_token, token_for_business and
		// the encrypted device id, with "2" passed as the second argument.
		String queryParam = getOversLoginParam(uid, accessToken, busToken, BaseService.encryptUDID());
		Lhwl_HttpRequestCenter.getInstance().doThirdLogin(queryParam, "2", new HttpRequestCallBack() {

			@Override
			public void httpRequestCallBackListener(String result) {
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(result);
					int ret = jsonobject.getInt("ret");
					// The only success is ret 1 with a non-empty username; an empty username or
					// any other ret shows a toast and leaves the user info untouched.
					if (ret == 1) {
						jsonobject = jsonobject.getJSONObject("data");
						if (TextUtils.isEmpty(jsonobject.getString("username"))) {
							String strError= UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_network_error"));
							ToastUtils.toastShow(UtilCom.getInfo().getCtx(),strError);
							return;
						}
						// sdkUserID fills both the uid and the third uid. A missing field throws
						// and ends in the network error toast, possibly after earlier fields have
						// already been set.
						Lhwl_UserInfo.getInstance().setUid(jsonobject.getString("sdkUserID"));
						Lhwl_UserInfo.getInstance().setUserName(jsonobject.getString("username"));
						Lhwl_UserInfo.getInstance().setToken(jsonobject.getString("token"));
						Lhwl_UserInfo.getInstance().setThirdUid(jsonobject.getString("sdkUserID"));
						Lhwl_UserInfo.getInstance().setType(jsonobject.getString("type"));
                        Lhwl_Platform.getInstance().setLoginType(UtilCom.getInfo().getActivity(),"3");
						// The float view starts on the UI thread of the activity from
						// initFaceBook. The listener, the login tip, the Lhwl_AppsFlyerControl
						// tracking and upAdjustInfo(2) follow in that order.
						startFloatViewService(mActivity);
						Lhwl_CallBack.getInstance().getCallBackListener().onLoginResult(Lhwl_UserInfo.getInstance());
						Lhwl_ControlCenter.getInstance().showLoginSuccessTip();

                        Lhwl_AppsFlyerControl.getInstance().onTrackLoginEvent(UtilCom.getInfo().getActivity());
                        Lhwl_ControlCenter.getInstance().upAdjustInfo(2);
					} else {
						ToastUtils.toastShow(UtilCom.getInfo().getCtx(),jsonobject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					String strError= UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_network_error"));
					ToastUtils.toastShow(UtilCom.getInfo().getCtx(),strError);
				}
			}
		});
	}

	private void startFloatViewService(final Activity context) {
		// Posts the float view start to the given activity's UI thread, whatever thread autoLogin
		// runs on.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Lhwl_FloatView.getInstance().startFloatView(context);
			}
		});
	}

	private String getOversLoginParam(String openId, String accessToken, String tokenFbus, String udid) {
		// Keys are fixed strings, and put with a null value leaves that key out of the JSON rather
		// than failing.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", openId);
			jsonObject.put("access_token", accessToken);
			jsonObject.put("token_for_business", tokenFbus);
			jsonObject.put("uuid", udid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	
	

	
	public void facebookLogout() {
		// Any Throwable from the logout is swallowed, so callers such as the account switch and
		// the manual login carry on regardless.
		try {
			LoginManager.getInstance().logOut();
		}
		catch (Throwable  ex) {
		}
	}
	
	
	/**
	 * Has no body, so calling it does nothing.
	 */
	public void loginFaceBookBtn(){
		
	}
}
