/*
 * Lets the banner library load each image path through Glide, with a loading placeholder and
 * center cropping.
 */
package app.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.selrelin.chjnewaa.R
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, view: ImageView?) {
        Glide.with(context!!).load(path).placeholder(R.mipmap.rloading).centerCrop().into(view!!)
    }
}
