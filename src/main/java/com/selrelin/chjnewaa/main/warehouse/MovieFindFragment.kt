/*
 * Shows a paged, three-column grid of videos filtered by tid and yid. getTypeData asks
 * HomeApi.getTypeList for page number `page` of `size` items and passes any non-empty 200 reply to
 * showList. On page 0, showList builds a new list and adapter; on later pages it appends to them.
 * Pull-to-refresh resets page to 0, load-more increments it, and setPosition switches tid and
 * reloads from page 0, so all of these share page, alist and madapter. Responses are handled on
 * the main thread.
 */
package com.selrelin.chjnewaa.main.warehouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import app.service.HomeApi
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.TypeVideoListModel
import com.selrelin.chjnewaa.csadapter.MovieListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MovieFindFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MovieFindFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * The page index starts at 0. showList replaces the list on page 0 and appends on any later
     * page.
     */
    var page=0
    private var alist:ArrayList<TypeVideoListModel.InfoBean.TyBean>? =null
    private var madapter:MovieListAdapter? =null
    var tid:String="1"
    var yid:String="2019"
    /**
     * This is the number of items asked for in each request.
     */
    var size=18
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
    /**
     * The arguments replace the defaults "1" and "2019". A bundle missing either key makes the !!
     * throw, so arguments should come from newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            tid=param1!!
            yid=param2!!
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_movie_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf).setOnRefreshListener {
            // Resetting the page before fetching makes showList replace the list instead of
            // appending to it.
            page=0
            getTypeData()
            // finishRefresh(1000) stops the indicator after a fixed 1000 ms delay, not when the
            // response arrives.
            requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf).finishRefresh(1000)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf).setOnLoadMoreListener {
            // The page is incremented before the request is made. onError rolls it back, so page 2
            // becomes 3 and, on failure, returns to 2.
            page++
            getTypeData()
            requireView().findViewById<SmartRefreshLayout>(R.id.sm_rf).finishLoadMore(1000)
        }
        // The first load runs with page 0, which creates the adapter that later pages depend on.
        getTypeData()


    }
    private fun getTypeData(){
        RetrofitClient.getRetrofit().create(HomeApi::class.java)
            .getTypeList(Constant.version_url,"1",tid,yid,page,size)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<TypeVideoListModel>{
                override fun onNext(t: TypeVideoListModel) {
                    // Non-200 replies and empty lists leave the grid unchanged.
                    if(t.code==200){
                        if(t.info.ty.size>0){
                            showList(t.info.ty)
                        }
                    }
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    // A failed load more asks for the same page the next time.
                    if(page>0) page--
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
    }

    private  fun showList(ty:List<TypeVideoListModel.InfoBean.TyBean>){
        // Exceptions are swallowed here, including requireView() throwing after the view is gone,
        // so a late response does nothing.
        try {
            if( requireView().findViewById<RecyclerView>(R.id.rcylist)==null)
                return
            if(page==0){
                requireView().findViewById<RecyclerView>(R.id.rcylist).layoutManager= GridLayoutManager(context,3)
                // The cast requires the reply's list to be an ArrayList. Keeping that same list as
                // alist lets later pages append into what the adapter already shows.
                alist= ty as ArrayList<TypeVideoListModel.InfoBean.TyBean>
                madapter= MovieListAdapter(activity!!,alist)
                requireView().findViewById<RecyclerView>(R.id.rcylist).adapter=madapter
            }else{
                // If no first page has set up the list and adapter, a later page is dropped.
                if(alist==null||alist!!.isEmpty()||madapter==null)
                    return
                alist!!.addAll(ty)
                madapter!!.notifyDataSetChanged()
            }
        }catch (e:Exception){

        }

    }
    /**
     * Switches to another category id and fetches its first page. Clearing first keeps the previous category's
     * rows off screen while the request runs.
     */
    fun setPosition(tid:String){
        this.tid=tid
        page=0
        try {
            // Before the first page arrives, alist and madapter are null. The !! then throws, the
            // catch skips the clearing, and the fetch still runs.
            alist!!.clear()
            madapter!!.notifyDataSetChanged()

        } catch (e: Exception) {
        }
        getTypeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MovieFindFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MovieFindFragment().apply {
                // param1 becomes tid and param2 becomes yid in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
