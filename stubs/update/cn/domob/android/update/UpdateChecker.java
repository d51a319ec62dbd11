/*
 * Stand-in for the ad network's (Domob) update service: it is asked whether a newer version of an
 * app exists and always answers "no update"; nothing is downloaded.
 */
package cn.domob.android.update;

public class UpdateChecker {

    public interface Listener {
        /** url is where the newer version can be had, or null when there is no update. */
        void onResult(String url);
    }

    public static void check(String packageName, int versionCode, Listener listener) {
        listener.onResult(null);
    }
}
