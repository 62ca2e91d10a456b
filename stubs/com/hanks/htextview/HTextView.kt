// Stand-in for the HTextView animated text view (not served here): a TextView whose animateText
// shows the new text at once, without the animation.
package com.hanks.htextview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class HTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun animateText(text: CharSequence) {
        setText(text)
    }
}
