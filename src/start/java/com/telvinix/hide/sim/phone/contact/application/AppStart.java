/*
 * Boots the application inside Robolectric and drives it like a text-mode user. start serves the
 * ad config file from a local HTTP server, registers ContactsStandIn as the contacts provider and
 * fills it from JSON, then run opens the launcher activity. Activities live on a stack of
 * ActivityControllers, and open and follow keep that stack in step with what the app starts and
 * finishes, while step and settle advance the main looper. After the splash screen, each loop
 * prints the top screen (views, menu, dialogs, new toasts) and hands one line of standard input to
 * command. command returns null when done, or a message that is printed instead of the screen.
 */
package com.telvinix.hide.sim.phone.contact.application;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.*;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.telvinix.hide.sim.phone.contact.application.passwordview.PassCodeView;
import com.telvinix.hide.sim.phone.contact.application.util.EUGeneralHelper;

import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import stubs.ConfigServer;
import stubs.ContactsStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (tools/start.sh): runs the app under Robolectric from the manifest's launcher intent,
 * as a user would, prints each screen it reaches, then follows commands read from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String HELP = "commands: tap <text> | tick <name> | type <hint>=<text> | keys <digits>"
            + " | search <query> | menu <title> | back | grant | deny | wait <seconds> | quit";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Activities the app has started, newest at the head; push and peek work on the head, so peek
     * is the screen on top.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * How many of the application's shown toasts are already printed, so that print reports each
     * toast once.
     */
    private int toastsSeen;
    /**
     * Marked volatile because the shutdown hook reads it from another thread; it is still false
     * only when the JVM exits before start's finally block runs, which the hook reports as the app
     * ending the process.
     */
    private volatile boolean ended;

    /** Runs the start through JUnit without JUnit's report lines. */
    public static void main(String[] args) {
        // JUnitCore runs the class under the Robolectric runner so the Android environment exists,
        // and it adds no listener, so only the traces of failures are printed.
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Path file = Path.of("stubs/ad_config.txt");
        HttpServer server;
        try { // on the port of the app's file_url setting; if that one is busy, on a free port
            // ConfigServer first tries the port written in EUGeneralHelper.file_url, so the app's
            // URL can stay as it is.
            server = ConfigServer.start(URI.create(EUGeneralHelper.file_url).getPort(), file);
        } catch (IOException busy) {
            server = ConfigServer.start(0, file);
            // When that port is taken, the server binds any free port and the static file_url is
            // rewritten to point at it, before any activity has started and read it.
            EUGeneralHelper.file_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_config.txt";
        }
        // Registering under ContactsContract.AUTHORITY sends the app's contact queries through the
        // content resolver to ContactsStandIn, which the next line fills from stubs/contacts.json.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        ContactsStandIn.seed(app.getContentResolver(), Files.readString(Path.of("stubs/contacts.json")));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) System.out.println("(app closed: the app ended the process)");
        }));
        try {
            run();
        } catch (Throwable e) {
            System.out.println("(app crashed: " + e + ")");
            e.printStackTrace(System.out);
        } finally {
            ended = true;
            server.stop(0);
        }
    }

    private void run() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print();
        boolean consent = false;
        for (int i = 0; i < 300 && !stack.isEmpty() && top().getClass().getSimpleName().equals("SplashActivity"); i++) {
            step(100);
            // The UMP consent form is noticed by the consent_status key it leaves in the
            // ump_consent preferences, and it is reported only once.
            if (!consent && app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).contains("consent_status")) {
                consent = true;
                System.out.println("  (consent form of the UMP stand-in shown, then dismissed)");
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // said holds the last command's outcome: null means the command went through, so the app
        // is settled and the screen is printed again; otherwise only the message is shown and no
        // time passes.
        for (String said = null; ; ) {
            if (said == null) settle();
            if (stack.isEmpty()) {
                System.out.println("(app closed)");
                return;
            }
            if (said == null) print();
            else System.out.println("  (" + said + ")");
            System.out.print(HELP + "\n> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                System.out.println();
                return;
            }
            // Without a console, the input is piped and no terminal shows it, so the line is
            // echoed to keep the transcript readable.
            if (System.console() == null) System.out.println(line); // echo piped commands
            said = line.isBlank() ? null : command(line.trim());
        }
    }

    // ---- the app's run: activities started and finished, time passing

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // The current top is paused and stopped before the new activity is set up, the order
        // Android uses when one activity covers another.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent));
        stack.peek().setup();
    }

    /** Runs the main looper for the given time, then follows activities; true if anything went on. */
    private boolean step(long millis) throws Exception {
        // The short real sleep gives background threads time to post their results before the
        // looper is checked.
        Thread.sleep(20);
        // Work counts as pending when the looper still has queued messages or an AsyncTask pool
        // thread is running; this is measured before idling, so idle time passing on its own does
        // not count.
        boolean busy = !looper.isIdle() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
        looper.idleFor(Duration.ofMillis(millis));
        return follow() || busy;
    }

    /** Lets the app run (background threads included) until it has been quiet for a while. */
    private void settle() throws Exception {
        // Quiet means six 100 ms steps in a row with nothing pending and no activity change, and
        // the cap of 300 steps limits the wait to 30 seconds of looper time.
        for (int i = 0, quiet = 0; quiet < 6 && i < 300 && !stack.isEmpty(); i++) quiet = step(100) ? 0 : quiet + 1;
    }

    private boolean follow() throws Exception {
        boolean moved = false;
        // Each intent started since the last call is drained from the shadow application; intents
        // for this package become new activities, and the others are only printed.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
            ComponentName c = i.getComponent();
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            if (c != null && c.getPackageName().equals(app.getPackageName())) open(i);
            else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) // that one shows in the header
                System.out.println("  intent to another app: " + describe(i) + (inner != null ? " of " + describe(inner) : ""));
        }
        ActivityController<? extends Activity> top = stack.peek();
        // Every finishing activity is removed, not only the top one; the top is paused and stopped
        // first because it was resumed, while the others were already stopped when they were
        // covered.
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                if (c == top) c.pause().stop();
                c.destroy();
                it.remove();
                moved = true;
            }
        }
        if (top != null && stack.peek() != top && !stack.isEmpty()) stack.peek().restart().resume();
        return moved;
    }

    private static String describe(Intent i) {
        String text = i.getStringExtra(Intent.EXTRA_TEXT);
        return i.getAction() + (i.getData() != null ? " " + i.getData() : "")
                + (text != null ? " text=\"" + text.replace("\n", " / ") + "\"" : "");
    }

    // ---- what the screen shows

    private Activity top() {
        return stack.peek().get();
    }

    /** The top activity's showing dialogs, the latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // Inserting at index 0 reverses the shown order and puts the newest dialog first,
            // which shown() and the back command rely on.
            if (d.isShowing() && c == top()) shown.add(0, d);
        }
        return shown;
    }

    private void print() {
        Activity a = top();
        ViewGroup content = a.findViewById(android.R.id.content);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // A note is added only when the content view is empty: a pending permission request is
        // named, and otherwise the empty screen is taken to be the splash screen.
        String note = content != null && content.getChildCount() > 0 ? "" : asked == null ? " (splash screen)"
                : " (asks for " + String.join(", ", asked.requestedPermissions).replace("android.permission.", "")
                + ": answer grant or deny)";
        System.out.println("== " + a.getClass().getSimpleName() + note + " ==");
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        texts.forEach(t -> System.out.println("  " + t));
        List<String> items = new ArrayList<>();
        menu(a).forEach(item -> items.add(String.valueOf(item.getTitle())));
        if (!items.isEmpty()) System.out.println("  menu: " + String.join(", ", items));
        for (Dialog d : dialogs()) {
            texts.clear();
            collect(d.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + String.join(" | ", texts));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
    }

    /** The texts a view shows, a list's rows one a line. */
    private static void collect(View v, List<String> out) {
        // isShown also checks every ancestor, so a hidden view is skipped together with all its
        // children.
        if (!v.isShown()) return;
        String t = v instanceof PassCodeView ? "PIN pad: keys 0-9, DEL" : v instanceof Spinner
                ? "{" + ((Spinner) v).getSelectedItem() + "} of: " + String.join(" / ", choices((Spinner) v)) : text(v);
        if (t != null) out.add(t);
        if (v instanceof PassCodeView || v instanceof Spinner) return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean list = g instanceof RecyclerView || g instanceof AdapterView;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each child of a RecyclerView or AdapterView collects into its own list, which is
                // printed as one "- " line with its texts joined by " | ".
                List<String> row = list ? new ArrayList<>() : out;
                collect(g.getChildAt(i), row);
                if (list && !row.isEmpty()) out.add("- " + String.join(" | ", row));
            }
        }
    }

    private static String text(View v) {
        CharSequence d = v.getContentDescription();
        if (v instanceof ImageView) return d != null && d.length() > 0 ? "(image: " + d + ")" : null;
        if (!(v instanceof TextView)) return null;
        String s = ((TextView) v).getText().toString().replace("\n", " / ").trim();
        // EditText and CheckBox both descend from TextView, and CheckBox also from Button, so
        // these checks must come before the generic Button case.
        if (v instanceof EditText) return "[" + ((EditText) v).getHint() + ": " + s + "]";
        if (v instanceof CheckBox) return ((((CheckBox) v).isChecked() ? "[x] " : "[ ] ") + s).trim();
        return s.isEmpty() ? null : v instanceof Button ? "[" + s + "]" : s;
    }

    /** The items the action bar shows of the options menu (AppCompat keeps that menu in its Toolbar). */
    private static List<MenuItem> menu(Activity a) {
        View bar = find(a.getWindow().getDecorView(), v -> v instanceof Toolbar);
        Menu menu = bar == null ? null : ((Toolbar) bar).getMenu();
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.add(menu.getItem(i));
        return items;
    }

    private static View find(View v, Predicate<View> p) {
        if (!v.isShown()) return null;
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /** A shown view that fits, looked for in the showing dialogs first. */
    private View shown(Predicate<View> p) {
        for (Dialog d : dialogs()) {
            View f = find(d.getWindow().getDecorView(), p);
            if (f != null) return f;
        }
        return find(top().getWindow().getDecorView(), p);
    }

    private View withText(String s) {
        // Matching ignores case and the spaces around the shown text, and it also compares the
        // content description, so an icon without text can be tapped by its description.
        return shown(v -> v instanceof TextView && s.equalsIgnoreCase(((TextView) v).getText().toString().trim())
                || v.getContentDescription() != null && s.equalsIgnoreCase(v.getContentDescription().toString()));
    }

    private static List<String> choices(Spinner s) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) all.add(String.valueOf(s.getItemAtPosition(i)));
        return all;
    }

    private static View parent(View v) {
        return v.getParent() instanceof View ? (View) v.getParent() : null;
    }

    private static String click(View v) {
        v.performClick();
        return null;
    }

    // ---- the commands; each returns null once done, or what stood in the way

    private String command(String line) throws Exception {
        // The verb is the text before the first space; arg is the rest, trimmed, and it is empty
        // when the line has no space.
        String verb = line.split(" ", 2)[0], arg = line.substring(verb.length()).trim();
        List<MenuItem> menu = menu(top());
        switch (verb) {
            case "tap":
                // Walking up from the matched view, the first list item or clickable ancestor
                // takes the tap, so a label inside a clickable row clicks the row.
                for (View v = withText(arg); v != null; v = parent(v)) {
                    if (v.getParent() instanceof AdapterView) { // a list item, such as an AlertDialog's
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int at = list.getPositionForView(v);
                        list.performItemClick(v, at, list.getItemIdAtPosition(at));
                        return null;
                    }
                    if (v.isClickable()) return click(v);
                }
                // Only when no view in that chain can take the tap does tap look for a spinner
                // offering arg as a choice, matched exactly and with case.
                View spinner = shown(v -> v instanceof Spinner && choices((Spinner) v).contains(arg)); // picks a choice
                if (spinner == null) return "nothing to tap shows \"" + arg + "\"";
                ((Spinner) spinner).setSelection(choices((Spinner) spinner).indexOf(arg));
                return null;
            case "tick":
                for (View v = withText(arg); v != null; v = parent(v)) {
                    // A row is recognised as a direct child of a RecyclerView, and its first shown
                    // check box is clicked, wherever the matched text sat in the row.
                    View box = v.getParent() instanceof RecyclerView ? find(v, b -> b instanceof CheckBox) : null;
                    if (box != null) return click(box);
                }
                return "no list row with a check box shows \"" + arg + "\"";
            case "type": {
                String[] kv = arg.split("=", 2);
                View field = shown(v -> v instanceof EditText && kv[0].trim().equalsIgnoreCase(String.valueOf(((EditText) v).getHint())));
                if (field == null || kv.length < 2) return "no field with the hint \"" + kv[0].trim() + "\" (type <hint>=<text>)";
                ((EditText) field).setText(kv[1]);
                return null;
            }
            case "keys": {
                View pad = shown(v -> v instanceof PassCodeView);
                if (pad == null) return "no PIN pad here";
                for (char k : arg.toCharArray()) {
                    View key = find(pad, v -> v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(k)));
                    if (key == null) return "no key " + k;
                    click(key);
                    looper.idle();
                }
                return null;
            }
            case "search":
            case "menu":
                for (MenuItem item : menu) {
                    // search works only where the shown menu has the R.id.menu_search item;
                    // expanding it first makes its SearchView active, and the query is then set
                    // without being submitted.
                    if (verb.equals("search") && item.getItemId() == R.id.menu_search) {
                        item.expandActionView();
                        ((SearchView) item.getActionView()).setQuery(arg, false);
                        return null;
                    }
                    if (verb.equals("menu") && arg.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                        top().onOptionsItemSelected(item);
                        return null;
                    }
                }
                return verb.equals("search") ? "no search shown here" : "no menu item \"" + arg + "\" shown";
            case "back":
                if (dialogs().isEmpty()) top().onBackPressed();
                else dialogs().get(0).onBackPressed();
                return null;
            case "grant":
            case "deny": {
                PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
                if (asked == null || top().isFinishing()) return "no permission request pending";
                // grant also records the permissions with the shadow application so that later
                // permission checks see them, while deny only fills the results.
                int[] results = new int[asked.requestedPermissions.length]; // 0: granted
                if (verb.equals("grant")) shadowOf(app).grantPermissions(asked.requestedPermissions);
                else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                return null;
            }
            case "wait":
                // Only non-negative decimal seconds are accepted; for example, 2.5 becomes 2500
                // ms, run as 25 steps of 100 ms that stop early once no activity is left.
                if (!arg.matches("\\d+(\\.\\d+)?")) return "wait <seconds>";
                for (long ms = (long) (Double.parseDouble(arg) * 1000); ms > 0 && !stack.isEmpty(); ms -= 100) step(Math.min(ms, 100));
                return null;
            default:
                return "unknown command";
        }
    }
}
