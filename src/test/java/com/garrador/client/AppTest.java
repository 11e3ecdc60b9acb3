/*
 * Gives every Robolectric test one shared ApiServer, started in the static initialiser, along with
 * two helpers: one logs a phone in through the app's shared preferences, and the other pumps the
 * main looper until a condition holds. The server lives as long as the JVM and keeps its data
 * between tests, so each test uses its own phone number to keep its records apart.
 */
package com.garrador.client;

import android.content.Context;
import android.os.Looper;

import com.garrador.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server stand-in once, before the app reads its URL, and waits for requests. */
public abstract class AppTest {
    protected static final ApiServer server = startServer();

    private static ApiServer startServer() {
        try {
            ApiServer s = ApiServer.start(0);
            System.setProperty("garrador.api", s.baseUrl());
            return s;
        } catch (IOException e) {
            // Thrown from a static initialiser, this surfaces as ExceptionInInitializerError, so
            // no subclass test can run without the server.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: answers arrive from okhttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s. The condition is checked after each idle pass, before
        // the deadline, and fail throws an AssertionError once the time is up.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Registers the phone and stores its login as LoginActivity does after a login. */
    protected static String loggedIn(String phone, String inviterCode) {
        server.register(phone, "abc123", inviterCode);
        String token = server.tokenFor(phone);
        // commit writes synchronously, so an activity built right after this call already sees the
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("mPhone", phone).putString("token", token).putString("account", phone).commit();
        return token;
    }
}
