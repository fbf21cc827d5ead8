/*
 * Static helpers used across the gallery: permission checks, file copying that can act as a move,
 * size, duration and date formatting, a VIP check driven by values kept in SPUtils, media scan
 * broadcasts, sharing, and blocking dialogs. copyPhotoToGallery ties several of these together: it
 * resolves a target under getStorageDir, copies on a worker thread through copyFile, then
 * broadcasts scans for both paths. isVipValid reads the VIP flag and expiry date that setVip and
 * setExpireDate write, and compares the expiry against today through compareDates. Dates are
 * handled as yyyy.MM.dd strings throughout.
 */
package app.gallery.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.mivatra.euq.zvw7.R;
import com.mivatra.euq.zvw7.bean.PhotoInfo;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.common.layer.DialogLayer;

public class AppUtils {

    /**
     * Stops at the first permission that is not granted; an empty array yields true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean result;
        for (String permission : permissions) {
            result = ContextCompat.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies resFile to targetFile in 1 KB chunks. With delete set, it removes an existing target
     * first and the source afterwards, so the copy acts as a move. A missing, non-file or
     * unreadable source returns silently, and an I/O failure is only logged.
     */
    public static void copyFile(File resFile, File targetFile, boolean delete) {
        if (!resFile.exists()) {
            return;
        }
        if (!resFile.isFile()) {
            return;
        }
        if (!resFile.canRead()) {
            return;
        }
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        // Without delete, an existing target is still overwritten, because FileOutputStream
        // truncates it on open.
        if (targetFile.exists() && delete) {
            targetFile.delete();
        }
        try (FileInputStream fis = new FileInputStream(resFile);//read
             FileOutputStream fos = new FileOutputStream(targetFile)) {//write
            byte[] b = new byte[1024];
            int read = 0;
            while ((read = fis.read(b)) > 0) {
                fos.write(b, 0, read);
            }
        } catch (Exception e) {
            Log.e("readfile", e.getMessage());
            return;
        }
        // Runs only after a complete copy: a failed one keeps the source.
        if (resFile.exists() && delete) {
            resFile.delete();
        }
        return;
    }

    /**
     * Bytes 转化为 MBytes
     *
     * @param sizeBytes 文件、图片的字节大小
     * @return 以 MB 为单位的大小
     */
    public static double bytesToMb(long sizeBytes) {
        return convertSize(sizeBytes, "MB");
    }

    /**
     * 转换文件大小单位
     *
     * @param byteSize Byte 为单位的文件大小
     * @param toUnit   字符串常量，B，KB，MB，GB
     */
    public static double convertSize(long byteSize, String toUnit) {
        // Locale.US fixes the decimal point as '.', which Double.valueOf needs in order to parse
        // the formatted text back. The pattern keeps two decimals, rounding half-even. For
        // example, 1,536,000 bytes to MB is 1.46484375, formatted as "1.46" and returned as 1.46.
        // An unrecognised unit returns 0.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSize = 0;
        switch (toUnit) {
            case "B":
                fileSize = Double.valueOf(df.format((double) byteSize));
                break;
            case "KB":
                fileSize = Double.valueOf(df.format((double) byteSize / 1024));
                break;
            case "MB":
                fileSize = Double.valueOf(df.format((double) byteSize / 1048576));
                break;
            case "GB":
                fileSize = Double.valueOf(df.format((double) byteSize / 1073741824));
                break;
        }
        return fileSize;
    }

    public static String formatDuration(long millis) {
        // Minutes do not wrap at 60. For example, 3725000 ms gives 3725 s, which shows as "62:05".
        int total = (int) (millis / 1000);
        int s = total % 60;
        int m = total / 60;
        return String.format("%02d:%02d", m, s);
    }

    public static String getExpireDate() {
        return SPUtils.getInstance().getString("expire_date", "");
    }

