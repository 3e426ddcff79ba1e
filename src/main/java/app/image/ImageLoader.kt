/*
 * Loads an image from a path or URL into an ImageView through Glide.
 */
package app.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    fun loadImage(view: ImageView, context: Context, path: String?) {
        Glide.with(context).load(path).into(view)
    }
}
