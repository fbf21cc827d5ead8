/*
 * Wraps the popup_category layout in a focusable PopupWindow that spans the full width, is as tall
 * as its content and drops down below the given anchor. findViewById searches that inflated
 * content rather than any activity's views.
 */
package app.gallery.lib.core.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivatra.euq.zvw7.R;

/**
 * 相册分类弹窗：一个列表（R.id.rvContent），显示在锚点下方，点外部关闭。
 */
public class CategoryPopup extends PopupWindow {

    public CategoryPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_category, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * 弹窗背景色，0 为透明（列表自带底色）。
     */
    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
