/*
 * Shows the details of one video and the actions on it. onCreate reads the id from the "vvvid"
 * extra and starts the info request. bindMovieInfo then fills the views, builds the episode and
 * download adapters and fetches the watch history. Mutable fields carry state between the
 * asynchronous callbacks. tpvinfo holds the loaded model that the browser, download and casting
 * paths read. oldposition holds the episode index taken from history, used when casting and when
 * reporting. isCn, set when the access check fails with 403, hides the episode list and blocks the
 * download dialog. Interstitial ads are wired so that closing one can go on to open the video link
 * in a browser.
 */
package com.selrelin.chjnewaa.play

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.kongzue.dialog.v2.CustomDialog
import common.ui.core.dialog.InputDialog
import common.ui.core.listener.OnInputListener
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.OneHistory
import com.selrelin.chjnewaa.bean.Scode
import com.selrelin.chjnewaa.bean.ToDownList
import com.selrelin.chjnewaa.bean.VinfoModel
import com.selrelin.chjnewaa.csadapter.DlnaAdapter
import com.selrelin.chjnewaa.csadapter.DownloadListAdapter
import com.selrelin.chjnewaa.csadapter.PlayListAdapter
import com.selrelin.chjnewaa.dlna.DLNAManager
import app.network.RetrofitClient
import app.service.HomeApi
import app.service.VideoApi
import app.util.PermissionUtils
import app.util.Sputils
import app.util.AppUtils
import app.util.VideoDownloader
import com.selrelin.chjnewaa.utils.SItemDec

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import okhttp3.ResponseBody

import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.support.model.PositionInfo
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.jvm.internal.Ref

/**
 * Passes itself to both the DownloadListAdapter and DlnaAdapter constructors, and receives their
 * callbacks through getDlist (download selection) and setDel (device chosen).
 */
class InfoMovieActivity : AppCompatActivity(), DownloadListAdapter.OnDlisChangeListener, DlnaAdapter.OnSelectListener {
    var tplink = ""
    var tpname = ""
    /**
     * Episode index within the first source's link list. It stays 0 until a watch-history response
     * sets it. setDel uses it to pick the link to cast, and reportPlayPosition sends it as the
     * position.
     */
    var oldposition = 0
    /**
     * Set to true once setupPlayList has built both adapters.
     */
    var isAdaptered = false
    /**
     * Taken from the intent extra; it is 0 when the extra is missing, and 0 is still sent as the
     * id.
     */
    var vid = 0
    /**
     * Null until bindMovieInfo runs. openVideoInBrowser and the download dialog dereference it
     * with !!, so their buttons are wired only inside bindMovieInfo, after this is assigned.
     */
    var tpvinfo : VinfoModel? = null
    /**
     * Set only by checkAccess on a 403-style error. Once true, the download button does nothing;
     * casting, favorites and reporting stay available.
     */
    var isCn = false
    /**
     * Obtained lazily in showDlnaDialog. setDel dereferences it with !!, so setDel relies on that
     * dialog having been opened first.
     */
    var dlnaManager: DLNAManager? = null
    /**
     * Holds whichever dialog is current: first the device list, then the dialog shown by setDel,
     * which replaces it.
     */
    var customDialog: CustomDialog? = null
    /**
     * Null until setupPlayList runs. The history callback uses it with !! inside a try, so when it
     * is missing the history is simply dropped.
     */
    private var playListAdapter: PlayListAdapter? = null
    /**
     * Stays null when the model has no sources, yet showDownloadDialog still assigns it to the
     * grid.
     */
    private var downloadListAdapter: DownloadListAdapter? = null  // 下载列表适配器
    var dladapter: DlnaAdapter? = null
    /**
     * Replaced wholesale by getDlist and cleared after downloads are enqueued.
     */
    private var selectedDownloads = ArrayList<ToDownList>()  // 存储选中的下载项

    /**
     * Refreshed from dlnaManager on every dialog bind and on every device change.
     */
    var devices: MutableList<DLNAManager.DeviceWarp>? = null

    // 插屏广告关闭后是否转到浏览器播放
    var wpad = false

