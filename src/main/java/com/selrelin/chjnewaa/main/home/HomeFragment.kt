/*
 * Home screen that wires the search box, fetches home data through Retrofit and RxJava, and starts
 * loading an IronSource interstitial once its view exists. A fetch shows the spinner, then either
 * hands a valid response to HomeAdapter in the list or swaps to a retry label whose tap runs the
 * same fetch again. Every request's subscription lands in the shared disposables and is cleared in
 * onDestroyView, so no callback touches a destroyed view. The interstitial listener shows the ad
 * button when an ad is ready, hides it when loading fails, and loads the next ad after one closes.
 */
package com.selrelin.chjnewaa.main.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.HomeModel
import com.selrelin.chjnewaa.csadapter.HomeAdapter
import com.selrelin.chjnewaa.main.MainActivity
import com.selrelin.chjnewaa.search.SearchActivity
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.network.RetrofitClient
import app.service.HomeApi

class HomeFragment : Fragment() {
    /** Requests still running; they are dropped with the view whose widgets they update. */
    private val disposables = CompositeDisposable()

    /**
     * Resets the loading state first, so a retry hides the retry label and shows the spinner
     * again; requireView means this may only run while the view exists.
     */
    private fun gethomeinfo() {
        requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_retrying).visibility = View.GONE
        val retrofit = RetrofitClient.getRetrofit()
        val api: HomeApi = retrofit.create(HomeApi::class.java)
        // The request runs on the IO scheduler and results come back on the main thread, where the
        // widget updates in the callbacks must happen.
        api.getHomeInfo(Constant.version_url, "1").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HomeModel> {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onNext(homeModel: HomeModel) {
                    // Only a 200 code with at least one hhj entry reaches showInfos; any other
                    // response changes nothing on screen.
                    if (homeModel.code == 200 && homeModel.info.hhj.size > 0) {
                        showInfos(homeModel)
                    }
                }

                // On failure the spinner gives way to the retry label, which setRetry makes
                // tappable.
                override fun onError(e: Throwable) {
                    requireView().findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_retrying).visibility = View.VISIBLE
                    setRetry(requireView().findViewById<TextView>(R.id.tv_retrying))
                }

                override fun onComplete() {}
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is handled; true consumes it, while false lets
                // other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes input of only spaces count as empty, so it shows the toast
                    // instead of opening the search.
                    val keyword = requireView().findViewById<EditText>(R.id.et_search).text.toString().trim()
                    if (keyword.isNotEmpty()) {
                        val intent = Intent(context, SearchActivity::class.java)
                        intent.putExtra("keywordIID", keyword)
                        startActivity(intent)
                    } else {
                        Toast.makeText(
                            context, getString(R.string.tips_word_empty),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return true
                }
                return false
            }
        })

        gethomeinfo()

        // Show the ad button once an interstitial is ready, reload after it is closed
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {
                try {
                    // The try blocks swallow the exception requireView throws if this callback
                    // arrives after the view was destroyed.
                    requireView().findViewById<ImageView>(R.id.iv_ad).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_ad).setOnClickListener(AdClickListener.instance)
                } catch (e: Exception) {
                }
            }

            override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
                try {
                    requireView().findViewById<ImageView>(R.id.iv_ad).visibility = View.GONE
                } catch (e: Exception) { }
            }

            override fun onInterstitialAdOpened() {}
            // Loading again after a close lets onInterstitialAdReady bring the button back for the
            // next ad.
            override fun onInterstitialAdClosed() {
                IronSource.loadInterstitial()
            }

            override fun onInterstitialAdShowSucceeded() {}
            override fun onInterstitialAdShowFailed(error: IronSourceError?) {}
            override fun onInterstitialAdClicked() {}
        })
        IronSource.loadInterstitial()
    }

    private fun setRetry(tvRetrying: TextView?) {
        // Each failure sets the listener again, which just replaces the earlier one on the same
        // label.
        tvRetrying!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                gethomeinfo()
            }
        })
    }

    private fun showInfos(t: HomeModel) {
        try {
            requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
            // A new layout manager and adapter are set on every successful response, replacing
            // whatever the list showed before.
            requireView().findViewById<RecyclerView>(R.id.rlist).layoutManager = LinearLayoutManager(context)
            // The cast needs MainActivity as host; otherwise the exception is caught and the list
            // stays empty, with the loading view already hidden.
            requireView().findViewById<RecyclerView>(R.id.rlist).adapter = HomeAdapter(activity as MainActivity, t)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the running requests but leaves the container usable, so a recreated view
        // can add new subscriptions.
        disposables.clear()
    }
}
