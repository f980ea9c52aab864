import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here:
 * mvn -q test -Dtest=AppLauncher [-Dactivity=com.cw.ewsdk.demo.GameActivity]
 * The activity starts through the app's manifest (GameApp is the Application); the log goes to
 * standard output, then the texts on the screen are printed. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String name = System.getProperty("activity", "com.alvaria.empire.MainActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        System.out.println("== " + name + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
