/*
 * Uses a notification list screen as the host for openWebURL and checks where the page goes. With
 * true, the in-app web view starts and loads the page. With false, an ACTION_VIEW intent for the
 * URL is started. With no active network, the error text appears and nothing starts. Each test
 * starts from a destroyed database.
 */
package com.mellatro.incomeapp.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.common.misc.WebViewActivity;
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C-6: open a web page in the app's web view or outside the app, after the connectivity check. */
public class WebPageTest extends AppTest {

    private static final String PAGE = "https://insurer.example/help";

    @Before
    public void freshDatabase() {
        IncomeInsuranceDatabase.Companion.destroyDatabase();
    }

    private static NotificationListActivity screen() {
        return Robolectric.buildActivity(NotificationListActivity.class).setup().get();
    }

    @Test
    public void pageOpensInTheAppWebView() {
        NotificationListActivity screen = screen();
        screen.openWebURL(PAGE, true);
        // A one-slot array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The start is waited for rather than read at once, because openWebURL does not start the
        // screen before it returns.
        waitFor("the web view started", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // Building the web view from that same intent shows that the URL reaches the WebView
        // itself, not only the intent extra.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next[0]).setup().get();
        assertEquals(PAGE, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void pageOpensOutsideTheApp() {
        NotificationListActivity screen = screen();
        screen.openWebURL(PAGE, false);
        Intent[] next = new Intent[1];
        waitFor("the browser started", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        // The page travels as the intent's data URI, not as an extra.
        assertEquals(PAGE, next[0].getDataString());
    }

    @Test
    public void offlineShowsTheNetworkError() {
        NotificationListActivity screen = screen();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.openWebURL(PAGE, true);
        String error = "No internet connection. Please check your network and try again.";
        waitFor("the network error", () -> texts(screen).contains(error));
        // With the error shown, no screen was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
