/*
 * Starts the welcome activity through Robolectric's full lifecycle and lets the looper and server
 * run for three seconds. It then prints the screen's visible texts and the next activity it
 * started, if any. Finally it writes a PNG of the window's decor view, drawn under native
 * graphics.
 */
package com.mellatro.incomeapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see the README): brings up the replacement server, launches the launcher activity through
 * the real IncomeAppApplication, and shows what the first screen holds. Not a test; run it by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTest {

    @Test
    public void start() throws Exception {
        // The AppTest constructor has already started the shared server, so this only reads its
        // origin.
        System.out.println("Replacement server at " + server().origin());
        WelcomeScreenActivity activity = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // Gives the launch time to make its requests and get answers before the screen is read.
        settle(3000);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) System.out.println("  " + text);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("Next screen: " + next.getComponent().getClassName());
        View root = activity.getWindow().getDecorView();
        File png = new File("target/welcome-screen.png");
        try {
            // Each size is raised to at least 1 because createBitmap rejects a zero width or
            // height, which a view that has not been laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No picture: " + e);
        }
    }
}
