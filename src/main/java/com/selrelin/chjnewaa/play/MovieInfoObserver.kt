package com.selrelin.chjnewaa.play

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.VinfoModel
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Hands the video's details to the screen; a failed or refused request shows the retry text, whose
 * tap loads the video again.
 */
class MovieInfoObserver(private val activity: InfoMovieActivity, private val vid: Int) : Observer<VinfoModel> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(model: VinfoModel) {
        // Any code other than 200 is handled like a network error.
        if (model.code == 200) {
            activity.bindMovieInfo(model)
        } else {
            showRetry()
        }
    }

    override fun onError(e: Throwable) {
        showRetry()
    }

    override fun onComplete() {}

    private fun showRetry() {
        activity.findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
        val retry = activity.findViewById<TextView>(R.id.tv_retry)
        retry.visibility = View.VISIBLE
        // Each showRetry sets a new listener, which replaces the last, and it reloads the same
        // vid.
        retry.setOnClickListener { activity.loadMovieInfo(vid) }
    }
}
