/*
 * Shows either the user's favorites or their watch history as a paged three-column grid, and
 * deletes ticked items from it. The "histype" extra picks the list, and `type` then picks the
 * matching endpoints for both loading and deleting. Pull to refresh and load more change `page`
 * and call `queryHisorFav`, which passes each non-empty page to `showList`. `showList` rebuilds
 * the list on page 0 and appends on later pages. The manage button steps through its labels to
 * show check boxes, tick all and delete, while `delist` counts the ticked items and sets the
 * button label through `setdelist`.
 */
package com.selrelin.chjnewaa.main.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import app.service.HistoryApi
import app.service.VideoApi
import app.util.Sputils
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.Scode
import com.selrelin.chjnewaa.bean.TypeVideoListModel
import com.selrelin.chjnewaa.csadapter.MovieListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HisActivity : AppCompatActivity() {
    /**
     * Zero-based page index sent to the server; 0 makes showList replace the list and any higher
     * value makes it append.
     */
    var page = 0
    /**
     * Number of ticked items; select all sets it to the list size, setdelist moves it by one, and
     * a successful delete resets it.
     */
    var delist = 0
    /**
     * Stays null until the first non-empty page arrives; it is the same list object the adapter
     * shows, so each change is followed by notifyDataSetChanged.
     */
    private var alist : ArrayList<TypeVideoListModel.InfoBean.TyBean>?= null
    private var madapter: MovieListAdapter?= null
    /**
     * Items asked for per page, sent as a string.
     */
    var size = 8
    /**
     * "fav" selects the favorite endpoints; any other value selects the history endpoints.
     */
    var type = ""
    /** List requests still running; dropped when the screen is destroyed. A delete is not. */
    private val disposables = CompositeDisposable()
    /**
     * Joins the ids of ticked items with commas, so ticked ids 5 and 9 give "5,9"; with nothing
     * ticked the request is still sent with the empty id string.
     */
    private fun toDel() {
        var delid = ""
        for (i in alist!!){
            if(i.isSelected){
                // The first id goes in without a leading comma.
                if(delid.isEmpty()){
                    delid+=i.id
                }else{
                    delid = "$delid,${i.id}"
                }
            }
        }
        // The same service serves both lists; only the endpoint called differs.
        val api = RetrofitClient.getRetrofit().create(VideoApi::class.java)
        if(type == "fav"){
            api.deleteFavorite(Constant.version_url,"1",Sputils.getString(Constant.ucodesp,"",this),delid).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<Scode> {
                override fun onComplete() {

                }

                // A failed delete only shows the tip; the items stay in the list and stay ticked.
                override fun onError(e: Throwable) {
                    Toast.makeText(this@HisActivity,getString(R.string.tipsdeltet),Toast.LENGTH_SHORT).show()

                }

                override fun onNext(t: Scode) {
                    when(t.code){
                        200 -> {
                            run {
                                // Walking from the last index down means a removal only shifts
                                // entries that were already checked.
                                for(i in alist!!.size - 1 downTo 0){
                                    val bean = alist!![i]
                                    if(bean.isSelected){
                                        alist!!.remove(bean)
                                    }
                                }
                                // The ticked items are gone, so none are counted any more.
                                delist = 0
                                // 通知RecyclerView刷新显示
                                madapter!!.notifyDataSetChanged()
                            }
                        }
                        else -> {
                            // Any code other than 200 removes nothing and leaves delist as it was.
                            Toast.makeText(this@HisActivity,getString(R.string.tipsdeltet),Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
        }else{
            // Mirrors the favorites branch with the history endpoint.
            api.removeHistory(Constant.version_url,"1",Sputils.getString(Constant.ucodesp,"",this),delid).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.Observer<Scode> {
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    Toast.makeText(this@HisActivity,getString(R.string.tipsdeltet),Toast.LENGTH_SHORT).show()

                }

                override fun onNext(t: Scode) {
                    when(t.code){
                        200 -> {
                            run {
                                for(i in alist!!.size - 1 downTo 0){
                                    val bean = alist!![i]
                                    if(bean.isSelected){
                                        alist!!.remove(bean)
                                    }
                                }
                                // The ticked items are gone, so none are counted any more.
                                delist = 0
                                // 通知RecyclerView刷新显示
                                madapter!!.notifyDataSetChanged()
                            }
                        }
                        else -> {
                            Toast.makeText(this@HisActivity,getString(R.string.tipsdeltet),Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_his)
        // The non-null assertion throws if the starting intent carries no "histype" extra.
        type = intent.getStringExtra("histype")!!
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        if(type == "fav"){
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.favmanage)
        }else{
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.historymanage)
        }

        findViewById<SmartRefreshLayout>(R.id.sm_rf_list)
            .setRefreshHeader(ClassicsHeader(this))
        // Resetting page to 0 makes showList rebuild the grid; finishRefresh(1000) closes the
        // header after a second whatever the response.
        findViewById<SmartRefreshLayout>(R.id.sm_rf_list).setOnRefreshListener {
            page = 0
            queryHisorFav(type)
            findViewById<SmartRefreshLayout>(R.id.sm_rf_list).finishRefresh(1000)

        }
        findViewById<SmartRefreshLayout>(R.id.sm_rf_list).setOnLoadMoreListener {
            // The next page is asked for at once; onError steps page back if the request fails.
            page++
            queryHisorFav(type)
            findViewById<SmartRefreshLayout>(R.id.sm_rf_list).finishLoadMore(1000)

        }
        // First load, with page still 0.
        queryHisorFav(type)

        // The button's state is its own label text: manage goes to select all and shows check
        // boxes, select all goes to delete and ticks every item, delete goes back to manage and
        // sends the delete, and any other label goes to manage and hides the check boxes.
        findViewById<TextView>(R.id.tv_manager).setOnClickListener {
            // Before any page has loaded, a tap changes nothing but the refresh call, which skips
            // a null adapter.
            if(alist!=null){
                if(findViewById<TextView>(R.id.tv_manager).text == getString(R.string.manage)){
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.allselect)
                    for(i in alist!!){
                        i.isShowCheck = true
                    }
                }else if(findViewById<TextView>(R.id.tv_manager).text == getString(R.string.allselect)){
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.deltet)
                    for(i in alist!!){
                        i.isSelected = true
                    }
                    // Counting from the full size lets later unticks count down, so 8 items give 8
                    // and one untick gives 7.
                    delist = alist!!.size

                } else if(findViewById<TextView>(R.id.tv_manager).text == getString(R.string.deltet)){
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.manage)
                    // The label goes back to manage before the reply arrives, so a failed delete
                    // leaves the label at manage while the items stay ticked.
                    toDel()

                }
                else{
                    findViewById<TextView>(R.id.tv_manager).text = getString(R.string.manage)
                    for(i in alist!!){
                        i.isShowCheck = false
                    }
                }
            }
            madapter?.notifyDataSetChanged()
        }
    }

    /**
     * Loads page `page` of `size` items for the stored user code; only a 200 reply with at least
     * one item reaches showList.
     */
    private fun queryHisorFav(s:String) {
        val ucode = Sputils.getString(Constant.ucodesp,"",this)
        val api = RetrofitClient.getRetrofit().create(HistoryApi::class.java)
        if(s=="fav"){
            api.getFavorites(Constant.version_url,"1", ucode, page = page.toString(), size = size.toString()).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object :
                io.reactivex.Observer<TypeVideoListModel> {
                override fun onComplete() {
                    try{
                        // Hides the loading overlay; any exception from the lookup is swallowed.
                        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                    }catch (e:Exception){}

                }

                override fun onError(e: Throwable) {
                    // The loading row goes and the failure is told; a failed load more asks for
                    // the same page the next time.
                    onComplete()
                    if(page>0) page--
                    Toast.makeText(this@HisActivity,getString(R.string.tipsloaderr),Toast.LENGTH_SHORT).show()
                }

                override fun onNext(t: TypeVideoListModel) {
                    when(t.code){
                        200 -> {
                            run {
                                // An empty page changes nothing: the old list stays after a
                                // refresh, and after load more page stays raised, so the next load
                                // more asks for the page after it.
                                if(t.info.ty.size>0){
                                   showList(t.info.ty)
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can dispose of this request.
                    disposables.add(d)
                }

            })
        }else{
            // Mirrors the favorites branch with the history endpoint.
            api.getQueryHistory(Constant.version_url,"1", ucode, page = page.toString(), size = size.toString()).subscribeOn(
                Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object :
                io.reactivex.Observer<TypeVideoListModel> {
                override fun onComplete() {
                    try{
                        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
                    }catch (e:Exception){}

                }

                override fun onError(e: Throwable) {
                    // The loading row goes and the failure is told; a failed load more asks for
                    // the same page the next time.
                    onComplete()
                    if(page>0) page--
                    Toast.makeText(this@HisActivity,getString(R.string.tipsloaderr),Toast.LENGTH_SHORT).show()
                }

                override fun onNext(t: TypeVideoListModel) {
                    when(t.code){
                        200 -> {
                            run {
                                if(t.info.ty.size>0){
                                    showList(t.info.ty)
                                }
                            }
                        }
                        else -> {

                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

            })
        }

    }

    /**
     * Moves the ticked count by one and sets the label to delete while any item is ticked, else to
     * select all; for example delist 1 unticked gives 0 and the label select all.
     */
    fun setdelist(added:Boolean){
        if(added){
            delist++
        }else{
            delist--
        }
        if(delist>0){
            findViewById<TextView>(R.id.tv_manager).text = getString(R.string.deltet)

        }else{
            findViewById<TextView>(R.id.tv_manager).text = getString(R.string.allselect)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of list requests still running, so their callbacks do not touch this screen's
        // views after it is destroyed.
        disposables.clear()
    }

    /**
     * Page 0 installs a fresh grid and adapter around the received list; later pages are appended
     * to the current list.
     */
    private fun showList(ty: List<TypeVideoListModel.InfoBean.TyBean>) {
        try{
            if(findViewById<RecyclerView>(R.id.r_list)!=null) {
                if(page ==0){
                    run {
                        // A new layout manager and adapter on every page-0 load, so a refresh
                        // replaces the old items instead of adding to them.
                        findViewById<RecyclerView>(R.id.r_list).layoutManager =
                            androidx.recyclerview.widget.GridLayoutManager(this, 3)
                        // The received list itself becomes alist; if it is not an ArrayList the
                        // cast throws and the empty catch leaves the screen unchanged.
                        alist = ty as ArrayList<TypeVideoListModel.InfoBean.TyBean>
                        madapter = MovieListAdapter(this, alist!!)
                        findViewById<RecyclerView>(R.id.r_list).adapter = madapter
                    }
                }else{
                    run {
                        // A later page is added only when a non-empty first page and its adapter
                        // exist; otherwise it is dropped.
                        if(alist !=null&&alist!!.isNotEmpty()){
                            if(madapter!=null){
                                alist!!.addAll(ty)
                                madapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }

            }
        }catch (e:Exception){
        }
    }

}
