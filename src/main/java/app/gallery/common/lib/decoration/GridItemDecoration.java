/*
 * Gives a RecyclerView grid equal gaps by filling each item's outRect. getItemOffsets finds the
 * item's column, span width and row, using GridLayoutManager's span data when it has any and
 * position arithmetic otherwise. It then splits spacing between each cell's left and right so the
 * insets of neighbouring cells add up to one gap. The three public fields are read on each call.
 */
package app.gallery.common.lib.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距：列与列、行与行之间为 spacing 像素，includeEdge 为 true 时四周也留出 spacing。
 * 列位置取自 GridLayoutManager 的 span，所以占满一行的标题行也能算对。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets and its
        // outRect is left as passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Fallback that treats every item as one span wide: position 7 with 3 columns is column 1,
        // row 2.
        int column = position % spanCount;
        int spanSize = 1;
        int row = position / spanCount;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A negative span index means spans are not yet assigned, so the position arithmetic is
        // kept.
        if (params instanceof GridLayoutManager.LayoutParams && manager instanceof GridLayoutManager
                && ((GridLayoutManager.LayoutParams) params).getSpanIndex() >= 0) {
            column = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
            spanSize = ((GridLayoutManager.LayoutParams) params).getSpanSize();
            // The row comes from the span group, so a full-width header pushes later items down
            // one row.
            row = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        // e.g. 3 columns, spacing 9, no edge: left/right are 0/6, 3/3, 6/0, so every gap is 9 wide.
        if (includeEdge) {
            // With edges, 3 columns and spacing 9, left/right are 9/3, 6/6 and 3/9: the outer
            // edges get 9 and each inner gap is 3+6 or 6+3.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + spanSize) * spacing / spanCount;
            // Only the first row gets a top inset and every row gets a bottom one, so rows end up
            // spacing apart with spacing above and below the grid.
            if (row == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + spanSize) * spacing / spanCount;
            // Without edges every row but the first gets a top inset, which leaves gaps only
            // between rows.
            if (row > 0) {
                outRect.top = spacing;
            }
        }
    }
}
