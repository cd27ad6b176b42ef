package app.util

import android.content.Context
import android.widget.ImageView
import b.a.a.b_2
import com.selrelin.chjnewaa.R
import com.youth.banner.loader.ImageLoader

public class GlideImageLoader : ImageLoader() {
    public override fun displayImage(context: Context?, path: Any?, view: ImageView?) {
        b_2.e(context!!).a(path).e(R.mipmap.rloading).b().a(view!!)
    }
}
