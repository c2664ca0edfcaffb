package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the launcher activity and follows each activity the app
 * starts, printing its class and text and saving a PNG, until the main screen shows.
 * Not named *Test, so `mvn test` runs it only when asked for with -Dtest=LaunchApp.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("server replacement on " + AppDriver.SERVER.baseUrl() + " app host " + com.elraro.xueshengzhuan.util.Constants.getUrl() + " sdk " + com.vellator.qmxssdklbr.constant.Constants.baseUrl);
        Activity current = app.launch();
        show(app, current, 0);
        int n = 1;
        long end = System.currentTimeMillis() + 60_000;
        while (!(current instanceof ActMain) && System.currentTimeMillis() < end) {
            app.pump(50);
            Intent next = app.nextStarted();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            current = app.start(next);
            show(app, current, n++);
            app.act(current);
        }
        app.pump(2000);
        show(app, current, n);
        System.out.println("server calls: " + AppDriver.SERVER.calls);
        AppDriver.SERVER.stop();
        if (!(current instanceof ActMain)) {
            throw new AssertionError("stopped at " + current.getClass().getName());
        }
    }

    private static void show(AppDriver app, Activity a, int n) {
        app.pump(300);
        System.out.println("== screen " + n + ": " + a.getClass().getName());
        System.out.println("   " + AppDriver.screenText(a));
        try {
            View decor = a.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            File f = new File(dir, n + "-" + a.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + f);
        } catch (Throwable t) {
            System.out.println("   (no screenshot: " + t + ")");
        }
    }
}
