/*
 * Builds the consent dialogs: a notice whose text embeds two tappable links to web pages, and a
 * second "stay" dialog offered when the user refuses. The two dialogs open each other, so refusing
 * and reconsidering can repeat any number of times. ChoiceCallback fires only on the final agree
 * (false) or refuse (true).
 */
package app.gallery.util;

import com.blankj.utilcode.util.ActivityUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mivatra.euq.zvw7.NetWebActivity;
import com.mivatra.euq.zvw7.R;

import app.common.layer.DialogLayer;

public class PrivacyDialogs {

    /**
     * An underlined, colored link span that opens NetWebActivity with its pageType in the
     * pageValue extra.
     */
    public static class LinkSpan extends ClickableSpan {
        public int pageType;
        public int textColor;
        public Context context;

        public LinkSpan(Context context, int textColor, int pageType) {
            this.context = context;
            this.textColor = textColor;
            this.pageType = pageType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Nothing opens when ActivityUtils.getTopActivity() already returns a NetWebActivity, so a tap there starts no
            // second copy of the page.
            if (ActivityUtils.getTopActivity() instanceof NetWebActivity) {
                return;
            }
            context.startActivity(new Intent(context, NetWebActivity.class)
                    .putExtra("pageValue", pageType));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(textColor);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    @NonNull
    public static SpannableString createClickableText(Context context, String text, int pageType) {
        SpannableString spanText = new SpannableString(text);
        // The span covers the whole string; EXCLUSIVE_EXCLUSIVE keeps text appended right after it
        // from joining the link.
        spanText.setSpan(new LinkSpan(context, ContextCompat.getColor(context,
                R.color.bg_FF403A), pageType), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static void showPrivacyDialog(Context context, ChoiceCallback callback) {
        // Neither back nor an outside tap closes it, so one of the two buttons must be used.
        DialogLayer dialog = DialogLayer.create(context)
                .setContentView(R.layout.dialog_notice)
                .setCancelableOnBack(false)
                .setCancelableOutside(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.bg_90000));
        // tvKnow agrees and reports exit as false; tvRefuse reports nothing but opens the stay
        // dialog.
        dialog.setOnClickToDismiss(R.id.tvKnow, (layer, view) -> {
            if (callback != null) {
                callback.onChoice(false);
            }
        }).setOnClickToDismiss(R.id.tvRefuse, (layer, view) -> {
            showPrivacyStayDialog(context, callback);
        }).bindData(layer -> {
            SpannableStringBuilder builder =
                    new SpannableStringBuilder();
            final String agreement = "用户协议";
            final String policy = "隐私政策";
            builder.append("为保证正常使用，需要获取部分权限并同意相关");
            // Page type 1 is passed for the agreement link and 2 for the policy link.
            builder.append(createClickableText(context, "《" + agreement + "》", 1));
            builder.append("和");
            builder.append(createClickableText(context, "《" + policy + "》", 2));
            builder.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。\n\n感谢您信任并使用！");

            TextView textView = layer.getView(R.id.tvContent);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
            // links do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置文字点击后的背景色，设置透明去除点击后的背景色
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(builder);

        }).show();
    }

    public static void showPrivacyStayDialog(Context context, ChoiceCallback callback) {
        DialogLayer dialog = DialogLayer.create(context)
                .setContentView(R.layout.dialog_notice_stay)
                .setCancelableOnBack(false)
                .setCancelableOutside(false)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.bg_90000));
        // Here the roles flip: tvKnow goes back to the first dialog, and only tvRefuse reports
        // exit as true.
        dialog.setOnClickToDismiss(R.id.tvKnow, (layer, view) -> {
            showPrivacyDialog(context, callback);
        }).setOnClickToDismiss(R.id.tvRefuse, (layer, view) -> {
            if (callback != null) {
                callback.onChoice(true);
            }
        }).show();
    }

    public interface ChoiceCallback {
        void onChoice(boolean exit);
    }
}
