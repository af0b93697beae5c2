/*
 * Static helpers used across the SDK: package version, name and icon, network and Wi-Fi address
 * queries, display size, manifest meta-data, dialog and directory cleanup, and exiting the app.
 * Several methods keep small text markers on disk. The device id goes into app-private storage,
 * while the Android ID and a comma-separated list of registered package names go to the root of
 * external storage. isAfregister reads those files to decide whether this package still counts as
 * new. getAgentId, getCorpsId and getCid each merge a value bundled in assets with a copy on
 * external storage; a usable asset value wins and is written back. Reads load a whole file into a
 * buffer sized by available().
 */
package com.valratec.mobile.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valratec.mobile.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Lhwl_CommonFunctionUtils {
    private static final String TAG = "Lhwl_CommonFunctionUtils";

    /**
     * 获取应用程序版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Still 0 here when the package lookup failed.
        return versionCode;
    }

    /**
     * 获得当前程序的版本号
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange.", e);
            // A failed lookup returns this fixed revision text rather than the empty default.
            version = "$Revision: df3d962eabe7 $";
        }
        return version;
    }

    /**
     * 判断是否有内存卡
     *
     */
    public static boolean isSDCardExist() {
        // True only for the exact MEDIA_MOUNTED state. Read-only mounts and every other state
        // return false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays empty when the lookup fails; otherwise it holds the label the launcher shows.
        String appName="";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appName=applicationInfo.loadLabel(context.getPackageManager()).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
    /**
     * 获取应用程序图标
     */
    public static Drawable getAppIcon(Context context) {
        // Returned as null when the package lookup fails.
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            icon = applicationInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return icon;
    }

    /**
     * 查看当前网络是否可用
     *
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean bRet = false;
        // Only the active network is checked, so having no active network gives false.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            bRet = activeNetInfo.isAvailable();
        }
        return bRet;

    }

    /**
     * 获取IP
     *
     */
    public static long getIPAdress(Context c) {
        WifiManager wifiManager = (WifiManager) c
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAdress = wifiInfo.getIpAddress();
        // getIpAddress gives 0 when there is no Wi-Fi address, and that is replaced by 1001, so
        // callers never get 0. The int is widened to long on return.
        if (ipAdress == 0) {
            ipAdress = 1001;
        }
        return ipAdress;

    }

    public static String getStringIPAdress(Context c) {
        long ipAdress = getIPAdress(c);
        return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
                + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

    public static long ip2int(String ipStr) {
        String parts[] = ipStr.split("\\.");
        return Long.valueOf(parts[0]) << 24 | Long.valueOf(parts[1]) << 16
                | Long.valueOf(parts[2]) << 8 | Long.valueOf(parts[3]);
    }

    /**
     * 安装APK文件
     */
    public static void install(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    //获取唯一标识
    public static String getImei(Context ctx) {
        // Returns the device id that setImei cached, or an empty string when the file is missing
        // or unreadable. It never queries the phone itself.
        String imei = "";
        // 应用私有存储路径
        String baseDir = ctx.getFilesDir().getAbsolutePath();
        String fileName = baseDir + "/oversAfImei.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                imei = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getImei error.");
            }
        }
        return imei;
    }
    public static void setImei(Context ctx) {
        // 应用私有存储路径
        String baseDir = ctx.getFilesDir().getAbsolutePath();
        String fileName = baseDir + "/oversAfImei.ini";
        File f = new File(fileName);
        boolean exist = f.exists();
        // Write-once: an existing file is kept as is, so the first id recorded stays for good.
        if (exist) {
            return;
        }
        // 获取平板唯一标识
        String deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null device id makes getBytes throw a NullPointerException. The general catch absorbs
        // it, and the file is then left empty or absent.
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
            fileOutputStream.write(deviceId.getBytes());
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAndroid(Context ctx) {
        // AndroidID是设备第一次启动时产生和存储的64bit的一个数，它和设备的出厂设置有关，除非刷机或者恢复出厂设置，否则它在设备的整个生命周期中是不变的。
        // 外部存储路径
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/oversAfAndroid.ini";
        File f = new File(fileName);
        boolean exist = f.exists();
        // Same write-once rule as setImei, but the file sits at the external storage root, outside
        // the app's own data directory.
        if (exist) {
            return;
        }
        // 获取AndroidID
        String deviceId = ""
                + Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Because the id was built by concatenation, a null ANDROID_ID is written as the text
        // "null".
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
            fileOutputStream.write(deviceId.getBytes());
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPackageName(Context ctx) {
        // 存储已经注册过的PackageName
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/oversPackageName.ini";
        File f = new File(fileName);
        boolean exist = f.exists();
        // The comma-separated package list to write back.
        String packageNames = "";
        if (exist) {
            // Reads the current list back through getPackageName. With list "a" and this package
            // "b", the file becomes "a,b".
            String strs = getPackageName();
            String[] words = strs.split(",");
            boolean listed = false;

            String strPN = ctx.getPackageName();
            for (int i = 0; i < words.length; i++) {
                if (strPN.equals(words[i])) {
                    listed = true;
                    break;
                }
            }
            // An already listed package leaves the list unchanged, so no duplicates are added.
            if (listed) {
                packageNames = strs;
            } else {
                packageNames = strs + "," + strPN;
            }
        } else {
            packageNames = ctx.getPackageName();
        }

        // The whole list is rewritten on every call, even when it has not changed.
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
            fileOutputStream.write(packageNames.getBytes());
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw contents of the shared package list file, or an empty string when it is missing or
     * unreadable. Callers split the result on commas.
     */
    public static String getPackageName() {
        // 获取已经注册过的PackageName
        String packageNameStr = "";
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/oversPackageName.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                packageNameStr = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getPackageName error.");
            }
        }

        return packageNameStr;
    }
    //获取AndroidID
    public static String getAndroidId(Context ctx) {
        // Only reads the file that setAndroid writes, and ctx is not used.
        String androidId = "";
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/oversAfAndroid.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                androidId = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAndroidId error.");
            }
        }
        return androidId;
    }

    //是否注册过
    public static boolean isAfregister(Context ctx) {
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/oversAfAndroid.ini";
        File androidIdFile = new File(fileName);
        // imei
        String baseDir1 = ctx.getFilesDir().getAbsolutePath();
        String fileName1 = baseDir1 + "/oversAfImei.ini";
        File imeiFile = new File(fileName1);
        // PackageName
        String baseDir2 = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName2 = baseDir2 + "/oversPackageName.ini";
        File packageListFile = new File(fileName2);
        // PackageName
        String strs = getPackageName();
        // An empty list splits into one empty word, and that word never equals a package name.
        String[] words = strs.split(",");
        String strPN = ctx.getPackageName();

        // With neither id marker present, the device counts as new whatever the package list
        // holds.
        if (!androidIdFile.exists() && !imeiFile.exists()) {
            return true;
        }
        // When the list file is missing, the method falls through to true below.
        if (packageListFile.exists()) {
            boolean listed = false;
            for (int i = 0; i < words.length; i++) {
                if (strPN.equals(words[i])) {
                    listed = true;
                    break;
                }
            }
            // Example: list "a,b" with package "b" returns false.
            return !listed;// 当前包名不在已记录列表中时返回true
        }
        return true;
    }
    /**
     * 获取AgentId
     *
     * @return
     */
    public static String getAgentId(Context ctx) {
        // Starts with the value stored on external storage, then reads the bundled asset of the
        // same name. Example: stored "A" with asset "B" returns "B" and rewrites the file to "B";
        // the same stored value with asset "10002" returns "A".
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = baseDir + "/valraTecConfig.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        String agentId = "";
        String resAgentId = "";
        // A missing or unreadable stored file leaves agentId empty, which is the result when the
        // asset gives nothing usable either.
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                agentId = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        AssetManager am = ctx.getAssets();
        try {
            InputStream input = am.open("valraTecConfig.ini");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            resAgentId = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }

        // Values are compared untrimmed, so an asset ending in a newline differs from "10002" and
        // is taken as it is. The write-back makes the asset value visible to later calls even
        // after the asset changes.
        if (!TextUtils.isEmpty(resAgentId) && !"10002".equals(resAgentId)) {
            agentId = resAgentId;
            try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                fileOutputStream.write(agentId.getBytes());
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return agentId;

    }

    /**
     * 获取CorpsId
     *
     * @return
     */
    public static String getCorpsId(Context ctx) {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = baseDir + "/valraTecCorps.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        // Returns an empty string when neither the stored file nor the asset provides a value.
        String corpsId = "";
        String resCorpsId = "";
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                corpsId = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        AssetManager am = ctx.getAssets();
        try {
            InputStream input = am.open("valraTecCorps.ini");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            resCorpsId = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }

        // Same override-and-persist rule as getAgentId, using the valraTecCorps files.
        if (!TextUtils.isEmpty(resCorpsId) && !"10002".equals(resCorpsId)) {
            corpsId = resCorpsId;
            try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                fileOutputStream.write(corpsId.getBytes());
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return corpsId;

    }

    /**
     * 获取CId
     *
     * @return
     */
    public static String getCid(Context ctx) {
        String baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String fileName = baseDir + "/valraTecCid.ini";
        File f = new File(fileName);
        FileInputStream in = null;
        String cId = "";
        String resCId = "";
        if (f.exists()) {
            try {
                in = new FileInputStream(f);
                byte[] tmp = new byte[in.available()];
                in.read(tmp);
                in.close();
                cId = new String(tmp, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        AssetManager am = ctx.getAssets();
        try {
            InputStream input = am.open("valraTecCid.ini");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            resCId = new String(buffer, "UTF-8");

        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }

        // Same merge as getAgentId, but the asset value that is skipped here is "10004".
        if (!TextUtils.isEmpty(resCId) && !"10004".equals(resCId)) {
            cId = resCId;
            try (FileOutputStream fileOutputStream = new FileOutputStream(f)) {
                fileOutputStream.write(cId.getBytes());
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return cId;

    }

    // 获取同服
    public static String getPlaceId(Context ctx) {
        String placeId = "";

        // Reads only the bundled asset and keeps no stored copy, so a missing asset gives an empty
        // string.
        AssetManager am = ctx.getAssets();
        try {
            InputStream input = am.open("valraTecPlace.ini");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            placeId = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getPlaceId error.");
        }

        return placeId;

    }
    /**
     * 获取手机分辨率
     *
     * @return
     */
    public static String getPhoneDisplay(Context c) {
        String width = "Unknown";
        String height = "Unknown";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels + "";
            height = dm.heightPixels + "";
            // Height comes first: a 1080 by 2340 portrait screen gives "2340*1080".
            return height + "*" + width;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the metrics gives the same "Unknown" text.
            return "Unknown";
        }
    }
    /**
     * 从meta-data中获取数据
     * */
    public static String getMetaData(Context cx, String name) {
        // Returns null for an empty name. It also returns null when the key is missing or has a
        // non-string value, because Bundle.getString then yields null, and when any exception
        // occurs. A found value is trimmed.
        if (TextUtils.isEmpty(name)) {
            Log.i(TAG, "getMetaData name is empty");
            return null;
        }
        try {
            PackageManager manager = cx.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info) {
                // When the manifest has no meta-data at all, metaData is null. The resulting
                // exception is caught below and the method returns null.
                String msg = info.metaData.getString(name);
                if (null != msg) {
                    return msg.trim();
                } else {
                    Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.", e);

        }
        return null;
    }

    public static void cancelDialog(Dialog dialog) {
        try {
            Log.i(TAG, "Lhwl_UserCenterDialog 99");
            // Dismisses only a dialog that is showing. Any Throwable from this is caught and only
            // logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                Log.i(TAG, "Lhwl_UserCenterDialog 100");
            }

        } catch (Throwable e) {
            Log.i(TAG, "Lhwl_UserCenterDialog 101");
        }
    }

    /**
     * 判断是否为模拟器
     */
    public static boolean isEmulator(Context context) {
        boolean emulator = false;
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Only null or this fixed zero-filled id counts as an emulator. Any other id, including an
        // empty one, gives false.
        if (imei == null || imei.equals("000000000000000")) {
            emulator = true;
        }
        return emulator;
    }

    /**
     * 删除文件夹及其目录下的文件
     *
     * @param folderPath 删除文件夹的路径
     */
    public static void deleteDir(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) return;

        // A path that is a plain file is left alone, since only directories are handled.
        if (file.isDirectory()) {
            if (file.listFiles().length == 0) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                int len = file.listFiles().length;
                for (int i = 0; i < len; i++) {
                    if (files[i].isDirectory()) {
                        deleteDir(files[i].getAbsolutePath());
                    }
                    // Subdirectories are emptied by recursion first, because File.delete removes a
                    // directory only when it is empty.
                    files[i].delete();
                }
                file.delete();
            }
        }
    }

    /**
     * 仅仅清除目录下所有文件
     *
     * @param folderPath 清除文件夹的路径
     */
    public static void deleteSubFile(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) return;

        // Empties the directory but keeps the directory itself. Each subdirectory is removed whole
        // through deleteDir.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
    }

    /**
     * 退出应用程序
     *
     * @param context
     */
    public static void exitApp(Context context) {
        // ECLAIR_MR1 is API 7, so on API 8 and above the user is sent to the home screen and then
        // the process ends with System.exit(0). Older versions call ActivityManager.restartPackage
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    /**
     * 判断程序是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Collects every installed package name and then checks membership. A null list from the
        // package manager leaves this list empty, so the result is false.
        List<String> pName = new ArrayList<String>();
        // 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                pName.add(pn);
            }
        }
        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

}
