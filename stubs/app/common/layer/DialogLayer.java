// Stand-in for the dialog layer library's layer: a small layer over android.app.Dialog.
package app.common.layer;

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
 * chosen gravity. Built with the setters below, then shown with {@link #show()}. The views exist
 * from show on; {@link #getView(int)} finds them, also in the dismiss listener.
 */
public class DialogLayer {

    /**
     * Gives the animators for the layer's content: {@code inAnim} when it shows, {@code outAnim}
     * when it is dismissed. Either may return null for no animation.
     */
    public interface AnimatorCreator {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /**
     * Show and dismiss listener: {@code onShow} right after the layer shows, {@code onDismiss}
     * once it is gone.
     */
    public interface OnVisibleChangeListener {
        void onShow(DialogLayer layer);

        void onDismiss(DialogLayer layer);
    }

    /**
     * Binder passed to {@link #bindData}: called with the layer once its view is inflated at show.
     */
    public interface DataBinder {
        void bind(DialogLayer layer);
    }

    /**
     * Click listener passed to {@link #setOnClick} and {@link #setOnClickToDismiss}: the layer and
     * the clicked view.
     */
    public interface OnClickListener {
        void onClick(DialogLayer layer, View view);
    }

    private final Context context;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.NO_GRAVITY;
    private boolean cancelOutside = true;
    private boolean cancelOnBack = true;
    private AnimatorCreator animatorCreator;
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<Click> clicks = new ArrayList<>();
    private final List<OnVisibleChangeListener> listeners = new ArrayList<>();

    private Dialog dialog;
    private View content;
    private Animator running;
    private boolean dismissing;

    private DialogLayer(Context context) {
        this.context = context;
    }

    /**
     * Creates a layer shown over the given context (an Activity).
     */
    public static DialogLayer create(Context context) {
        return new DialogLayer(context);
    }

    /**
     * The layout inflated at show.
     */
    public DialogLayer setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * The backdrop colour filling the window behind the content.
     */
    public DialogLayer setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Where the content sits in the window (Gravity flags); centred when unset and the layout
     * gives no layout_gravity.
     */
    public DialogLayer setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Whether a touch on the backdrop dismisses the layer (default true).
     */
    public DialogLayer setCancelableOutside(boolean cancelable) {
        this.cancelOutside = cancelable;
        return this;
    }

    /**
     * Whether the back key dismisses the layer (default true).
     */
    public DialogLayer setCancelableOnBack(boolean cancelable) {
        this.cancelOnBack = cancelable;
        return this;
    }

    /**
     * Called with the layer once its view is inflated at show.
     */
    public DialogLayer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    /**
     * Gives the content's in and out animators.
     */
    public DialogLayer setContentAnimator(AnimatorCreator creator) {
        this.animatorCreator = creator;
        return this;
    }

    /**
     * A click on the view with this id calls the listener; the layer stays.
     */
    public DialogLayer setOnClick(int id, OnClickListener listener) {
        clicks.add(new Click(id, listener, false));
        return this;
    }

    /**
     * A click on the view with this id calls the listener, then dismisses the layer.
     */
    public DialogLayer setOnClickToDismiss(int id, OnClickListener listener) {
        clicks.add(new Click(id, listener, true));
        return this;
    }

    /**
     * A click on any of these views dismisses the layer.
     */
    public DialogLayer dismissOnClick(int... ids) {
        for (int id : ids) {
            clicks.add(new Click(id, null, true));
        }
        return this;
    }

    /**
     * Show and dismiss listener.
     */
    public DialogLayer setOnVisibleChangeListener(OnVisibleChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * True while shown and not being dismissed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing() && !dismissing;
    }

    /**
     * The view with this id in the content, or null before the first show.
     */
    public <V extends View> V getView(int id) {
        return content == null ? null : content.findViewById(id);
    }

    /**
     * Inflates the layout, binds it and shows the dialog. Does nothing while already shown.
     */
    public void show() {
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
                dismiss();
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
                    click.listener.onClick(this, v);
                }
                if (click.dismiss) {
                    dismiss();
                }
            });
        }

        final Dialog shown = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelOnBack) {
                    dismiss();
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

        for (DataBinder binder : new ArrayList<>(binders)) {
            binder.bind(this);
        }
        if (dialog != shown) {
            return;
        }
        shown.show();
        for (OnVisibleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onShow(this);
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
    public void dismiss() {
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
        for (OnVisibleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onDismiss(this);
        }
    }

    private static final class Click {
        final int id;
        final OnClickListener listener;
        final boolean dismiss;

        Click(int id, OnClickListener listener, boolean dismiss) {
            this.id = id;
            this.listener = listener;
            this.dismiss = dismiss;
        }
    }
}
