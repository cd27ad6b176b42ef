package com.selrelin.chjnewaa.play

import android.util.Log
import com.selrelin.chjnewaa.bean.Scode
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the answer to a watch record; the user is not told, so a refused or failed record is
 * only logged.
 */
class PlayReportObserver : Observer<Scode> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Scode) {
        // Only a code other than 200 is logged; success stays silent.
        if (t.code != 200) Log.w("PlayReport", "history not recorded: ${t.code}")
    }

    override fun onError(e: Throwable) {
        Log.w("PlayReport", "history not recorded", e)
    }

    override fun onComplete() {}
}
