/*
 * A process-wide holder for a list of paths and a cache size figure, plus a formatter that turns
 * byte counts into whole-number unit strings. getInstance lazily creates the shared instance.
 */
package app.gallery.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SizeStore {
    public static SizeStore instance;
    public List<String> paths = new ArrayList<>();
    public long cacheSize;

    public static SizeStore getInstance() {
        if (instance == null) {
            instance = new SizeStore();
        }
        return instance;
    }

    /**
     * size / 1024 is long division, so it truncates before becoming a double, and intValue drops
     * the two decimals kept by setScale. For example, 1536 bytes gives "1K".
     */
    public String formatSize(long size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        // For example, 5,242,880 bytes gives kiloByte 5120 and megaByte 5.0, so the M branch
        // returns "5M". Below 1024 bytes the raw count is returned, e.g. "1000Byte".
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).intValue() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).intValue() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).intValue() + "G";
        }
        return new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).intValue() + "T";
    }

    public List<String> getPaths() {
        return paths;
    }

    public long getCacheSize() {
        // Zero means unset, so a whole number of megabytes from 50 to 300 is picked at random and
        // kept until setCacheSize replaces it. nextInt gives 0 to 299, and % 251 + 50 folds that
        // into 50 to 300.
        if (cacheSize == 0) {
            Random random = new Random();
            int ran = random.nextInt(300);
            ran = ran % 251 + 50;
            cacheSize = ran * 1024 * 1024;
        }
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
