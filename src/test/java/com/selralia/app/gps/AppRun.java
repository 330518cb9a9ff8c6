package com.selralia.app.gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selralia.app.gps.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.SocketPlatform;

/**
 * The README's start command, not a test: starts the stand-ins, points the server setting at them, launches the
 * manifest's launcher activity under Robolectric and follows it through the splash and Login as the user given in
 * -Drun.user (-Drun.password, -Drun.driver=true for a driver), printing each screen's visible texts and saving a
 * PNG of it in target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    /**
     * Numbers each PNG, so the files sort in the order the screens were shown.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        Servers.start();
        // Port 0 lets the socket server take any free port; the app is pointed at whichever one it
        // got.
        Constants.SOCKET_PORT = SocketPlatform.start(0).getPort();
        // Granted up front, so the screens' permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launch);
        // Follows screens until one whose class name starts with Main. A screen with neither the
        // login nor the start button is only waited on.
        while (!screen.getClass().getSimpleName().startsWith("Main")) {
            // An effectively final copy, for the lambda below.
            Activity current = screen;
            if (current.findViewById(R.id.login_btn_submit) != null) {
                // Boolean.getBoolean reads the system property, and only "true" selects the driver
                // login.
                if (Boolean.getBoolean("run.driver")) {
                    current.findViewById(R.id.ll_driver).performClick();
                }
                ((EditText) current.findViewById(R.id.login_et_user)).setText(System.getProperty("run.user", "13800000002"));
                ((EditText) current.findViewById(R.id.login_et_pwd)).setText(System.getProperty("run.password", "123456"));
                current.findViewById(R.id.login_btn_submit).performClick();
            } else if (current.findViewById(R.id.s_btn_start) != null) {
                current.findViewById(R.id.s_btn_start).performClick();
            }
            // A one-element array lets the lambda hand back the intent it found.
            Intent[] next = new Intent[1];
            Servers.await(() -> {
                // Moves the looper's clock a second on each try, so splash delays and posted
                // timers fire.
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                return (next[0] = shadowOf(current).getNextStartedActivity()) != null;
            });
            // await returns only once next[0] is set, and throws otherwise.
            screen = show(next[0]);
        }
        for (int id : new int[] {R.id.main_foot_btn_travel, R.id.main_foot_btn_assistance, R.id.main_foot_btn_me}) {
            View tab = screen.findViewById(id);
            // Tabs hidden for the logged-in account type are skipped.
            if (tab.getVisibility() == View.VISIBLE) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
                print(screen);
            }
        }
    }

    private Activity show(Intent intent) throws Exception {
        // Builds the started activity by its class name, with the intent's extras, the way the
        // system would launch it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // Two seconds of looper time let posted work and network callbacks land before the screen
        // is captured.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        print(activity);
        return activity;
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view that visible() laid out. createBitmap throws on a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 20; frame++) { // lets scrolls and page changes run to their end
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ":" + texts);
        // Drawn again after the texts are read, so the PNG matches what was printed.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/run");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Only views that are shown and on screen count, and a hidden parent skips its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
