/*
 * Resolves the launcher activity through the package manager instead of naming a class, builds it
 * with Robolectric and idles the main looper before reading anything. show prints the toolbar
 * title and then hands the decor view to printTexts, a depth-first walk of the view tree. It then
 * lists drawer groups with their children and toolbar menu items, and last draws the decor view
 * into a PNG. NATIVE graphics mode makes the drawing produce real pixels. At xhdpi one dp is two
 * pixels, so the 360dp-wide, 1400dp-high configuration gives a 720 px wide image with room for a
 * long screen.
 */
package com.valbetia.shopifysampleapp.run;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbetia.shopifysampleapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (surefire's default includes skip the name): RunApp runs it to start the manifest's
 * launcher activity under Robolectric, print what is on screen and save a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity answering the launcher intent. With none declared, get(0)
        // throws and the run fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException unless the launcher is an AppCompatActivity, which
        // getSupportActionBar below needs.
        Class<? extends AppCompatActivity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(AppCompatActivity.class);
        AppCompatActivity activity = Robolectric.buildActivity(launcherClass).setup().get();
        // Runs work posted during startup, so views it fills are printed and drawn too.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " is on screen (texts below the fold too)");
        System.out.println("toolbar title: " + activity.getSupportActionBar().getTitle());
        printTexts(root);
        ExpandableListView drawerList = (ExpandableListView) activity.findViewById(R.id.navList);
        // The drawer list and toolbar are looked up by id and may be absent. The loop conditions
        // then skip those lines instead of failing.
        ExpandableListAdapter drawer = drawerList == null ? null : drawerList.getExpandableListAdapter();
        for (int group = 0; drawer != null && group < drawer.getGroupCount(); group++) {
            StringBuilder tags = new StringBuilder();
            for (int child = 0; child < drawer.getChildrenCount(group); child++) {
                // Children are joined with commas: a group G with children a and b prints as
                // "drawer: G (a, b)".
                tags.append(child == 0 ? "" : ", ").append(drawer.getChild(group, child));
            }
            System.out.println("drawer: " + drawer.getGroup(group) + " (" + tags + ")");
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int item = 0; toolbar != null && item < toolbar.getMenu().size(); item++) {
            System.out.println("toolbar item: " + toolbar.getMenu().getItem(item).getTitle());
        }

        // The path is relative to the JVM's working directory. mkdirs creates target/screenshots
        // when missing, and its result is not checked.
        File file = new File("target/screenshots/main.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        // Sized from the laid-out decor view. An unmeasured view would have width 0, and
        // createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot (" + root.getWidth() + "x" + root.getHeight() + " px): " + file);
    }

    private static void printTexts(View v) {
        // isShown is false when the view or any ancestor is not visible, so the whole hidden
        // subtree is skipped. Views merely scrolled off screen are still shown and still print.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Texts that are empty or only whitespace are left out.
            if (text != null && text.toString().trim().length() > 0) {
                // Views without an id print without the #name part.
                String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
                System.out.println("text" + id + ": " + text);
            }
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            // Only the adapter's row count is printed here. Rows laid out as child views are still
            // reached by the ViewGroup walk below.
            System.out.println("list #" + v.getResources().getResourceEntryName(v.getId()) + ": "
                    + ((RecyclerView) v).getAdapter().getItemCount() + " rows");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