    public static long getVideoDuration(String filepath) {
        // Returns the duration in milliseconds, or 0 when the source cannot be opened or the key
        // is absent (parseLong rejects the null value). The retriever is released in every case.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String addDays(String dateFormat, int days) {
        // Parses the input as yyyy.MM.dd and shifts it by days, which may be negative. Calendar
        // arithmetic carries across months, so adding 3 to the 30th of a 31-day month gives the
        // 2nd of the next month. Unparseable input falls back to the current date.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date result;
        try {
            result = mSimpleDateFormat.parse(dateFormat);//将字符串转化为Date类
        } catch (ParseException e) {
            result = new Date();
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(result);

        // 设置为指定天数（相当于设置向前或向后移几天）
        calendar.add(Calendar.DATE, days);

        return mSimpleDateFormat.format(calendar.getTime());
    }

    public static String getStorageDir(Context context) {
        File file;

        // Android Q and above use the app-specific external directory, and older versions use the
        // shared storage root. Without mounted storage the system root is used, and a null
        // directory gives an empty path.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = context.getExternalFilesDir(null);//获取外存目录
            } else {
                file = Environment.getExternalStorageDirectory();
            }

        } else {//外存不可用
            file = Environment.getRootDirectory();//获取根目录
        }

        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return "";
        }
    }

    public static SparseArray<int[]> createIntArrayMap() {
        return new SparseArray<>();
    }


    public static int[] createEmptyIntArray() {
        return new int[0];
    }


    /**
     * Valid when BFYMethod.isReviewState() returns true, when the stored isVip flag is set, or
     * when the stored expiry is today or later. compareDates(today, expiry) returns 2 for the same
     * day and 3 for a later one. An expiry that fails to parse yields 0, so the result is false.
     */
    public static boolean isVipValid() {
        if (BFYMethod.isReviewState()) {
            return true;
        }
        if (SPUtils.getInstance().getBoolean("isVip", false)) return true;
        String curDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        int compareResult = compareDates(curDate, getExpireDate());
        return compareResult == 3 || compareResult == 2;
    }

    public static String getWeekdayName(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
        }

        return "星期六";
    }

    public static boolean isAdVersionA() {
        // True only for the exact value "A"; a missing key yields the default, which never
        // matches.
        String adVersion = BFYConfig.getOtherParamsForKey("adVersion", "");
        return adVersion.equals("A");
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 在后台线程把原文件复制到目标路径，并更新 originalPath
     */
    public static void copyPhotoToGallery(final Context context, @NonNull PhotoInfo photoInfo, boolean restore) {
        // A dot-prefixed folder under the storage dir, created here so the copy has a place to
        // land.
        String targetDir = getStorageDir(context) + "/.easy_gallery";
        File targetDirFile = new File(targetDir);
        if (!targetDirFile.exists()) {
            targetDirFile.mkdirs();
        }
        // Paths are read on the calling thread and captured as strings, so the worker thread never
        // touches the Realm-managed object. In restore mode the file goes back to its filePath.
        // Otherwise it keeps its name under the folder, e.g. /x/DCIM/a.jpg becomes
        // <dir>/.easy_gallery/a.jpg.
        String originalPath = photoInfo.realmGet$originalPath();
        String targetPath;
        if (restore) {
            targetPath = photoInfo.realmGet$filePath();
        } else {
            int i = originalPath.lastIndexOf("/");
            targetPath = targetDirFile.getAbsolutePath() + originalPath.substring(i);
        }
        String finalTargetPath = targetPath;
        new Thread(() -> {
            File resFile = new File(originalPath);
            File targetFile = new File(finalTargetPath);
            // delete is true, so this is a move. Both paths are scanned afterwards because each
            // one changed.
            copyFile(resFile, targetFile, true);
            //刷新媒体库
            scanMediaFile(context, resFile);
            scanMediaFile(context, targetFile);
            Log.i("fwopaf", "new: " + finalTargetPath + "\n元：" + originalPath);
        }).start();

        // originalPath is updated right away, before the background copy finishes, so the record
        // can point at the new location while the file is still being written.
        photoInfo.realmSet$originalPath(targetPath);
    }

    public static void setExpireDate(String date) {
        SPUtils.getInstance().put("expire_date", date);
    }

    public static void setVip(boolean v) {
        SPUtils.getInstance().put("isVip", v);
    }

    public static void shareVideo(Context ctx, String curPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String content = "我正在使用" + com.blankj.utilcode.util.AppUtils.getAppName() + "，快来试试吧！https://m.vendor.example";
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(curPath)));
        intent.setType("video/*");
        ctx.startActivity(Intent.createChooser(intent, ""));
    }

    public static void showPermissionDialog(Context context) {
        // The dialog cannot be dismissed with back or an outside tap. tvOpenNow dismisses it and
        // opens this app's system details page.
        DialogLayer dialog = DialogLayer.create(context)
                .setContentView(R.layout.dialog_open_permission)
                .setCancelableOnBack(false)
                .setCancelableOutside(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.bg_90000));
        dialog.setOnClickToDismiss(R.id.tvOpenNow, (layer, view) -> {
            Intent intent = new Intent();
            // NEW_TASK lets the start succeed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        });
        dialog.show();
    }

    public static void showVipDialog(Activity context, ConfirmCallback callback) {
        // A blocking dialog; tvUseNow dismisses it and then calls callback when one is given.
        DialogLayer dialog = DialogLayer.create(context)
                .setContentView(R.layout.dialog_vip_pro)
                .setCancelableOnBack(false)
                .setCancelableOutside(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.bg_90000));
        dialog.setOnClickToDismiss(R.id.tvUseNow, (layer, view) -> {
            if (callback != null) {
                callback.onConfirm();
            }
        }).show();
    }

    /**
     * 比较两个日期：第二个早于第一个返回 1，相同返回 2，晚于返回 3，解析失败返回 0
     */
    public static int compareDates(String firstDateStr, String secondDateStr) {
        // Stays 0 if either parse throws, including on null input, which the catch absorbs. For
        // example, comparing a day with the next day returns 3.
        int dayComPare = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date firstDate = df.parse(firstDateStr);
            Date secondDate = df.parse(secondDateStr);
            if (firstDate == null) {
                return 0;
            }
            if (secondDate == null) {
                return 0;
            }
            if (secondDate.getTime() < firstDate.getTime()) {
                dayComPare = 1;// 第二个日期早于第一个日期
            } else if (secondDate.getTime() == firstDate.getTime()) {
                dayComPare = 2;// 两个日期相同
            } else if (secondDate.getTime() > firstDate.getTime()) {
                dayComPare = 3;// 第二个日期晚于第一个日期
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayComPare;
    }

    public static void scanMediaFile(Context context, File file) {
        // Uses the legacy scan broadcast on a file URI, one file per call.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public static String getAdConfigJson() {
        String json = "{\"gdt_id\":\"YOUR_GDT_APP_ID\",\"tt_id\":\"YOUR_TT_APP_ID\"}";
        return json;
    }
}
