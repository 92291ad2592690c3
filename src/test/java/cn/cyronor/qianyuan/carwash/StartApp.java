package cn.cyronor.qianyuan.carwash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.cyronor.qianyuan.carwash.activity.splash.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the backend replacement, launches SplashActivity, runs the looper past
 * the 2 s splash, prints the screen that opened with its visible texts and saves its screenshot as
 * target/start.png. Not a test: surefire's default patterns leave it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        idleFor(2100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = open(next);
        idleFor(500);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(screen));
        View root = screen.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the screen must have been laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels; Robolectric's legacy mode leaves the
        // bitmap blank.
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; target must exist or FileOutputStream throws.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
