import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.utils.ObraRenUnityHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unity's part, with Robolectric as the Android host: launches the app, calls ObraRenUnityHelper
 * for each "method|arg|..." line of the calls file (-Dcalls=FILE), lets the replies arrive, and
 * prints return values, the messages sent to Unity and the activities started.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * Runs every line of the calls file in order against one activity, so each call sees what the
     * earlier ones left behind.
     */
    @Test
    public void run() throws Exception {
        // The emulated device's Android id, which the backend knows the user by.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "unityhost0000001");
        // The Android id is stored before the activity is built, so anything that reads it while
        // the activity is created already sees it. setup() takes the activity through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Blank lines and lines starting with "#" are skipped, so the calls file can hold
            // comments.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The limit of -1 keeps trailing empty fields: "f|a|" gives ["f", "a", ""], so the
            // last argument is "" and is not dropped.
            String[] parts = line.split("\\|", -1);
            Object result = call(activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            if (result != null) {
                System.out.println("returned: " + result);
            }
            // Replies are awaited before started activities are read, so activities started from a
            // reply are listed under the line that caused them.
            settle();
            Intent started;
            // Drains the queue, so each started activity is printed once.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("started: " + started + " " + started.getExtras());
            }
        }
    }

    /**
     * Calls the static method of that name whose String parameters take the arguments; Context and
     * Activity parameters get the running activity, a String... takes the rest.
     */
    static Object call(Activity activity, String name, String[] args) throws Exception {
        // Overloads are tried in the order getMethods returns them, which is unspecified, and the
        // first one that fits wins.
        for (Method method : ObraRenUnityHelper.class.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            List<Object> values = new ArrayList<>();
            int next = 0;
            for (Class<?> type : method.getParameterTypes()) {
                if (Context.class.isAssignableFrom(type)) {
                    values.add(activity);
                } else if (type == String[].class) {
                    values.add(Arrays.copyOfRange(args, Math.min(next, args.length), args.length));
                    next = args.length;
                } else {
                    values.add(next < args.length ? args[next] : null);
                    next++;
                }
            }
            // Fits only when the arguments are used up exactly. Too few leave next short, too many
            // leave some unread. A String[] parameter always fits.
            if (next == args.length) {
                return method.invoke(null, values.toArray());
            }
        }
        throw new IllegalArgumentException("no method " + name + " taking " + args.length + " arguments");
    }

    /**
     * Runs the main looper until no message has reached Unity for half a second.
     */
    static void settle() throws InterruptedException {
        // -1 never equals a size, so the first pass records the current count and starts the
        // clock.
        int seen = -1;
        long quietSince = 0;
        // Ends only after 500 ms without a new message, so each line takes at least half a second.
        // Each new message restarts the wait.
        while (seen != UnityPlayer.messages.size() || System.currentTimeMillis() - quietSince < 500) {
            if (seen != UnityPlayer.messages.size()) {
                seen = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets other threads deliver replies that the next idle() then runs.
            Thread.sleep(20);
        }
    }
}
