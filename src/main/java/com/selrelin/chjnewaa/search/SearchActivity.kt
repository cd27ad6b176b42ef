/*
 * Shows video search results in a paged three-column grid, fetched with HomeApi.searchVideos on an
 * IO thread and handled on the main thread. The search words come first from the "keywordIID"
 * intent extra, then from each search action in the text box; pull-to-refresh resets page to 0 and
 * load-more increments it, and both query the words last searched. Each request shows the loading
 * panel, and SearchResultObserver either passes results to showList or swaps the spinner for the
 * retry label. Every subscription is added to disposables, which onDestroy clears.
 */
package com.selrelin.chjnewaa.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.service.HomeApi
import app.network.RetrofitClient

import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.TypeVideoListModel
import com.selrelin.chjnewaa.bean.TypeVideoListModel.InfoBean.TyBean
import com.selrelin.chjnewaa.csadapter.MovieListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SearchActivity : AppCompatActivity() {
    private var madapter: MovieListAdapter? = null
    private var alist: ArrayList<TyBean>? = null
    /**
     * Zero-based page sent with each request; showList treats 0 as "replace the list" and any
     * other value as "append".
     */
    var page = 0
    /**
     * Number of items asked for per page.
     */
    var size = 15
    /** The words last searched: those the screen opened with, then each search from the box. */
    private var keyword: String? = null
    /** Searches still running; dropped when the screen is destroyed. */
    private val disposables = CompositeDisposable()
    private val tv_close by lazy { findViewById<TextView>(R.id.tv_close) }
    private val et_search by lazy { findViewById<EditText>(R.id.et_search) }
    private val sm_rf by lazy { findViewById<SmartRefreshLayout>(R.id.sm_rf) }
    private val rl_load by lazy { findViewById<View>(R.id.rl_load) }
    private val pbload by lazy { findViewById<ProgressBar>(R.id.pbload) }
    private val tv_retry by lazy { findViewById<TextView>(R.id.tv_retry) }
    private val rcylist by lazy { findViewById<RecyclerView>(R.id.rcylist) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        tv_close.setOnClickListener { finish() }
        et_search.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var key =
                        et_search.text.toString()
                    key = key.trim()
                    // Blank or all-space input starts no search and shows a toast instead.
                    if (key.length > 0) {
                        // Old results are cleared and the adapter notified first, so the grid is
                        // empty while the new search loads from its first page.
                        if (alist != null) {
                            if (alist!!.size > 0) alist!!.clear()
                        }
                        madapter?.notifyDataSetChanged()
                        page = 0
                        keyword = key
                        getSearchResult(key)
                    } else
                        Toast.makeText(
                            this@SearchActivity,
                            getString(R.string.tipsinputword),
                            Toast.LENGTH_SHORT
                        ).show()
                    // The search action is consumed whether or not a search ran; other editor
                    // actions return false so their default handling still happens.
                    return true
                }
                return false
            }
        })
        // The words the screen opened with, searched at once by the call at the end of onCreate.
        keyword = intent.getStringExtra("keywordIID")
        sm_rf.setRefreshHeader(ClassicsHeader(this))
        sm_rf.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 0
                // Refresh and load more query the words last searched, not text only typed into
                // et_search.
                getSearchResult(keyword)
                // The header is closed after 1000 ms whether or not the request has answered.
                sm_rf.finishRefresh(1000)
            }
        })
        sm_rf.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                page++
                getSearchResult(keyword)
                // Like refresh, the footer closes after 1000 ms, not when the page arrives.
                sm_rf.finishLoadMore(1000)
            }
        })
        getSearchResult(keyword)
    }

    /**
     * Shows the loading panel with the spinner and hides the retry label, then queries with the
     * current page and size. page is read at call time, so callers set it first. key must be
     * non-null because of the !! below; the observer keeps it so a retry repeats the same words.
     */
    private fun getSearchResult(key: String?) {
        //显示缓冲框
        rl_load.visibility = View.VISIBLE
        pbload.visibility = View.VISIBLE
        tv_retry.visibility = View.GONE
        val api = RetrofitClient.getRetrofit().create(
            HomeApi::class.java
        )

        api.searchVideos(Constant.version_url, "1", key!!, page,size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchResultObserver(this, key))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Hides the loading panel. On page 0 the response list itself becomes alist behind a new
     * adapter and grid. On later pages rows are appended: for example, 15 rows from page 0 plus 15
     * from page 1 leave 30. Appending happens only when alist already has rows and an adapter
     * exists.
     */
    private fun showList(lists: List<TyBean>) {
        // 关闭缓冲框
        rl_load.setVisibility(View.GONE)
        try {
            if (rcylist != null) {
                if (page == 0) {
                    rcylist.layoutManager = GridLayoutManager(this, 3)
                    alist = lists as ArrayList<TyBean>
                    madapter = MovieListAdapter(this, alist)
                    rcylist.adapter = madapter
                } else {
                    if (!alist.isNullOrEmpty() && madapter != null) {
                        alist?.addAll(lists)
                        madapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (e1: Exception) {
        }
    }

    /**
     * Reruns the observer's query with the activity's page as it stands at click time.
     */
    class RetryClickListener(private val observer: SearchResultObserver) :
        View.OnClickListener {
        override fun onClick(v: View) {
            observer.activity.getSearchResult(observer.key)
        }

    }
    /**
     * Handles one search response for the activity; it carries the words so a retry can reuse
     * them.
     */
    class SearchResultObserver(
        val activity: SearchActivity,
        val key: String?
    ) :
        Observer<TypeVideoListModel> {


        override fun onSubscribe(d: Disposable) {
            activity.disposables.add(d)
        }

        /**
         * Results are shown only for code 200 with a non-empty ty list. Any other answer,
         * including an empty later page, hides the spinner and shows the retry label while the
         * loading panel stays visible.
         */
        override fun onNext(bean: TypeVideoListModel) {
            if (bean.code == 200) {
                if (bean.info.ty.size > 0) {
                    activity.showList(bean.info.ty)
                    return
                }
            }
            if (activity.pbload == null || activity.tv_retry == null) return
            activity.pbload.visibility = View.GONE
            activity.tv_retry.visibility = View.VISIBLE
        }

        /**
         * A failed request shows the retry label and attaches the listener that repeats this
         * query.
         */
        override fun onError(e: Throwable) {
            try {
                if (activity.pbload == null || activity.tv_retry == null) return
                activity.pbload.visibility = View.GONE
                activity.tv_retry.visibility = View.VISIBLE
                activity.tv_retry.setOnClickListener(RetryClickListener(this))
            } catch (e1: Exception) {
            }
        }

        override fun onComplete() {

        }

    }
}
