// Stand-in for androidx.core's ContextCompat, which Google's Maven repository serves and this
// machine can't reach: only the member the library calls, handed on to the platform.
package androidx.core.content

import android.content.Context
import android.graphics.drawable.Drawable

object ContextCompat {
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
