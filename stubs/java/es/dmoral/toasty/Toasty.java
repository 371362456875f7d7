package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Toasty: plain toasts with the text and duration, placed at the gravity set through
 * Config. No icons or colours. (stubs/: not the real library)
 */
public class Toasty {

    private static boolean gravitySet = false;
    private static int gravity;

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration,
                             boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration,
                                boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration,
                              boolean withIcon) {
        return make(context, message, duration);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        if (gravitySet) {
            toast.setGravity(gravity, 0, 0);
        }
        return toast;
    }

    /** Settings for the toasts made after apply(). Only the gravity has an effect here. */
    public static class Config {

        private boolean gravitySet = false;
        private int gravity;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            return this;
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            this.gravitySet = true;
            return this;
        }

        public void apply() {
            Toasty.gravitySet = gravitySet;
            Toasty.gravity = gravity;
        }
    }
}
