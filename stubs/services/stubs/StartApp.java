/*
 * The start command's host (mvn -q test -Dtest=StartApp), standing in for an Android device: it
 * starts the stand-in web services, launches the app's launcher activity under Robolectric the way
 * Android does, runs what that starts and prints the main screen once its replies have arrived.
 * -Dtap=search presses the search action after that; -Dtap=<row> taps that row of the video list.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.video.yourtubehd.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServices.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        runStartedServices();
        Activity main = next(splash);
        ListView videos = (ListView) main.findViewById(R.id.videoList);
        await(() -> rows(videos) > 0);
        print(main);
        String tap = System.getProperty("tap", "");
        if (tap.equals("search")) {
            shadowOf(main).clickMenuItem(R.id.action_search);
        } else if (!tap.isEmpty()) {
            int row = Integer.parseInt(tap);
            videos.performItemClick(videos.getAdapter().getView(row, null, videos), row, row);
        }
        Activity opened = tap.isEmpty() ? null : next(main);
        if (opened != null) {
            shadowOf(Looper.getMainLooper()).idle();
            print(opened);
        }
    }

    /** Creates, starts and shows the activity that the intent names, as Android would on a touch screen. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Lets the activity's pending work run, then opens the activity that it started, if any. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Robolectric's paused main looper moves only when told; idling 3 s of virtual time runs
        // delayed posts at once, where a device would wait that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    public static void runStartedServices() throws ClassNotFoundException {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // Android starts a requested service by itself; here it runs only when created in this
            // loop, always with flags 0 and start id 1.
            Robolectric.buildService(type, started).create().startCommand(0, 1);
        }
    }

    /** Runs the main thread's tasks, as the replies of the web services arrive, until done or 5 s have passed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The rows of a list, its footer left out. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The text of each row of a list, as its adapter draws it. */
    public static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < rows(list); row++) {
            texts.add(text(list.getAdapter().getView(row, null, list)));
        }
        return texts;
    }

    /** The texts that a view and its children show, joined by " | ". */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        System.out.println(text(screen.findViewById(android.R.id.content)));
        for (int id : new int[] {R.id.left_drawer, R.id.videoList}) {
            if (screen.findViewById(id) != null) {
                for (String row : rowTexts((ListView) screen.findViewById(id))) {
                    System.out.println("  " + row);
                }
            }
        }
    }
}
