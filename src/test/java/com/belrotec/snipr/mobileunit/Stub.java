package com.belrotec.snipr.mobileunit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A stand-in of stubs/ that a test runs with node, and the lines that it prints. */
class Stub implements AutoCloseable {
    private final Process process;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    Stub(String script, Object... args) throws Exception {
        ArrayList<String> command = new ArrayList<>(Arrays.asList("node", "stubs/" + script));
        for (Object arg : args) {
            command.add(String.valueOf(arg));
        }
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
        }).start();
        await("listening on");
    }

    /** Waits for the stand-in to print a line that holds the text. */
    void await(String expected) throws InterruptedException {
        String line;
        do {
            line = lines.poll(20, TimeUnit.SECONDS);
            assertNotNull("the stand-in never printed " + expected, line);
        } while (!line.contains(expected));
    }

    /** Types a line into the stand-in. */
    void type(String line) throws IOException {
        OutputStream input = process.getOutputStream();
        input.write((line + "\n").getBytes());
        input.flush();
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor(); // frees its ports for the next test
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The settings that the app reads, as the tests give them. */
    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("IP_DETAILS", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
