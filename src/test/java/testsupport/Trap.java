package testsupport;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** Reads the stand-ins' log, and keeps the JVM alive where the app calls System.exit. */
public final class Trap {

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** What the SDK stand-in logged for one call, oldest first. */
    public static List<String> sdk(String call) {
        List<String> out = new ArrayList<>();
        for (String msg : logs("SuperSDK")) {
            if (msg.startsWith(call + ":")) {
                out.add(msg);
            }
        }
        return out;
    }

    /** What UnityPlayer.UnitySendMessage sent to SDKInterface's method, oldest first. */
    public static List<String> unity(String method) {
        String prefix = "UnitySendMessage SDKInterface." + method + ": ";
        List<String> out = new ArrayList<>();
        for (String msg : logs("UnityPlayer")) {
            if (msg.startsWith(prefix)) {
                out.add(msg.substring(prefix.length()));
            }
        }
        return out;
    }

    /** Runs the action and returns the status that it passed to System.exit, or null. */
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // System.exit stopped here
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
