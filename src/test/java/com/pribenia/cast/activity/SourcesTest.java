/*
 * Tests how cast sources reach the receiver, using a real samba server on loopback. A class-wide
 * setup starts smbd on a free port with a read-only guest share. Before each test the receiver is
 * connected, and play then launches FfmpegActivity with a path and an optional MIME type. HTTP and
 * HTTPS paths are expected to load by their own URL. Paths under /smb/ are expected to be read
 * from the share and served again by the app over local HTTP. The share directory and port are
 * static so tests can drop files into the share and build matching /smb/ paths.
 */
package com.pribenia.cast.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.pribenia.cast.CastTestBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

public class SourcesTest extends CastTestBase {

    /**
     * Directory published as the share; tests copy media into it before playing.
     */
    static File share;
    /**
     * Port smbd listens on, picked once for the whole class.
     */
    static int smbPort;
    /**
     * The running smbd, kept so stopSamba can signal its process group.
     */
    static Process smbd;

    /**
     * This machine's samba serves a guest share over SMB1, which jcifs 1.3.17 speaks, on a port
     * picked here. It runs in a session of its own, as it signals its whole group when it stops.
     */
    @BeforeClass
    public static void startSamba() throws Exception {
        File root = Files.createTempDirectory("smb").toFile();
        share = new File(root, "share");
        File state = new File(root, "state");
        share.mkdirs();
        state.mkdirs();
        // ownerOnly false lets the guest user traverse root and list share, while the state
        // directory keeps its default owner-only rights.
        for (File guestReadable : new File[]{root, share}) {
            guestReadable.setReadable(true, false);
            guestReadable.setExecutable(true, false);
        }
        // Binding port 0 makes the OS choose a free port; the socket is closed at once so smbd can
        // bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            smbPort = free.getLocalPort();
        }
        String s = state.getAbsolutePath();
        File conf = new File(root, "smb.conf");
        // Every samba state, lock, cache and private path points into the temp state directory, so
        // the server writes only there; it listens on loopback only, maps unknown users to guest
        // and has printing and NetBIOS off.
        Files.write(conf.toPath(), ("[global]\nserver min protocol = NT1\nsmb ports = " + smbPort
                + "\nbind interfaces only = yes\ninterfaces = lo\nmap to guest = Bad User\ndisable netbios = yes\n"
                + "load printers = no\nprintcap name = /dev/null\nntlm auth = ntlmv1-permitted\n"
                + "pid directory = " + s + "\nlock directory = " + s + "\nstate directory = " + s
                + "\ncache directory = " + s + "\nprivate dir = " + s + "\nncalrpc dir = " + s
                + "\nlog file = " + s + "/log\n[share]\npath = " + share.getAbsolutePath()
                + "\nguest ok = yes\nread only = yes\n").getBytes());
        // Standard error is merged into standard output, and both go to the file out in the state
        // directory, the first place to look when startup fails.
        smbd = new ProcessBuilder("setsid", "smbd", "--foreground", "--no-process-group", "-s", conf.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(s, "out")).start();
        // Polls every 100 ms for up to 20 seconds until a TCP connect succeeds; the assertion
        // fails the class as soon as the deadline passes or smbd exits.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", smbPort)) {
                return;
            } catch (Exception e) {
                assertTrue("smbd started", System.currentTimeMillis() < deadline && smbd.isAlive());
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopSamba() throws Exception {
        // Because setsid makes smbd lead its own process group, the negative pid after -- sends
        // TERM to the whole group, and waitFor then reaps the main process.
        new ProcessBuilder("kill", "-TERM", "--", "-" + smbd.pid()).start().waitFor();
        smbd.waitFor();
    }

    @Before
    public void connect() throws Exception {
        connectTheReceiver();
    }

    /**
     * The duration extra is fixed at 12000 ms and the mimeType extra is omitted when null; setup
     * runs the activity through create, start and resume, so its source handling happens inside
     * this call.
     */
    private FfmpegActivity play(String path, String mimeType) {
        Intent intent = new Intent(app, FfmpegActivity.class).putExtra("video_path", path).putExtra("video_duration", 12000L);
        if (mimeType != null) {
            intent.putExtra("mimeType", mimeType);
        }
        return Robolectric.buildActivity(FfmpegActivity.class, intent).setup().get();
    }

    @Test
    public void httpVideoIsLoadedByItsOwnUrl() {
        FfmpegActivity activity = play("http://media.test/movie.mkv", "video/x-matroska");
        MediaInfo media = VideoCastManager.getInstance().getLoaded();
        assertEquals("http://media.test/movie.mkv", media.getContentId());
        assertEquals("video/x-matroska", media.getContentType());
        assertTrue(activity.isFinishing());
        // A plain HTTP source is expected to leave the app without a download manager.
        assertNull(app.downloadManager);

        // With no mimeType extra the load falls back to video/mp4.
        play("https://media.test/clip", null);
        assertEquals("https://media.test/clip", VideoCastManager.getInstance().getLoaded().getContentId());
        assertEquals("video/mp4", VideoCastManager.getInstance().getLoaded().getContentType());
    }

    @Test
    public void smbVideoIsReadWithJcifsAndServedByTheApp() throws Exception {
        File mp4 = video("smb.mp4", "-c:v", "libx264", "-c:a", "aac");
        Files.copy(mp4.toPath(), new File(share, "clip.mp4").toPath());
        // SMB paths take the form /smb/host:port/share/file.
        play("/smb/127.0.0.1:" + smbPort + "/share/clip.mp4", null);
        MediaInfo media = waitForLoad(30);

        assertEquals("http://127.0.0.1:1235", media.getContentId());
        assertEquals("video/mp4", media.getContentType());
        assertEquals("clip.mp4", media.getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
        byte[] whole = Files.readAllBytes(mp4.toPath());
        // A plain GET must return every byte with status 200; Range bytes=1000-1499 must return
        // the 500 bytes from offset 1000 with 206.
        assertArrayEquals(whole, fetch("http://127.0.0.1:1235/", null, 200));
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, 1500), fetch("http://127.0.0.1:1235/", "bytes=1000-1499", 206));
    }

    @Test
    public void missingSmbFileClosesTheActivity() throws Exception {
        FfmpegActivity activity = play("/smb/127.0.0.1:" + smbPort + "/share/missing.mp4", null);
        // The failure on the missing file arrives asynchronously, so the test waits up to 30
        // seconds for the activity to finish before checking that nothing was loaded and no SMB
        // server is kept.
        waitFor("the activity to close", 30, activity::isFinishing);
        assertNull(VideoCastManager.getInstance().getLoaded());
        assertNull(app.smbServer);
    }
}
