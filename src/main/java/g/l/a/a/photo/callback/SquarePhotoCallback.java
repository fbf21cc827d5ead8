/*
 * Tells a listener which SquarePhoto was selected, together with an int array named location.
 */
package g.l.a.a.photo.callback;

import com.mivatra.euq.zvw7.bean.SquarePhoto;

/**
 * 方形照片选中回调
 */
public interface SquarePhotoCallback {
    void onSelect(SquarePhoto photo, int[] location);
}
