// Stand-in for appcompat's ContextThemeWrapper. The app uses no appcompat; Glide names this class
// where it loads placeholder drawables (DrawableDecoderCompat), so it must load for a placeholder to
// show. Without appcompat's resources Glide then falls back to the framework's.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
