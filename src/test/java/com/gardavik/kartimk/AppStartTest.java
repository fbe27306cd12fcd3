/*
 * Opens the app's main screen as the launcher would and checks that it shows four tabs. It then
 * waits until the event grid holds at least one event. Last, it draws the whole window into a
 * bitmap and saves it as a PNG.
 */
package com.gardavik.kartimk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TabWidget;

import com.gardavik.kartimk.Activities.BaseActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

/**
 * The start: the application, then BaseActivity from the launcher intent, against the back-end
 * stand-in. Writes a screenshot of the first screen and prints its path.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startsWithLoggedOutTabsAndEventList() throws IOException {
        // launch() takes the activity through setup, so the tab widget exists at once; the event
        // list still waits on a network answer.
        BaseActivity activity = launch();
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // The grid or its adapter may still be null here, so the condition tests both before
        // counting, while waitFor keeps running the main looper.
        waitFor(() -> {
            GridView events = activity.findViewById(R.id.lvEvent);
            return events != null && events.getAdapter() != null && events.getAdapter().getCount() > 0;
        });

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
