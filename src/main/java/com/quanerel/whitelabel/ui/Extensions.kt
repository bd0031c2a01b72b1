/*
 * Adds a TextView extension that shows a string with its first occurrence of a substring coloured
 * and tappable.
 */
package com.quanerel.whitelabel.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

fun TextView.setClickableText(text: String, clickableText: String, color: Int, clickListener: () -> Unit) {
    val spannableString = SpannableString(text)
    // Only the first match is used; in "Read terms here" with "terms", start is 5 and end is 10.
    val startIndex: Int = text.indexOf(clickableText)
    // When the substring is absent, the text is set plain, with no span, listener or movement
    // method.
    if (startIndex > -1) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                clickListener()
            }

            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                // Keeps the span's default link styling but drops the underline.
                textPaint.isUnderlineText = false
            }
        }

        val endIndex = startIndex + clickableText.length
        spannableString.setSpan(
            clickableSpan, startIndex,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(color), startIndex,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is needed for the ClickableSpan to receive taps; the transparent
        // highlight hides the tap background.
        this.movementMethod = LinkMovementMethod.getInstance()
        this.highlightColor = Color.TRANSPARENT
    }

    this.text = spannableString
}
