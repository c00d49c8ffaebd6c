package com.ralvavio.jdd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.ralvavio.jdd.api.common.GlobalConfig;
import com.ralvavio.jdd.model.User;
import com.ralvavio.jdd.views.activity.main.MainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Shared by the tests: the stand-in server, waiting for its replies, following started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(8089, "stubs/server/stub-data.json").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(latestToast()));
    }

    /** The latest toast's text, also when it shows it in a view of its own (blankj's ToastUtils). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The latest dialog shown over the activity: a late reply to an earlier screen may show its own. */
    protected static AlertDialog latestDialog(Activity activity) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && ((ContextWrapper) shown.get(i).getContext()).getBaseContext() == activity) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Opens a tab and removes its fragment before the server answers: the late replies must not fail. */
    protected static void assertRepliesDroppedWhenRemoved(Supplier<MainActivity> open, String tag) {
        synchronized (server) { // the server answers JSON calls only while it holds this lock
            MainActivity main = open.get();
            main.getSupportFragmentManager().beginTransaction()
                    .remove(main.getSupportFragmentManager().findFragmentByTag(tag)).commitNow();
        }
        letLateRepliesArrive();
        assertNull(latestToast());
    }

    /** Runs the main looper for a second, for replies held back under the server's lock. */
    protected static void letLateRepliesArrive() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view that shows the text (title bar actions, rows, dialog buttons). */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The manifest's launcher, followed to the screen it opens as it closes. */
    protected static Activity launch() throws Exception {
        Activity launcher = build(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralvavio.jdd"));
        waitFor(() -> launcher.isFinishing() && shadowOf(launcher).peekNextStartedActivity() != null);
        return build(shadowOf(launcher).getNextStartedActivity());
    }

    private static Activity build(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** MainActivity on the home tab, built directly: the launcher's config request is skipped. */
    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs the app in as a user of the data file, as a successful login does. */
    protected static void logIn(String userId) {
        GlobalConfig.setUser(new Gson().fromJson(server.user(userId), User.class));
        GlobalConfig.setLogin(true);
    }

    /** The screen the activity started last, started in turn; fails when it is not of that class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " but started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
