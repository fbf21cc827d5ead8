// Stand-in for the banner library's page holder (used with com.ms.banner.Banner).
package g.m.a.c;

import android.content.Context;
import android.view.View;

/**
 * Makes the page view for one item of a {@link com.ms.banner.Banner}.
 */
public interface a<T> {

    /**
     * @param context  the banner's context
     * @param position the item's index in the list
     * @param data     the item
     * @return the view shown as that page
     */
    View a(Context context, int position, T data);
}
