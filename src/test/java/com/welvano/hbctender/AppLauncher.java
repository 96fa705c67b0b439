/*
 * Runs as a single Robolectric test that drives the app from start to finish against the local
 * server replacement. Steps run in order: the server and its stored address come first, the login
 * screen is filled and submitted, and the intent it starts builds the main screen. Each capture
 * flushes the looper, draws the decor view into a bitmap and writes it as a PNG.
 */
package com.welvano.hbctender;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welvano.hbctender.activities.LoginActivity;
import com.welvano.hbctender.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.TenderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server replacement, opens the login screen in Robolectric, logs in as a
 * seeded user and saves the login and main screens as target/login.png and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws IOException {
        // Must come before any screen is built, so the stored address is already in place.
        TenderServer server = TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mEdtUserName)).setText("chutri");
        ((EditText) login.findViewById(R.id.mEdtPassword)).setText("Chutri@123");
        save(login, "target/login.png");
        login.findViewById(R.id.mBtnLogin).performClick();
        // The login screen finishes itself after a successful login; waiting for that lets the
        // background task post its result.
        TestSupport.waitFor(login::isFinishing);

        // Builds the main screen from the very intent login started, so it gets the extras login
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Checks both the view and a non-empty adapter, so the capture shows loaded rows, not an
        // empty list.
        TestSupport.waitFor(() -> main.findViewById(R.id.mRcListData) != null
                && ((RecyclerView) main.findViewById(R.id.mRcListData)).getAdapter().getItemCount() > 0);
        save(main, "target/main.png");
        // Stops the server only after the started tasks settle.
        TestSupport.stop(server);
    }

    private static void save(Activity activity, String path) throws IOException {
        // With a condition that is always true, waitFor still idles the main looper once, so
        // pending layout and posted work run before drawing.
        TestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // The config's 360 by 640 dp at xhdpi (2x) is 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
