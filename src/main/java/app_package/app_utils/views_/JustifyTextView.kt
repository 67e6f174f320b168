package app_package.app_utils.views_

import android.content.Context
import android.text.Layout
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that justifies its text where the platform can (Android 8 and later).
 */
class JustifyTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
    }
}
