package com.telvinix.hide.sim.phone.contact.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.appizona.yehiahd.fastsave.FastSave;
import com.telvinix.hide.sim.phone.contact.application.Adapters.ContactHideList;
import com.telvinix.hide.sim.phone.contact.application.Modules.Contactmodel;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;
import com.telvinix.hide.sim.phone.contact.application.util.MyPref;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;

import static com.telvinix.hide.sim.phone.contact.application.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Small steps the tests of branch tests1 share. */
final class Kit {

    private Kit() {
    }

    static MyPref pref() {
        return new MyPref(app());
    }

    static boolean fast(String key) {
        return FastSave.getInstance().getBoolean(key, false);
    }

    /** Points the config read at a closed port, so screens keep what a test stored. */
    static void noConfig() {
        EUGeneralHelper.file_url = "http://127.0.0.1:1/none";
    }

    /**
     * Builds the screen and waits for its loading dialog (ContactListActivity) to close;
     * DetailsActivity is given a secured contact to show (flag 1, pos 0).
     */
    static <T extends Activity> T screen(Class<T> screen) throws InterruptedException {
        Contactmodel ann = new Contactmodel();
        ann.setMname("Ann Lee");
        ann.setAllnumber("{\"phones\":[\"1\"]}");
        ann.setEmailid("{\"emailid\":[]}");
        ContactHideList.hiddenContacts = new ArrayList<>(Collections.singletonList(ann));
        Intent intent = new Intent(app(), screen).putExtra("flag", 1);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        }));
        return a;
    }

    /** Asserts that the next started intent opens the screen; returns the intent. */
    static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Asserts the next started screen and builds it from that intent. */
    static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Taps the PIN pad keys of the screen, one per character; x is DEL. */
    static void press(Activity screen, String keys) {
        for (char c : keys.toCharArray()) {
            withText(screen.getWindow().getDecorView(), c == 'x' ? "DEL" : "" + c).performClick();
        }
    }

    /** Runs r with System.exit turned into an exception; returns the exit status, or -1. */
    static int exitStatus(Runnable r) {
        int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException expected) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }
}
