/*
 * Shows a paged news list that supports pull-to-refresh and load-more. Every fetch goes through
 * getNews, which asks HomeApi for page `page` with `size` items on an IO thread. It then hands a
 * successful, non-empty result to showList on the main thread. The shared `page` field decides
 * what showList does: page 0 replaces the list and adapter, and any later page appends to the
 * existing list. Refresh resets page to 0 and load-more increments it before fetching; a failed
 * fetch steps it back.
 */
package com.selrelin.chjnewaa.main.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.NewsModel
import com.selrelin.chjnewaa.csadapter.NewsAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network.RetrofitClient
import app.service.HomeApi

class NewsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    var page : Int = 0
    /**
     * This is the same object the adapter displays, so later pages are added into it and picked up
     * by notifyDataSetChanged.
     */
    private var alist : ArrayList<NewsModel.InfoBean.NewsBean> ? = null
    private var madapter : NewsAdapter ? = null
    /**
     * The number of items requested per page, sent unchanged as the last argument of getNews.
     */
    var size : Int = 8;

    private fun getNews(){
        val rc = RetrofitClient.getRetrofit().create(HomeApi::class.java)
        rc.getNews(Constant.version_url, "1", page, size).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<NewsModel>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: NewsModel) {
                    // Non-200 codes and empty pages change nothing on screen. Unlike onError, this
                    // path does not roll back page.
                    if(t.code == 200){
                        if (t.info.news.size > 0)
                            showList(t.info.news)
                    }
                }

                override fun onError(e: Throwable) {
                    // A failed load more asks for the same page the next time.
                    if(page>0) page--
                    context?.let { Toast.makeText(it, R.string.tipsloaderr, Toast.LENGTH_SHORT).show() }
                }

                override fun onComplete() {

                }

            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rfnews).setRefreshHeader(
            ClassicsHeader(context)
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rfnews).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Page 0 makes showList rebuild the adapter instead of appending to the current
                // list.
                page = 0;
                getNews()
                // finishRefresh(1000) ends the spinner after a fixed delay, not when the request
                // returns.
                requireView().findViewById<SmartRefreshLayout>(R.id.sm_rfnews).finishRefresh(1000);
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rfnews).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Page rises before the request, so after the first load, page 0 becomes 1 and
                // getNews asks for the second page.
                page++;
                getNews()
                requireView().findViewById<SmartRefreshLayout>(R.id.sm_rfnews).finishLoadMore(1000);
            }

        })
        // The initial load runs with page still 0, so showList creates the layout manager and
        // adapter.
        getNews()
    }
    private fun showList(list: List<NewsModel.InfoBean.NewsBean>){
        try {
            if (requireView().findViewById<RecyclerView>(R.id.rcylistnews) != null){
                // Page 0 installs a new layout manager and adapter over the returned list,
                // replacing whatever was shown.
                if(page == 0){
                    requireView().findViewById<RecyclerView>(R.id.rcylistnews).layoutManager = LinearLayoutManager(context)
                    // The cast assumes the response list is an ArrayList. If it is not, the
                    // exception is swallowed by the catch below and nothing is shown.
                    alist = list as ArrayList<NewsModel.InfoBean.NewsBean>
                    madapter = NewsAdapter(context!!, alist!!)
                    requireView().findViewById<RecyclerView>(R.id.rcylistnews).adapter = madapter
                }
                else{
                    // Appending needs a list and adapter from an earlier page-0 load. Without
                    // them, a later page is dropped.
                    if (!alist.isNullOrEmpty() && madapter != null  ) {
                        alist!!.addAll(list)
                        madapter!!.notifyDataSetChanged()
                    }
                }
            }

        }catch (e : Exception){

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Creates the fragment with both strings stored in its arguments bundle, which onCreate
         * reads back into param1 and param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            NewsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
