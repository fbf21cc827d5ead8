// Stand-in for the dialog layer library's layer: a small layer over android.app.Dialog.
package o.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window dialog: the backdrop colour fills the window and the inflated layout sits at the
 * chosen gravity. Built with the setters below, then shown with {@link #s()}. The views exist from
 * show on; {@link #i(int)} finds them, also in the dismiss listener.
 */
public class g_2 {

    private final Context context;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.NO_GRAVITY;
    private boolean cancelOutside = true;
    private boolean cancelOnBack = true;
    private i_2.m_2 animatorCreator;
    private final List<i_2.b_2> binders = new ArrayList<>();
    private final List<Click> clicks = new ArrayList<>();
    private final List<i_2.p_2> listeners = new ArrayList<>();

    private Dialog dialog;
    private View content;
    private Animator running;
    private boolean dismissing;

    private g_2(Context context) {
        this.context = context;
    }

    /**
     * Creates a layer shown over the given context (an Activity).
     */
    public static g_2 t(Context context) {
        return new g_2(context);
    }

    /**
     * The layout inflated at show.
     */
    public g_2 f(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * The backdrop colour filling the window behind the content.
     */
    public g_2 a(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Where the content sits in the window (Gravity flags); centred when unset and the layout
     * gives no layout_gravity.
     */
    public g_2 j(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Whether a touch on the backdrop dismisses the layer (default true).
     */
    public g_2 c(boolean cancelable) {
        this.cancelOutside = cancelable;
        return this;
    }

    /**
     * Whether the back key dismisses the layer (default true).
     */
    public g_2 d(boolean cancelable) {
        this.cancelOnBack = cancelable;
        return this;
    }

    /**
     * Called with the layer once its view is inflated at show.
     */
    public g_2 b(i_2.b_2 binder) {
        binders.add(binder);
        return this;
    }

    /**
     * Gives the content's in and out animators.
     */
    public g_2 e(i_2.m_2 creator) {
        this.animatorCreator = creator;
        return this;
    }

    /**
     * A click on the view with this id calls the listener; the layer stays.
     */
    public g_2 l(int id, i_2.l_2 listener) {
        clicks.add(new Click(id, listener, false));
        return this;
    }

    /**
     * A click on the view with this id calls the listener, then dismisses the layer.
     */
    public g_2 n(int id, i_2.l_2 listener) {
        clicks.add(new Click(id, listener, true));
        return this;
    }

    /**
     * A click on any of these views dismisses the layer.
     */
    public g_2 o(int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, null, true));
        }
        return this;
    }

    /**
     * Show and dismiss listener.
     */
    public g_2 q(i_2.p_2 listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * True while shown and not being dismissed.
     */
    public boolean k() {
        return dialog != null && dialog.isShowing() && !dismissing;
    }

    /**
     * The view with this id in the content, or null before the first show.
     */
    public <V extends View> V i(int id) {
        return content == null ? null : content.findViewById(id);
    }

    /**
     * Inflates the layout, binds it and shows the dialog. Does nothing while already shown.
     */
    public void s() {
        if (dialog != null) {
            if (!dismissing) {
                return;
            }
            gone(dialog);
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        root.setOnClickListener(v -> {
            if (cancelOutside) {
                h();
            }
        });
        final View view = LayoutInflater.from(context).inflate(layoutId, root, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (gravity != Gravity.NO_GRAVITY) {
            params.gravity = gravity;
        } else if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            params.gravity = Gravity.CENTER;
        }
        // Touches on the content must not reach the backdrop.
        view.setClickable(true);
        root.addView(view, params);
        content = view;

        for (Click click : clicks) {
            View target = view.findViewById(click.id);
            if (target == null) {
                continue;
            }
            target.setOnClickListener(v -> {
                if (click.listener != null) {
                    click.listener.a(this, v);
                }
                if (click.dismiss) {
                    h();
                }
            });
        }

        final Dialog shown = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelOnBack) {
                    h();
                }
            }
        };
        shown.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = shown.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Covers a dismiss from outside (cancel, the host going away).
        shown.setOnDismissListener(d -> gone(shown));
        dialog = shown;
        dismissing = false;

        for (i_2.b_2 binder : new ArrayList<>(binders)) {
            binder.a(this);
        }
        if (dialog != shown) {
            return;
        }
        shown.show();
        for (i_2.p_2 listener : new ArrayList<>(listeners)) {
            listener.a(this);
        }
        if (animatorCreator != null) {
            // The in animation starts once the content is laid out, so it knows its size.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (dialog != shown || dismissing) {
                        return true;
                    }
                    Animator in = animatorCreator.inAnim(view);
                    if (in != null) {
                        running = in;
                        in.start();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Runs the out animation, if any, then dismisses the dialog and tells the listeners.
     */
    public void h() {
        if (dialog == null || dismissing) {
            return;
        }
        final Dialog shown = dialog;
        if (running != null) {
            Animator in = running;
            running = null;
            in.cancel();
        }
        Animator out = animatorCreator != null && content != null ? animatorCreator.outAnim(content) : null;
        if (out == null) {
            gone(shown);
            return;
        }
        dismissing = true;
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gone(shown);
            }
        });
        running = out;
        out.start();
    }

    // Closes the given dialog if it is still this layer's one, then reports the dismiss once.
    private void gone(Dialog shown) {
        if (shown != dialog) {
            return;
        }
        dialog = null;
        dismissing = false;
        if (running != null) {
            Animator animator = running;
            running = null;
            animator.cancel();
        }
        if (shown.isShowing()) {
            shown.dismiss();
        }
        for (i_2.p_2 listener : new ArrayList<>(listeners)) {
            listener.b(this);
        }
    }

    private static final class Click {
        final int id;
        final i_2.l_2 listener;
        final boolean dismiss;

        Click(int id, i_2.l_2 listener, boolean dismiss) {
            this.id = id;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }
}
