package com.qualerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualerio.sdk.account.Sdk;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.utils.UtilCom;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in platform server (stubs/server) and the app the way Android does: the
 * manifest's application, then AppActivity through create, start and resume, its permission
 * request granted, until the server has answered init. Robolectric keeps the app's static state
 * between tests, as one process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The server is started with this port and app key, and the app is expected to use the same
     * ones.
     */
    static final int PORT = 18631;
    static final String APP_KEY = "f38437fb4458933a";
    private static final File SERVER_LOG = new File("target/server.log");
    private static Process server;
    /**
     * The arguments the running server was started with, used to tell when a restart is needed.
     */
    private static List<String> serverArgs;

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private ShadowActivity.PermissionsRequest answered;
    private final Map<Integer, Integer> luaSeen = new HashMap<>();

    /** (Re)starts the server when it is not running with these extra arguments. */
    protected static void server(String... extra) throws Exception {
        List<String> args = Arrays.asList(extra);
        // A running server with the same arguments is reused across tests.
        if (server != null && server.isAlive() && args.equals(serverArgs)) {
            return;
        }
        if (server != null) {
            server.destroy();
            // Waits until the old process has ended, so the port is free for the new one.
            server.waitFor();
        }
        // Launches the server source file with the same java binary as this JVM, or with java from
        // the PATH.
        List<String> cmd = new ArrayList<>(Arrays.asList(ProcessHandle.current().info().command().orElse("java"),
                "stubs/server/PlatformServer.java", "--port", "" + PORT, "--appkey", APP_KEY));
        cmd.addAll(args);
        SERVER_LOG.getParentFile().mkdirs();
        server = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(SERVER_LOG)).start();
        serverArgs = args;
        // Ends the server when the test JVM exits; every start adds one more hook.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms intervals (about 30 s) until the port accepts a
        // connection.
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", PORT)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the stand-in server did not start");
    }

    @Before
    public void startApp() throws Exception {
        server();
        // A new start of the app counts its auto-logins from 0, as a new process does.
        Lhwl_Platform.getInstance().iAutoLogincount = 0;
        start();
        // The start is only complete once the server has answered init.
        waitFor("init answered by the server", () -> Lhwl_Platform.getInstance().isAPPinit);
    }

    @After
    public void stopApp() {
        // Skipped when the test has already destroyed the activity itself.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Creates AppActivity and grants what it asks for. */
    protected void start() {
        controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        activity = controller.get();
        answerPermissions(true);
    }

    protected void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing was asked, or this request was already answered; each request is answered only
        // once.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Also granted in the application, so later checkSelfPermission calls agree with the
            // answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Android clears the pending request before it hands the answer over.
        ReflectionHelpers.setField(Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // A limit of 20 s of real time.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for: " + what, System.nanoTime() < end);
            // idleFor moves the looper clock so delayed posts run, and the sleep gives background
            // threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last step posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the SDK's fast-click guards (real time, up to 2 s) take the next tap. */
    protected void later() throws InterruptedException {
        // 2100 ms is just over the longest fast-click guard of 2000 ms.
        Thread.sleep(2100);
    }

    /** Sdk.login as Lua calls it; the SDK's own permission, asked at the first login, is granted. */
    protected void sdkLogin() throws InterruptedException {
        later();
        Sdk.login();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first login asks for the permission; later logins leave the last request as the
        // one already answered.
        if (shadowOf(activity).getLastRequestedPermission() != answered) {
            later();
            answerPermissions(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Registers a new account on the login screen; Lua's login function (11) gets it. */
    protected String loginNewAccount() throws Exception {
        Sdk.registerLuaFunc(11, 12, 13, 14);
        sdkLogin();
        tap(screen("twLoginDialog"), "tw_login_register_btn");
        Fragment register = screen("register");
        // A name of up to 8 digits taken from the clock, so runs against the same server do not
        // clash.
        String name = "u" + System.nanoTime() % 100000000;
        type(register, "tw_reg_account_et", name);
        type(register, "tw_reg_password_et", "secret1");
        tap(register, "tw_reg_btn");
        assertTrue(nextLua(11).contains("\"status\":0"));
        return name;
    }

    /** What the Lua function with this id got next (after what this test already read). */
    protected String nextLua(int id) {
        Pattern p = Pattern.compile("callLuaFunctionWithString " + id + " (.*)");
        List<String> calls = new ArrayList<>();
        // seen is how many calls of this id were already returned; the wait is for one more.
        int seen = luaSeen.getOrDefault(id, 0);
        waitFor("a call of Lua function " + id, () -> {
            calls.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
                Matcher m = p.matcher(item.msg);
                if (m.matches()) {
                    calls.add(m.group(1));
                }
            }
            return calls.size() > seen;
        });
        luaSeen.put(id, calls.size());
        // Returns the latest call, which is the next one only when a single call came in
        // meanwhile.
        return calls.get(calls.size() - 1);
    }

    /** What the stand-in server logged: a line per request with its answer. */
    protected static String serverLog() {
        try {
            return Files.readString(SERVER_LOG.toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last code the server sent to this address (its log stands in for mail and SMS). */
    protected static String sentCode(String address) {
        // The last match wins, so a resent code replaces an earlier one; null when no code was
        // sent.
        Matcher m = Pattern.compile("CODE \\S+ " + Pattern.quote(address) + " (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen(String tag) {
        // Idles first, so pending fragment transactions are committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected View view(Fragment screen, String idName) {
        // Ids are found by name at run time, as the SDK itself does.
        return screen.getView().findViewById(UtilCom.getIdByName(activity, "id", idName));
    }

    protected void type(Fragment screen, String idName, String text) {
        ((TextView) view(screen, idName)).setText(text);
    }

    protected void tap(Fragment screen, String idName) {
        view(screen, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
