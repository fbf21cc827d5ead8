/*
 * Subclassing TypeToken lets Gson read the List<PhotoInfo> element type at runtime through
 * getType(), and the instance also keeps the LocalVideoFragment given to its constructor.
 */
package g.l.a.a.fragment.support;

import com.google.gson.reflect.TypeToken;
import com.mivatra.euq.zvw7.bean.PhotoInfo;
import com.mivatra.euq.zvw7.fragment.LocalVideoFragment;

import java.util.List;

/**
 * Gson 解析照片列表用的类型令牌,包含一个LocalVideoFragment对象作为属性
 */
public class LocalVideoTypeToken extends TypeToken<List<PhotoInfo>> {
    public final LocalVideoFragment fragment;

    public LocalVideoTypeToken(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }
}
