/*
 * Follows the launcher's path under Robolectric and reports on the front page instead of
 * asserting. It prints the screen's class name, the title, each car row's values and the banner
 * title. Then it draws the window's decor view into a PNG file. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.solvezo.weizhangchaxun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android's launcher does, under Robolectric: the MAIN/LAUNCHER activity
 * of the manifest, then the front page the splash hands over to. Prints what the front page shows
 * and writes target/front-page.png. Not a test: run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent next = TestHost.launch();
        // The front page class comes from the intent that the launch returned, so whatever target
        // it names is started; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> frontClass = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity front = Robolectric.buildActivity(frontClass, next).setup().get();
        // Let the data loads and the banner pictures come back from the network.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = front.getWindow().getDecorView();
        System.out.println("Screen: " + front.getClass().getSimpleName());
        System.out.println("Title: " + text(root, R.id.title_bar_text));
        ListView cars = (ListView) root.findViewById(R.id.carListView);
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            View row = cars.getAdapter().getView(i, null, cars);
            System.out.println("Car: " + text(row, R.id.rowPlateTextView)
                    + "  points " + text(row, R.id.firstValueText)
                    + "  fines " + text(row, R.id.secondValueText)
                    + "  violations " + text(row, R.id.thirdValueText)
                    + "  updated " + text(row, R.id.sequenceTextView));
        }
        View banner = root.findViewById(R.id.viewPager);
        TextView bannerTitle = (TextView) banner.findViewById(R.id.infomation_title);
        // Prints an empty banner title when the pager holds no such view yet.
        System.out.println("Banner: " + (bannerTitle == null ? "" : bannerTitle.getText()));

        // The bitmap takes the decor view's laid-out size, and the file goes under target relative
        // to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/front-page.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static CharSequence text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // A missing view gives empty text, so a row that lacks one of the fields still prints.
        return view == null ? "" : view.getText();
    }
}
