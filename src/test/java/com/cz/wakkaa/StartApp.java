/*
 * Launches the app from a launcher intent on HomeWebActivity, follows it to SplashActivity and
 * then QuickLoginActivity, and runs the main looper between screens until each is ready. Each
 * screen is captured by laying out its decor view at a fixed 720×1280 size, printing its visible
 * texts and drawing it into a PNG.
 */
package com.cz.wakkaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cz.wakkaa.ui.auth.QuickLoginActivity;
import com.cz.wakkaa.ui.home.HomeWebActivity;
import com.cz.wakkaa.ui.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app the way Android does, through its launcher
 * activity, with the stand-in server behind it, and shows each screen a new user reaches: its
 * visible texts printed, and a screenshot saved under target/screens. Not a test: surefire runs
 * it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // StandIn.start() runs before any activity is built, so the base-URL property and the
        // reset singletons are in place when the app starts.
        System.out.println("Stand-in server: " + StandIn.start().baseUrl());
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a launcher sends, so the activity sees
        // an ordinary cold start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.cz.wakkaa", HomeWebActivity.class.getName());
        HomeWebActivity home = Robolectric.buildActivity(HomeWebActivity.class, launcher).setup().visible().get();
        // startNext fails unless the activity HomeWebActivity started last is SplashActivity.
        SplashActivity splash = StandIn.startNext(home, SplashActivity.class);
        ImageView advert = splash.findViewById(com.cz.wakkaa.R.id.iv_ad);
        // Waits until the advert is shown with a drawable, or until the splash is already
        // finishing, so a splash that leaves before its advert loads does not wait out the 20 s
        // limit.
        StandIn.idleUntil(() -> advert.isShown() && advert.getDrawable() != null || splash.isFinishing());
        show(splash, "1-splash");
        // The next started activity is read only after the splash has finished.
        StandIn.idleUntil(splash::isFinishing);
        show(StandIn.startNext(splash, QuickLoginActivity.class), "2-quick-login");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720×1280 px is the 360×640 dp of the @Config qualifiers at xhdpi, which scales by 2, so
        // the decor view gets the configured screen size before it is read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown checks visibility up through the parents, so a hidden view is skipped together
        // with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed; buttons and edit fields are TextViews too, so their texts
        // appear as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, depth first, so texts print in the layout's child
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
