package com.pribenia.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.activity.FfmpegActivity;
import com.pribenia.cast.utils.AnalyticsTrackers;
import com.pribenia.cast.utils.ChromecastApplication;
import com.pribenia.cast.utils.NotificationService;
import com.pribenia.cast.utils.metadata.search.MetaSearch;
import com.pribenia.cast.utils.metadata.search.SubtitleSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would: the application from the manifest, NotificationService created
 * and its binder handed to the application's bindService. Each test then starts what a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CastTestBase {

    protected ChromecastApplication app;
    protected NotificationService service;

    @Before
    public void bindNotificationService() {
        app = (ChromecastApplication) RuntimeEnvironment.getApplication();
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class);
        service = controller.get();
        // The application's bindService ran in its onCreate, before any test code: the binding it
        // is waiting for gets the service's binder, as the host hands it on.
        Object binding = ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "defaultServiceConnectionData");
        ReflectionHelpers.setField(binding, "componentNameForBindService", new ComponentName(app, NotificationService.class));
        ReflectionHelpers.setField(binding, "binderForBindService", service.onBind(null));
        controller.create();
        idle();
    }

    /**
     * The app's servers keep fixed ports and its singletons live on in this class loader: free
     * and reset them for the next test's application.
     */
    @After
    public void releaseApp() throws Exception {
        for (Object server : Arrays.asList(app.videoServer, app.downloadManager, app.audioFileServer,
                app.subtitleServer, app.smbServer)) {
            if (server != null) {
                ((ServerSocket) ReflectionHelpers.getField(server, "serverSocket")).close();
            }
        }
        service.onUnbind(null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ffmpeg")) {
                thread.join(10000);
            }
        }
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "instance", null);
        ReflectionHelpers.setStaticField(MetaSearch.class, "instance", null);
        ReflectionHelpers.setStaticField(SubtitleSearch.class, "instance", null);
        ((java.util.Set<?>) ReflectionHelpers.getStaticField(InAppBillingService.class, "owned")).clear();
    }

    /**
     * The phone's Wi-Fi address, which the app puts in the URLs it hands the receiver, is this
     * machine's loopback here.
     */
    protected void onLoopbackWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * A GET as a receiver sends it, with an optional Range header: the status and the body.
     */
    protected static byte[] fetch(String url, String range, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        assertEquals(url, expectedStatus, connection.getResponseCode());
        try (InputStream in = expectedStatus >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A receiver connected on the loopback Wi-Fi, as the casting jobs start.
     */
    protected void connectTheReceiver() throws Exception {
        onLoopbackWifi();
        VideoCastManager.getInstance().connect("Living room");
    }

    /**
     * A 12 s video with a sine tone, in the codecs given.
     */
    protected File video(String name, String... codecArgs) throws Exception {
        String[] args = new String[codecArgs.length + 8];
        System.arraycopy(new String[]{"-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=12",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=12"}, 0, args, 0, 8);
        System.arraycopy(codecArgs, 0, args, 8, codecArgs.length);
        File videos = new File(app.getCacheDir(), "videos");
        videos.mkdirs();
        return ffmpeg(new File(videos, name), args);
    }

    /**
     * FfmpegActivity started as a chosen video starts it, with the given flag extras.
     */
    protected ActivityController<FfmpegActivity> cast(File video, String... flags) {
        Intent intent = new Intent(app, FfmpegActivity.class);
        intent.putExtra("video_path", video.getAbsolutePath());
        intent.putExtra("video_duration", 12000L);
        for (String flag : flags) {
            intent.putExtra(flag, true);
        }
        return Robolectric.buildActivity(FfmpegActivity.class, intent).setup();
    }

    protected static MediaInfo waitForLoad(int seconds) throws Exception {
        waitFor("the receiver to load", seconds, () -> VideoCastManager.getInstance().getLoaded() != null);
        return VideoCastManager.getInstance().getLoaded();
    }

    /**
     * Turns the main looper until the condition holds, failing after the given seconds.
     */
    protected static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * Makes media with this machine's ffmpeg from lavfi sources.
     */
    protected static File ffmpeg(File out, String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        String[] full = Arrays.copyOf(command, command.length + 1);
        full[command.length] = out.getAbsolutePath();
        Process process = new ProcessBuilder(full).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed for " + out);
        }
        return out;
    }
}
