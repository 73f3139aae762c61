/*
 * Builds the launcher activity found through the package manager's launch intent, so the screen
 * under test follows the manifest rather than a fixed class. After waiting for the startup CSRF
 * value, it draws the window's decor view into a bitmap at the configured screen size, writes it
 * as a PNG and prints the activity, the server URL and the file path.
 */
package com.valrira.dheducation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valrira.dheducation.net.TokenStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the backend stand-in up, the app pointed at it, the launcher activity under
 * Robolectric, and a screenshot in target/start-screen.png. Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName with asSubclass gives the typed class the builder needs, and the launch
        // intent is passed so the activity sees the same intent the launcher would send.
        final Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waiting for the CSRF value lets the startup request finish before the screen is
        // captured.
        waitUntil(() -> TokenStore.getTokenStore().getRefreshTokenData().getCsrf_code_value() != null);
        View screen = activity.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height match the configured
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + " against " + server.baseUrl() + ", screenshot: " + out.getAbsolutePath());
    }
}
