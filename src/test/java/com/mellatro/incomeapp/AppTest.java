package com.mellatro.incomeapp;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement server, which the setting `incomeapp.server` points it at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Server shared;

    protected static synchronized Server server() {
        if (shared == null) {
            shared = Server.start(0);
            System.setProperty("incomeapp.server", shared.origin());
        }
        return shared;
    }

    protected AppTest() {
        server();
    }

    /**
     * The app keeps its Room database in a static; each test's application starts with a new one. The old one stays
     * open for answers to the previous test's requests that Volley still delivers.
     */
    @After
    public void dropAppDatabase() {
        IncomeInsuranceDatabase.Companion.destroyDatabase();
    }

    /** Lets the main looper run, while Volley's threads talk to the server, until {@code done} holds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                Thread.getAllStackTraces().forEach((t, st) -> {
                    System.err.println("DUMP " + t.getName() + " " + t.getState());
                    for (StackTraceElement e : st) System.err.println("DUMP    at " + e);
                });
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Lets the main looper and the server run for {@code ms}. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under {@code view}, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
