// Stand-in for CardStack (com.wenchao.cardstack): here a plain container of stacked views.
package com.wenchao.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds its children stacked on one another.
 */
public class CardStack extends FrameLayout {

    public CardStack(Context context) {
        super(context);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
