/*
 * Small static helpers: dp and pixel conversion, reading manifest meta-data, saving an activation
 * flag, throttling repeated clicks, screen size, and checking a WebView SSL certificate against an
 * expected SHA-256 digest given in hex. Each method works alone; only isFastDoubleClick keeps
 * state, in a static timestamp shared by all callers.
 */
package com.valratec.mobile.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.valratec.mobile.net.status.Lhwl_BaseInfo;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public class Util {
	private static final String TAG = "Util";
	private static long mLastClickTime;
	/**
	 * Smallest gap in milliseconds between two accepted clicks.
	 */
	private static final long mIntervalTime = 2000;// 2s  

	
	public static class DensityUtil {
	
		/**
		 * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives
		 * 4.5 + 0.5 = 5 px.
		 */
		public static int dip2px(Context context, float dpValue) {
			Resources res = context.getResources();
			return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
		}
	
		public static int px2dip(Context context, float pxValue) {
			Resources res = context.getResources();
			// Same rounding in reverse: 45 px at density 3.0 gives 15 + 0.5, truncated to 15 dp.
			return (int) (pxValue / res.getDisplayMetrics().density + 0.5f);
		}
	}

    public static int getIntFromMateData(Context context, String key) {
		PackageManager packageManager = context.getPackageManager();
		int value = 0;
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// A missing key gives 0 from Bundle.getInt; a missing metaData bundle throws inside
			// the try, which is swallowed, so 0 is returned then as well.
			value = applicationInfo.metaData.getInt(key);
		} catch (Exception e) {
		}
		Log.i(TAG, "str : " + value );
		return value;

    }

    public static String  getStringFromMateData(Context context, String key) {
    	Log.i(TAG, "key : " + key);
		PackageManager packageManager = context.getPackageManager();
		String str = null;
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				// Appending an empty string turns a missing key, or a value not stored as a
				// string, into the text "null"; null is returned only when there is no meta-data
				// bundle or the package is not found.
				str = bundle.getString(key)+"";
			}
		} catch (NameNotFoundException e) {
			 e.printStackTrace();
		}
		Log.i(TAG, "str : " + str );
		return str;
	}
	
	//保存激活当前角色标识到本地
	public static void setActivateFlag(String activate_flag, Context context){
		// The key ends with the current Lhwl_BaseInfo.gAppId, so each app id keeps its own flag in
		// activate_xml; commit writes synchronously.
		SharedPreferences setting = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
		Editor editor = setting.edit();
		editor.putString("oversflag"+Lhwl_BaseInfo.gAppId, activate_flag);
		editor.commit(); 
	}
    /**
     * 防止快速多次点击按钮  
     * @return
     */
	public static boolean isFastDoubleClick(Context context) {  
	        // mLastClickTime starts at 0, so the first call passes, and only accepted clicks move
	        // it. With clicks 0, 1500 and 2100 ms after the first, the 1500 ms click is rejected
	        // and the 2100 ms click is accepted, because both are measured from the first.
	        long time = System.currentTimeMillis();
	        if (time - mLastClickTime < mIntervalTime) {  
	        	return true;  
	        } else {
	        	mLastClickTime = time;  
	        	return false;  
	        }  
	}

    //获取宽高
    public static class GetScreenParams{
    	public static int getWidth(Context context){
    		// Width and height of the default display, in pixels.
    		return ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
    	}
    	public static int getHeight(Context context){
    		return ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight();
    	}
    }


	public static boolean isSSLCertOk(SslCertificate ssl,String certDigest) {
		// certDigest must be lowercase hex; if it cannot be parsed, the comparison below never
		// matches and false is returned.
		byte[] validCertDigest = hexToBytes(certDigest);
		// saveState stores the DER-encoded certificate under the x509-certificate key; without it
		// there is nothing to hash.
		Bundle bundle = SslCertificate.saveState(ssl);
    	if(bundle == null) {
    		return false;
    	}
    	byte[] bytes = bundle.getByteArray("x509-certificate");
    	if(bytes == null) {
    		return false;
    	}
    	try {
    		Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
    		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
    		// Hashes the whole DER encoding, so certDigest must be the SHA-256 fingerprint of the
    		// full certificate, 64 hex characters.
    		byte[] certificateDigest = messageDigest.digest(certificate.getEncoded());
    		if (Arrays.equals(certificateDigest, validCertDigest)) {
    			return true;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return false;
	}
	public static byte[] hexToBytes(String s) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}

		// Reads two characters per byte, high nibble first, and ignores an odd trailing character.
		// Only 0-9 and lowercase a-f are accepted: "0a1f" gives {0x0A, 0x1F}, while "0A" returns
		// null.
		int nChars = s.length() / 2;
		char[] hexes = s.toCharArray();	
		byte[] bytes = new byte[nChars];
		int i;
		for (i = 0; i < nChars; i++) {
			int hiNibble = 0, loNibble = 0, nibble;
			nibble = "0123456789abcdef".indexOf(hexes[i * 2]);
			if (nibble == -1) { 
				return null;
			}
			hiNibble = nibble << 4;
			nibble = "0123456789abcdef".indexOf(hexes[i * 2 + 1]);
			if (nibble == -1) { 
				return null;
			}
			loNibble = nibble;
			bytes[i] = (byte)(hiNibble | loNibble);
		}
		return bytes;
	}
}
