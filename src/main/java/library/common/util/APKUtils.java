/*
 * Static helpers for converting dp to pixels, reading the app's installed version name and hiding
 * the soft keyboard.
 */
package library.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class APKUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, plus 0.5 is 5.0, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The installed versionName, or "" when it has none.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view's window token is used, so the keyboard of that
        // window is still hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
