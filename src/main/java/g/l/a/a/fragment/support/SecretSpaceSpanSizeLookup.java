/*
 * Sizes grid cells for a SecretSpaceFragment by reading that fragment's allPhotos list on every
 * lookup.
 */
package g.l.a.a.fragment.support;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mivatra.euq.zvw7.fragment.SecretSpaceFragment;

/**
 * 网格列表的跨度查询,包含一个SecretSpaceFragment对象作为属性
 */
public class SecretSpaceSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SecretSpaceFragment fragment;

    public SecretSpaceSpanSizeLookup(SecretSpaceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @return : 列表项的 type 为空时占一列,否则占三列
     */
    @Override
    public int getSpanSize(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives span 1; because the
        // list is read live, it must match the adapter's data at each position.
        return TextUtils.isEmpty(fragment.allPhotos.get(position).type)
                ? 1 : 3;
    }
}
