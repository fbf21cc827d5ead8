/*
 * Subclassing TypeToken lets Gson read the List<String> type at runtime through getType(), and the
 * instance also keeps the ArrangeFragment it was built with.
 */
package g.l.a.a.fragment.support;

import com.google.gson.reflect.TypeToken;
import com.mivatra.euq.zvw7.fragment.ArrangeFragment;

import java.util.List;

/**
 * Gson 解析字符串列表用的类型令牌,包含一个ArrangeFragment对象作为属性
 */
public class StringListTypeToken extends TypeToken<List<String>> {
    public final ArrangeFragment fragment;

    public StringListTypeToken(ArrangeFragment fragment) {
        this.fragment = fragment;
    }
}
