/*
 * String extensions that check and normalize text, render HTML, and start outside actions: custom
 * tab browsing, dialing, email and maps. Each action returns quietly when the context is null.
 * Each also catches launch failures and shows a toast instead of crashing. Opening a URL falls
 * back to a plain VIEW intent before giving up.
 */
package es.selrorix.feriazaragoza.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.customtabs.CustomTabsIntent
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.utils.AppUtils
import java.text.Normalizer

fun String.isEmail() = matches(StringUtils.EMAIL_REGEX.toRegex())

/**
 * NFD splits accented letters into a base letter plus combining marks, which are then removed,
 * e.g. "Café" becomes "Cafe".
 */
fun String.normalize() = Normalizer.normalize(this, Normalizer.Form.NFD)!!
        .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")

fun String.toHtml(): Spanned {
    // FROM_HTML_MODE_LEGACY on N and later matches what the one-argument form does on older
    // versions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.openUrlChromeCustomTabs(context: Context?) {
    context?.let {
        try {
            val builder = CustomTabsIntent.Builder()
            // The toolbar takes the theme's colorPrimary; custom tab slide animations are set for
            // both opening and closing.
            builder.setToolbarColor(AppUtils.getColorFromAttribute(context, R.attr.colorPrimary))
            builder.addDefaultShareMenuItem()
            builder.setShowTitle(true)
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
            builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
            builder.build().launchUrl(context, Uri.parse(Utils.checkUrlScheme(this)))
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // This fallback parses the raw string without passing it through
                // Utils.checkUrlScheme.
                intent.data = Uri.parse(this)
                context.startActivity(intent)
            } catch (ignored: Exception) {
                Toast.makeText(context, R.string.error_opening_link, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

fun String.getOpenUrlIntent(url: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(Utils.checkUrlScheme(url)))

fun String.makeCall(context: Activity?) {
    if (context != null) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call and
            // needs no call permission.
            intent.data = Uri.parse("tel:$this")
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error_making_call, Toast.LENGTH_SHORT).show()
        }
    }
}

fun String.sendEmail(context: Activity?) {
    if (context != null) {
        try {
            // The chooser lets the user pick a mail app; if no activity can handle it,
            // startActivity throws and the toast is shown.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", this, null))
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error_sending_email, Toast.LENGTH_SHORT).show()
        }
    }
}

fun String.openAddress(context: Activity?) {
    if (context != null) {
        try {
            // Uri.encode keeps the whole address as one q value, e.g. "Plaza del Pilar, 1" becomes
            // "Plaza%20del%20Pilar%2C%201".
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=${Uri.encode(this)}"))
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.error_opening_address, Toast.LENGTH_SHORT).show()
        }
    }
}

object StringUtils {
    /** Local part, "@", then a domain with at least one dot, e.g. "name.surname@example.com". */
    const val EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
}
