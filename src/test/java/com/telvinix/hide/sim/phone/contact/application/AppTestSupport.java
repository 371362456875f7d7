package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ConfigServer;
import stubs.ContactsStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the stand-ins set up as the start sets them up, and waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves the given ad-config line from the config-server stand-in and points file_url at it. */
    public static HttpServer serveConfig(String line) throws IOException {
        Path file = Files.createTempFile("ad_config", ".txt");
        Files.write(file, line.getBytes("UTF-8"));
        HttpServer server = ConfigServer.start(0, file);
        EUGeneralHelper.file_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config.txt";
        return server;
    }

    /** Registers a fresh contacts stand-in, seeded with a JSON list such as stubs/contacts.json. */
    public static void deviceContacts(String json) throws Exception {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        ContactsStandIn.seed(app().getContentResolver(), json);
    }

    /** Runs the main looper's tasks that are due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background threads and the main looper run until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The shown view whose text is the given text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
