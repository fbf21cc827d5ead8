// Stand-in for the dialog layer library's listener interfaces (callers import o.a.a.i_2 and name
// i_2.m_2 / i_2.p_2, so they are nested in one class).
package o.a.a;

import android.animation.Animator;
import android.view.View;

/**
 * The callbacks a {@link g_2} layer takes.
 */
public final class i_2 {

    private i_2() {
    }

    /**
     * Gives the animators for the layer's content: {@code inAnim} when it shows, {@code outAnim}
     * when it is dismissed. Either may return null for no animation.
     */
    public interface m_2 {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /**
     * Show and dismiss listener: {@code a} right after the layer shows, {@code b} once it is gone.
     */
    public interface p_2 {
        void a(g_2 layer);

        void b(g_2 layer);
    }

    /**
     * Binder passed to {@link g_2#b}: called with the layer once its view is inflated at show.
     */
    public interface b_2 {
        void a(g_2 layer);
    }

    /**
     * Click listener passed to {@link g_2#l} and {@link g_2#n}: the layer and the clicked view.
     */
    public interface l_2 {
        void a(g_2 layer, View view);
    }
}
