package com.garvenor.android.vlcremote_us;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The real player for the tests: VLC's web interface on loopback with two silent WAV files in its
 * playlist, run as user nobody (VLC refuses root), plus helpers to talk to it and to wait while
 * the main looper runs.
 */
public class VlcHost {
    public static final String PASSWORD = "vlcremote";
    public final int port;
    public final File media;
    private final List<String> command;
    private Process process;

    /**
     * Writes the media and starts VLC, then returns once status.json reports playing. A crashed
     * VLC is relaunched, and after 40 s it stops VLC and throws with VLC's log.
     */
    public VlcHost(int port) throws Exception {
        this.port = port;
        media = Files.createTempDirectory("vlcmedia").toFile();
        // The folder is opened to all users, so VLC running as nobody can reach the files.
        media.setReadable(true, false);
        media.setExecutable(true, false);
        // With --no-loop, the playlist ends after beta.wav instead of going back to alpha.wav.
        command = new ArrayList<>(List.of("runuser", "-u", "nobody", "--", "cvlc", "-I", "http",
                "--http-host", "127.0.0.1", "--http-port", String.valueOf(port), "--http-password", PASSWORD,
                "-A", "dummy", "-V", "dummy", "--no-loop"));
        for (String name : new String[]{"alpha.wav", "beta.wav"}) {
            File wav = new File(media, name);
            // Each file lasts 120 s, so the player stays on one item unless it is told to move.
            writeSilentWav(wav, 120);
            command.add(wav.getAbsolutePath());
        }
        process = launch();
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            if (!process.isAlive()) process = launch(); // VLC sometimes crashes as it starts
            try {
                // A refused or timed-out request only means VLC is not answering yet, so the loop
                // keeps trying.
                if (status("").contains("\"state\":\"playing\"")) return;
            } catch (IOException ignored) {
            }
            Thread.sleep(200);
        }
        stop();
        throw new IllegalStateException("VLC did not start on port " + port + ":\n" + Files.readString(new File(media, "vlc.log").toPath()));
    }

    private Process launch() throws IOException {
        // Each launch overwrites vlc.log, so the log in the startup error comes from the last
        // attempt.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(media, "vlc.log")).start();
    }

    public String address() {
        return "127.0.0.1:" + port;
    }

    public String computerJson(String name, String password) {
        return String.format("{\"name\":\"%s\",\"address\":\"%s\",\"password\":\"%s\",\"isv3\":true}", name, address(), password);
    }

    /** The player's status.json, with an optional command such as "?command=pl_pause". */
    public String status(String query) throws IOException {
        return request("/requests/status.json" + query);
    }

    /** The player's status.json parsed, empty when there is no answer. */
    public JSONObject statusJson() {
        try {
            return new JSONObject(status(""));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The file name of the playing item, or "" when there is none or no answer. */
    public String title() {
        JSONObject meta = statusJson().optJSONObject("information");
        meta = meta == null ? null : meta.optJSONObject("category");
        meta = meta == null ? null : meta.optJSONObject("meta");
        return meta == null ? "" : meta.optString("filename");
    }

    public String request(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address() + path).openConnection();
        // The web interface is sent Basic auth with an empty user name and the password.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((":" + PASSWORD).getBytes()));
        // With two-second timeouts, a dead player fails quickly with an IOException, and alive()
        // and the startup loop both rely on that.
        c.setConnectTimeout(2000);
        c.setReadTimeout(2000);
        try (var in = c.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    /** The playlist's JSON, empty when the player doesn't answer. */
    public String playlist() {
        try {
            return request("/requests/playlist.json");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This player, or a new one on the same port when it stopped answering: VLC itself sometimes
     * crashes (segfault) between tests.
     */
    public VlcHost alive() throws Exception {
        try {
            status("");
            return this;
        } catch (IOException dead) {
            stop();
            return new VlcHost(port);
        }
    }

    /** Puts one of the two media files back at the end of the playlist. */
    public void enqueue(String name) throws IOException {
        status("?command=in_enqueue&input=" + new File(media, name).toPath().toUri());
    }

    public void stop() throws Exception {
        // pkill finds VLC by the port in its command line, so it also reaches the cvlc that
        // runuser started, not only the launched process.
        new ProcessBuilder("pkill", "-f", "http-port " + port).start().waitFor();
        process.destroy();
        process.waitFor();
    }

    /** Each test gets its own main looper, so the app's request queues are made anew for it. */
    public static void freshQueues() throws Exception {
        // The field names must match the static fields in Utils.Volley, or getDeclaredField
        // throws.
        for (String name : new String[]{"mRequestQueue", "mScanningRequestQueue"}) {
            java.lang.reflect.Field queue = com.garvenor.android.vlcremote_us.Utils.Volley.class.getDeclaredField(name);
            queue.setAccessible(true);
            queue.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper runs after each check, so queued app work can make the condition come true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void writeSilentWav(File file, int seconds) throws IOException {
        // 16-bit mono at 8000 samples/s is 16000 bytes a second, so 120 s is 1,920,000 data bytes.
        int rate = 8000, bytes = rate * 2 * seconds;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write("RIFF".getBytes());
            // WAV fields are little-endian while RandomAccessFile writes big-endian, hence each
            // reverseBytes. The RIFF size counts the 36 header bytes after this field plus the
            // data.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.write("WAVEfmt ".getBytes());
            out.writeInt(Integer.reverseBytes(16));
            // Format 1 (PCM), then 1 channel.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            // Byte rate is the sample rate times the block align of 2 bytes, which is one 16-bit
            // channel.
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.write("data".getBytes());
            out.writeInt(Integer.reverseBytes(bytes));
            // Gives the file its full size: a 44-byte header plus the data.
            out.setLength(44 + bytes);
        }
        file.setReadable(true, false);
    }
}