    /**
     * 设置插屏广告监听并预加载广告
     */
    private fun initInterstitialAd() {
        // The listener is set on the IronSource static API, so it stays the active interstitial
        // listener until something else replaces it.
        IronSource.setInterstitialListener(object : InterstitialListener {
            override fun onInterstitialAdReady() {
                // 广告准备好了，可以展示
            }

            override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
                // 广告加载失败
            }

            override fun onInterstitialAdOpened() {
                // 广告打开了
            }

            // Preloads the next ad so the next isInterstitialReady check can succeed. Then, only
            // if the download dialog's browser button showed this ad, it clears wpad before
            // opening the link, so a later unrelated ad close does not open the browser again. Any
            // exception is swallowed.
            override fun onInterstitialAdClosed() {
                // 提前加载下一个广告
                IronSource.loadInterstitial()
                try {
                    if (wpad){
                        // 继续执行的操作
                        wpad = false
                        openVideoInBrowser()
                    }
                }catch (e :Exception){
                }
            }

            override fun onInterstitialAdShowSucceeded() {
                // 展示成功
            }

            override fun onInterstitialAdShowFailed(error: IronSourceError?) {
                // 展示失败
            }

            override fun onInterstitialAdClicked() {
                // 广告被点击
            }
        })
        // Initial preload. Without it, the first isInterstitialReady check would have nothing
        // loaded to show.
        IronSource.loadInterstitial()
    }

    /**
     * 检测访问限制，返回 403 时显示提示
     */
    private fun checkAccess(){
        // Only the error path has an effect: the response body is ignored. Any error whose message
        // text contains "403" marks access as restricted. Every other error leaves isCn false, so
        // all features stay enabled.
        RetrofitClient.getRetrofit().create(HomeApi::class.java)
            .getIpRestriction(Constant.version_url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable){

                }

                override fun onNext(t: ResponseBody){

                }

                override fun onError(e: Throwable){
                    if (e.message?.contains("403") == true){
                        isCn = true
                        showTipsPanel()
                    }
                }

                override fun onComplete(){

                }

            })
    }

    /**
     * Runs asynchronously, so it may come before or after bindMovieInfo. setupPlayList never
     * touches the list's visibility, so the list stays hidden in either order.
     */
    private fun showTipsPanel(){
        val mTips = findViewById<TextView>(R.id.tv_tips_cn)
        mTips.visibility = View.VISIBLE
        val mPlayList = findViewById<ViewGroup>(R.id.play_list)
        mPlayList.visibility = View.GONE
    }

    /**
     * The device list is filled on bind and again on every device change, using the same rootView.
     * dladapter is created only once, with the list returned at that moment, and is reused for
     * later dialogs and device changes; no notify call is made here. With no devices at bind time,
     * the title and list keep their layout defaults until a change reports some.
     */
    private fun showDlnaDialog() {
        Toast.makeText(this, getString(R.string.tptips), Toast.LENGTH_SHORT).show()
        dlnaManager = DLNAManager.getInstance(this.applicationContext)
        customDialog = CustomDialog.show(
            this,
            R.layout.item_dlna,object : CustomDialog.BindView {
                override fun onBind(dialog: CustomDialog?, rootView: View?) {
                    // 获取设备列表
                    devices = dlnaManager!!.getDevices()
                    if (devices!!.size > 0) {
                        val mtv = (rootView!!.findViewById<TextView>(R.id.tv_title_dl))
                        mtv.text = getString(R.string.selectonedev)
                        val mrv = rootView.findViewById<RecyclerView>(R.id.rcy_dlna)
                        mrv.layoutManager = LinearLayoutManager(this@InfoMovieActivity)
                        if (dladapter == null){
                            dladapter = DlnaAdapter(this@InfoMovieActivity,devices!!)
                        }
                        mrv.adapter = dladapter
                    }
                    // 监听设备更新
                    dlnaManager!!.setOnDeviceChangeListener(object : DLNAManager.OnDeviceChangeListener {
                        override fun onDeviceChange() {
                            devices = dlnaManager!!.getDevices()
                            if (devices!!.size > 0) {
                                val mtv = (rootView!!.findViewById<TextView>(R.id.tv_title_dl))
                                mtv.text = getString(R.string.selectonedev)
                                val mrv = rootView!!.findViewById<RecyclerView>(R.id.rcy_dlna)
                                mrv.layoutManager = LinearLayoutManager(this@InfoMovieActivity)
                                if (dladapter == null){
                                    dladapter = DlnaAdapter(this@InfoMovieActivity,devices!!)
                                }
                                mrv.adapter = dladapter
                            }
                        }
                    })
                }
            })
            .setCanCancel(true)
    }

    /**
     * 用浏览器播放视频
     */
    private fun openVideoInBrowser() {
        // Uses v_longtxt of the loaded model as the URL. tpvinfo must already be non-null. It is
        // called either directly from the download dialog or from onInterstitialAdClosed once the
        // ad is dismissed.
        val mvinfo = tpvinfo!!.info.ifX.v_longtxt // 视频地址
        val uri = Uri.parse(mvinfo)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        startActivity(intent)
    }

    /**
     * Any returning activity with result code 116 triggers an interstitial if one is loaded,
     * whatever the requestCode. wpad is not set here, so closing that ad does not open the
     * browser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 116) { // 检查广告是否准备好
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial()
            }
        }
    }

    /**
     * setContentView must come first because loadMovieInfo and later binding look up views. The ad
     * setup and the access check run alongside the info request, and their results may arrive in
     * any order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_movie)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        vid = intent.getIntExtra("vvvid", 0)
        loadMovieInfo(vid)
        initInterstitialAd()
        checkAccess()
    }

    override fun onDestroy() {
        super.onDestroy()
        CoroutineScope(Dispatchers.Main).cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Public and parameterised by id so it can be called again. Each call shows the spinner and
     * hides the retry label before the request. bindMovieInfo hides the spinner on success.
     */
    fun loadMovieInfo(vid: Int) {
        val mPb = findViewById<ProgressBar>(R.id.pb_loading)
        mPb.visibility = View.VISIBLE
        val mRetry = findViewById<TextView>(R.id.tv_retry)
        mRetry.visibility = View.GONE
        RetrofitClient.getRetrofit().create(HomeApi::class.java)
            .getVideoInfo(Constant.version_url,"1",vid.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MovieInfoObserver(this,vid))
    }

    /**
     * Blank or whitespace-only input sends nothing and leaves the dialog open. The content is sent
     * untrimmed. Only a code 200 dismisses the dialog; other codes and network errors show the
     * error toast and keep the dialog open, so the user can submit again.
     */
    private fun reportMovie(model : VinfoModel) {
        InputDialog.showInputDialog(
            this@InfoMovieActivity,
            this@InfoMovieActivity.getString(R.string.asktitle),
            this@InfoMovieActivity.getString(R.string.tipsinputask),
            this@InfoMovieActivity.getString(R.string.commit),
            object : OnInputListener {
                override fun onInput(dialog: Dialog?, content: String) {
                    // 处理用户输入的内容
                    if (content.trim().isNotEmpty()){
                        RetrofitClient.getRetrofit().create(HomeApi::class.java)
                            .reportError(Constant.version_url,"1", model.info.ifX.v_id.toString(),content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Scode>{
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(t: Scode) {
                                    if (t.code != 200){
                                        Toast.makeText(this@InfoMovieActivity,
                                            this@InfoMovieActivity.getString(R.string.tipscoommiterr),
                                            Toast.LENGTH_SHORT).show()
                                    }else{
                                        Toast.makeText(this@InfoMovieActivity,
                                            this@InfoMovieActivity.getString(R.string.tipscommited),
                                            Toast.LENGTH_SHORT).show()
                                        dialog!!.dismiss()
                                    }

                                }

                                override fun onError(e: Throwable) {
                                    Toast.makeText(this@InfoMovieActivity,
                                        this@InfoMovieActivity.getString(R.string.tipscoommiterr),
                                        Toast.LENGTH_SHORT).show()
                                }

                                override fun onComplete() {

                                }

                            })
                    }
                }
            }, this@InfoMovieActivity.getString(R.string.cancal),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    /**
     * 管理下载
     */
    private fun showDownloadDialog(model : VinfoModel) {
        // The dialog is shown right after the permission request call. The grid uses three columns
        // with the SItemDec spacing, and the list comes from downloadListAdapter, which
        // setupPlayList built.
        PermissionUtils.requestStoragePermission(this)
        CustomDialog.show(this, R.layout.item_down_list,object : CustomDialog.BindView {
            override fun onBind(dialog: CustomDialog?, rootView: View?) {
                val mrv = rootView!!.findViewById<RecyclerView>(R.id.downloadlist)
                val btDown = rootView.findViewById<TextView>(R.id.bt_download)
                val wpDown = rootView.findViewById<TextView>(R.id.wp_download)
                mrv.layoutManager = GridLayoutManager(this@InfoMovieActivity,3)
                mrv.adapter = downloadListAdapter
                mrv.addItemDecoration(SItemDec(15,3))
                // When the model has no link text, only the browser button's label is replaced
                // with tipwp; its click handler below is the same.
                if (tpvinfo!!.info.ifX.v_longtxt.isEmpty()){
                    wpDown.text = this@InfoMovieActivity.getString(R.string.tipwp)
                }
                btDown.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // With nothing selected, the click does nothing. Otherwise, the selected
                        // items are enqueued under the video name. The list is then cleared, which
                        // also empties the list object getDlist last handed over, since that was
                        // stored by reference. Finally the dialog closes and an interstitial is
                        // shown if one is ready.
                        if (selectedDownloads.size > 0){
                            val mDe = VideoDownloader(this@InfoMovieActivity,selectedDownloads,model.info.ifX.v_name)
                            mDe.enqueueDownloads()
                            selectedDownloads.clear()
                            dialog!!.doDismiss()
                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial()
                            }
                        }
                    }

                })

                // If an ad is ready, it is shown and wpad is set, so onInterstitialAdClosed opens
                // the browser afterwards. Otherwise the browser opens immediately.
                wpDown.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // 在需要展示广告的地方
                        try {
                            if (IronSource.isInterstitialReady()) {
                                IronSource.showInterstitial()
                                wpad = true
                            } else {
                                openVideoInBrowser()
                            }
                        }catch (e :Exception){

                        }
                    }

                })
            }
        }
        )
            .setCanCancel(true)
    }

    /**
     * 展示影片信息
     */
    fun bindMovieInfo(model: VinfoModel) {
        // The whole body is in one try. An exception at any step silently stops binding there,
        // leaving the later steps undone: the play list, history, click listeners and images.
        try {
            this.tpvinfo = model
            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
            findViewById<TextView>(R.id.m_name).text = model.info.ifX.v_name
            findViewById<TextView>(R.id.douban).text = model.info.ifX.v_douban.toString()
            findViewById<TextView>(R.id.yanyuan).text = model.info.ifX.v_actor
            findViewById<TextView>(R.id.tags).text = model.info.ifX.v_reek
            // A v_state of 0 shows the tvoked text. Any other value is formatted into tvup, so 12
            // fills that format with 12.
            if (model.info.ifX.v_state == 0){
                findViewById<TextView>(R.id.tv_state).text = getString(R.string.tvoked)
            }else{
                findViewById<TextView>(R.id.tv_state).text = String.format(getString(R.string.tvup),model.info.ifX.v_state)
            }
            findViewById<TextView>(R.id.tv_add_time).text = AppUtils.formatTimestamp(model.info.ifX.v_addtime,"yyyy-MM-dd")
            // 创建ClickableSpan对象
            val mcspan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 展开完整简介
                    findViewById<TextView>(R.id.tv_des).maxLines = 999
                    findViewById<TextView>(R.id.tv_des).text = model.info.ifX.v_des
                }

                // 改变文字颜色以及去除下划线
                override fun updateDrawState(ds: TextPaint){
                    ds.color = ds.linkColor // 设置文字颜色
                    ds.isUnderlineText = false // 去除下划线
                }
            }

            // Long descriptions are cut to 245 characters plus the desmain suffix. For example, a
            // 300-character text shows characters 0–244 followed by the suffix. Lengths of 246 to
            // 250 are shown whole, with no suffix.
            if (model.info.ifX.v_des.length > 250){
                // 创建一个SpannableStringBuilder对象
                val m_str = model.info.ifX.v_des.substring(0,245)
                val subfix = if (model.info.ifX.v_des.length > 250){
                    this.getString(R.string.desmain)
                }else{
                    ""
                }
                val spannableString = SpannableStringBuilder(m_str+subfix)
                // Both spans cover only the suffix: they start at m_str.length (245) and end at
                // the full text length. So only the suffix is tappable and recoloured.
                spannableString.setSpan(mcspan,m_str.length,
                    (m_str+subfix).length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#000000")),
                    m_str.length,
                    (m_str+subfix).length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.tv_des).text = spannableString
                // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                findViewById<TextView>(R.id.tv_des).movementMethod = LinkMovementMethod.getInstance()
            }else{
                findViewById<TextView>(R.id.tv_des).text = model.info.ifX.v_des
            }
            // setupPlayList must assign playListAdapter before the history request starts, because
            // the history callback writes into that adapter.
            setupPlayList(model)
            loadPlayHistory(model.info.ifX.v_id)
            findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    addToFavorites(model)
                }

            })
            findViewById<LinearLayout>(R.id.ll_report).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    reportMovie(model)
                }

            })
            findViewById<LinearLayout>(R.id.ll_touping).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showDlnaDialog()
                }

            })
            // Downloading is the only action gated on isCn.
            findViewById<LinearLayout>(R.id.ll_xz).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (!isCn){
                        showDownloadDialog(model)
                    }
                }

            })
            // The same picture is loaded twice. One copy is blurred through BlurTransformation
            // (radius 30, sampling 1) for the backdrop; the other is shown unmodified.
            Glide.with(this)
                .load(model.info.ifX.v_pic)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(30,1)))
                .into(findViewById<ImageView>(R.id.iv_xbg))
            Glide.with(this)
                .load(model.info.ifX.v_pic)
                .into(findViewById<ImageView>(R.id.ivbg))
        }catch (_ : Exception){
        }

    }
    /**
     * Only the first source (pd[0]) is used. Its link list feeds both the episode adapter and the
     * download adapter, so both adapters work on the same list object. With no sources, both
     * adapters stay null and isAdaptered stays false.
     */
    private fun setupPlayList(model: VinfoModel) {
        if (model.info.pd.isNotEmpty()) {
            // 展示剧集列表
            if (model.info.pd.size > 0) {
                // 网格布局管理器
                val mlm = GridLayoutManager(this, 2) // 2列
                findViewById<RecyclerView>(R.id.play_list).layoutManager = mlm

                playListAdapter = PlayListAdapter(this, model.info.pd[0].link as ArrayList<VinfoModel.InfoBean.PdBean.LinkBean>
                    , model.info.ifX.v_id, model.info.ifX.v_name,model.info.ifX.v_pic)
                downloadListAdapter = DownloadListAdapter(this,
                    model.info.pd[0].link as ArrayList<VinfoModel.InfoBean.PdBean.LinkBean>)
                findViewById<RecyclerView>(R.id.play_list).adapter = playListAdapter
                findViewById<RecyclerView>(R.id.play_list).addItemDecoration(
                    SItemDec(15,2)
                )
                isAdaptered = true
            }
        }
    }
    /**
     * 加载播放历史
     */
    private fun loadPlayHistory(id : Int){
        // The user code is read from preferences, defaulting to "" when none is stored. Only a
        // code 200 response is treated as history. setHistory and the refresh happen before
        // oldposition is parsed. So if pos is not numeric, the list still shows the history but
        // oldposition keeps its value. Other codes and network errors are ignored. For example,
        // pos "3" gives oldposition 3, so casting picks the fourth link.
        val um = Sputils.getString(Constant.ucodesp, "", this)
        RetrofitClient.getRetrofit().create(HomeApi::class.java)
            .getWatchHistory(Constant.version_url,"1",um,id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OneHistory>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: OneHistory) {
                    if (t.code == 200){// 有播放历史
                        try {
                            playListAdapter!!.setHistory(t)
                            playListAdapter!!.notifyDataSetChanged()
                            oldposition = t.info.pos.toInt()
                        }catch (e : Exception){
                        }

                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }
    /**
     * Code 200 shows the success toast and 201 shows the already-favorited toast. Any other code
     * shows the failure toast. Network errors show nothing.
     */
    private fun addToFavorites(model: VinfoModel) {
        val um = Sputils.getString(Constant.ucodesp, "", this)
        RetrofitClient.getRetrofit().create(HomeApi::class.java)

            .addFavorite(Constant.version_url,"1", um,
                model.info.ifX.v_id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Scode>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Scode) {
                    when(t.code){
                        200 ->{
                            Toast.makeText(this@InfoMovieActivity,
                                getString(R.string.tipsfavsuccess),Toast.LENGTH_SHORT).show()
                        }
                        201 ->{
                            Toast.makeText(this@InfoMovieActivity,
                                getString(R.string.tipfaved),Toast.LENGTH_SHORT).show()
                        }
                        else ->{
                            Toast.makeText(this@InfoMovieActivity,
                                getString(R.string.tipsfaverr),Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }

            })

    }

    /**
     * 获得选择点击数据
     */
    override fun getDlist(dlist: ArrayList<ToDownList>) {
        // Stores the adapter's list by reference, not a copy.
        this.selectedDownloads = dlist
    }

    /**
     * 选择投屏设备后弹出对话框
     */
    override fun setDel(position: Int) {
        // The device dialog is always dismissed first. If tpvinfo is still null, nothing else
        // happens. The selected device, possibly null, is wrapped in a Ref.ObjectRef and passed to
        // LinkDialogBinder together with the clicked position. Example: with oldposition 5 and
        // only 3 links, getOrNull returns null, the let block returns, and the user is left with
        // no dialog.
        customDialog?.doDismiss()
        // 获取选中的设备
        val selectedDevice : ControlPoint? = dlnaManager!!.getSelectedDevice()
        //点击的项
        tpvinfo?.let {
            // The episode cast is the one at oldposition in the first source, that is, the last
            // watched episode or the first one. Without sources, or with a saved episode past the
            // list, nothing is cast.
            val mCurLink = it.info.pd?.getOrNull(0)?.link?.getOrNull(oldposition) ?: return@let
            customDialog = CustomDialog.show(
                this,
                R.layout.item_dlna, LinkDialogBinder(this,mCurLink,position, Ref.ObjectRef<Any?>().apply { element = selectedDevice })
            )
                .setCanCancel(false)
        }

    }

    /**
     * 报告播放位置
     */
    fun reportPlayPosition(player: PositionInfo?) {
        // Does nothing until tpvinfo is loaded. The position sent is the episode index
        // oldposition, not a time. The elapsed seconds are multiplied by 1000; for example, 95
        // seconds is sent as "95000". A null player, or a failure reading it, sends "0". A null
        // name or picture makes !! throw, which the outer try swallows, so nothing is sent.
        try {
            if (tpvinfo != null) {
                val um = Sputils.getString(Constant.ucodesp, "", this)
                val mid = tpvinfo!!.info.ifX.v_id
                val vname = tpvinfo!!.info.ifX.v_name
                val vpic = tpvinfo!!.info.ifX.v_pic
                val uposition = oldposition
                var uduration = 0L
                if (player != null) {
                    try {
                        uduration = player.trackElapsedSeconds
                        uduration *= 1000
                    }catch (_ : Exception){
                    }
                }
                RetrofitClient.getRetrofit().create(VideoApi::class.java)
                    .addHistory(Constant.version_url,"1", um,
                        "${mid}",
                        vname!!, vpic!!, "${uposition}", "${uduration}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PlayReportObserver())
            }
        }catch (_ : Exception){
        }
    }
}
