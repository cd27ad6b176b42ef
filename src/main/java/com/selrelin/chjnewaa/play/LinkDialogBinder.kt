/*
 * Sets up a DLNA cast control panel inside a dialog and starts playback on the chosen renderer as
 * soon as the view is bound. It finds the panel's views, points a DlnaPlayer at the device and
 * control point, then loads the media. A "viweb" link goes through a WebView that is never added
 * to a layout; any other link is set on the player directly. Ref holders for volume, duration,
 * position, pause flag and transport state are shared between PlaybackProgressListener and the
 * button, seek and polling handlers. Previous and next change activity.oldposition and call setDel
 * with the same device index. A coroutine keeps polling the renderer until a duration appears.
 */
package com.selrelin.chjnewaa.play

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.kongzue.dialog.v2.CustomDialog

import com.ironsource.mediationsdk.IronSource
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.VinfoModel
import com.selrelin.chjnewaa.dlna.DlnaPlayer
import app.util.Sputils

import org.fourthline.cling.controlpoint.ControlPoint
import org.fourthline.cling.support.model.PositionInfo

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds the casting control dialog for one link to the device at position index in activity.devices,
 * and starts playback on it as soon as the dialog view is ready.
 */
class LinkDialogBinder(private val activity: InfoMovieActivity, val link: VinfoModel.InfoBean.PdBean.LinkBean, private val index: Int, private val elementRef: Ref.ObjectRef<Any?>) : CustomDialog.BindView {
    override fun onBind(dialog: CustomDialog?, rootView: View?) {
        // With an empty device list nothing is bound and nothing plays; otherwise index must be a
        // valid position in devices.
        if (activity.devices!!.size > 0) {
            val title = rootView!!.findViewById<TextView>(R.id.tv_title_dl)
            // Prefixing an empty string turns num into text whatever its type.
            title.text = "" + link.num
            val rlist = rootView.findViewById<RecyclerView>(R.id.rcy_dlna)
            // The same layout also serves device selection, so the list is hidden and the playback
            // menu is shown instead.
            rlist.visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.ll_menu).visibility = View.VISIBLE
            val volumeUp = rootView.findViewById<LinearLayout>(R.id.ll_vlup)
            val speed = rootView.findViewById<LinearLayout>(R.id.ll_tpbs)
            val exit = rootView.findViewById<LinearLayout>(R.id.ll_tpexit)
            val volumeDown = rootView.findViewById<LinearLayout>(R.id.ll_vlcut)
            val previous = rootView.findViewById<LinearLayout>(R.id.ll_tpbefore)
            val next = rootView.findViewById<LinearLayout>(R.id.ll_tpnext)
            val ll_back = rootView.findViewById<LinearLayout>(R.id.ll_back)
            val ll_pause = rootView.findViewById<LinearLayout>(R.id.ll_pause)
            val ll_jump = rootView.findViewById<LinearLayout>(R.id.ll_jump)
            val tp_start = rootView.findViewById<ImageView>(R.id.tp_start)
            val videoSetting_seekbar = rootView.findViewById<SeekBar>(R.id.sb_tp)
            val tv_elapsed = rootView.findViewById<TextView>(R.id.tv_a)
            val tv_duration = rootView.findViewById<TextView>(R.id.tv_end)
            // Ref wrappers let the listener objects created below read and change these locals
            // after onBind returns.
            val transportState = Ref.ObjectRef<Any?>()
            val deviceWarp = activity.devices!![index]
            val mPlayer = DlnaPlayer()
            val volume = Ref.IntRef()
            // Volume starts at an assumed level of 50, which the volume up and volume down
            // listeners work from.
            volume.element = 50
            val duration = Ref.ObjectRef<String>()
            duration.element = ""
            val positionInfo = Ref.ObjectRef<PositionInfo?>()
            val isPause = Ref.BooleanRef()
            // elementRef must hold a ControlPoint or null; any other value makes this cast throw.
            mPlayer.setDevice(deviceWarp.device, elementRef.element as ControlPoint?)
            // On this path setMedia is never called here; the player and the WebView are handed to
            // VideoWebViewClient instead.
            if (link.rlink.startsWith("viweb")) {
                val mWebView = WebView(activity)
                val webSettings = mWebView.settings
                webSettings.javaScriptEnabled = true
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
                webSettings.domStorageEnabled = true
                mWebView.webViewClient = VideoWebViewClient(this, mWebView, mPlayer)
                mWebView.loadUrl(webPlayerUrl(activity, link.rlink))
            } else {
                if (link.rlink.contains("gwzl")) {
                    // Every occurrence of the marker is removed, so "abcgwzl" is sent as "abc".
                    mPlayer.setMedia(link.num, link.rlink.replace("gwzl", ""))
                } else {
                    mPlayer.setMedia(link.num, link.rlink)
                }
            }
            mPlayer.play()
            // The listener receives the duration, volume, pause, position and state holders
            // together with the seek bar and the two time labels.
            mPlayer.setCallback(PlaybackProgressListener(duration, tv_duration, volume, isPause, positionInfo, transportState, mPlayer, videoSetting_seekbar, tv_elapsed))
            volumeUp.setOnClickListener(VolumeUpClickListener(volume, mPlayer))
            volumeDown.setOnClickListener(VolumeCutClickListener(volume, mPlayer))
            exit.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    try {
                        // positionInfo stays null until a progress report arrives, so an early tap
                        // throws and falls through to the catch, which still stops the player and
                        // closes the dialog.
                        activity.reportPlayPosition(positionInfo.element!!)
                        mPlayer.stop()
                        dialog!!.doDismiss()
                        // The interstitial can only appear after the position was reported; the
                        // catch path skips it.
                        if (IronSource.isInterstitialReady()) {
                            IronSource.showInterstitial()
                        }
                    } catch (ec: Exception) {
                        mPlayer.stop()
                        dialog!!.doDismiss()
                    }
                }
            })
            speed.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // This button only shows a tip and does not change the playback speed.
                    Toast.makeText(activity, activity.getString(R.string.tpbstips), Toast.LENGTH_SHORT).show()
                }
            })
            previous.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Stepping changes oldposition and reloads with the same device index, so the
                    // cast stays on this renderer.
                    if (activity.oldposition == 0) {
                        Toast.makeText(activity, activity.getString(R.string.nooldtips), Toast.LENGTH_SHORT).show()
                    } else {
                        activity.oldposition = activity.oldposition - 1
                        activity.setDel(index)
                    }
                }
            })
            next.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    var nextSize = activity.oldposition + 1
                    // The last link is detected against the link count of the first pd entry: with
                    // 5 links and oldposition 4, nextSize is 5 and only the toast appears.
                    if (nextSize == activity.tpvinfo!!.info.pd[0].link.size) {
                        Toast.makeText(activity, activity.getString(R.string.nonexttip), Toast.LENGTH_SHORT).show()
                    } else {
                        activity.oldposition = activity.oldposition + 1
                        activity.setDel(index)
                    }
                }
            })
            ll_back.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    try {
                        // refreshPosition is asked for first, but the lines below read whatever
                        // positionInfo already holds, which may be the previous report.
                        mPlayer.refreshPosition()
                        val ec_time = DlnaPlayer.timeToSeconds(positionInfo.element!!.relTime)
                        // This rewinds by 20 seconds: at 00:01:00 the target is 40 s; at 21 s, 21
                        // − 22 ≤ 0 gives 0; at 23 s the target is 3 s. A missing position or a
                        // parse failure is swallowed by the empty catch.
                        if (ec_time - 22 <= 0) {
                            mPlayer.seekTo(0)
                        } else {
                            mPlayer.seekTo(DlnaPlayer.timeToSeconds(positionInfo.element!!.relTime) - 20)
                        }
                    } catch (ec: Exception) {
                    }
                }
            })
            ll_jump.setOnClickListener(JumpClickListener(this, mPlayer, positionInfo ,duration))
            ll_pause.setOnClickListener(PauseClickListener(isPause, mPlayer, tp_start))
            // Poll up to 20 times until the renderer reports a duration
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    // The loop runs 20 rounds 2 seconds apart, about 40 seconds in all.
                    for (i in 0..19) {
                        delay(2000L)
                        // Once the duration parses to a non-zero value, the position is refreshed
                        // one last time and polling stops.
                        if (DlnaPlayer.timeToSeconds(duration.element) != 0) {
                            mPlayer.refreshPosition()
                            break
                        } else {
                            // While no duration has arrived, each round hops back to the main
                            // thread to release and then refresh the player.
                            withContext(Dispatchers.Main) {
                                mPlayer.release()
                                mPlayer.refreshPosition()
                            }
                        }
                    }
                }
            }
            // The bar works in percent (0–100), not seconds; SeekListener receives the duration
            // holder along with the player.
            videoSetting_seekbar.setMax(100)
            videoSetting_seekbar.setOnSeekBarChangeListener(
                SeekListener(
                    mPlayer,
                    duration
                )
            )
        }
    }

    companion object {
        /** The web player page of a "viweb" link; PlayListAdapter opens the same page. */
        fun webPlayerUrl(context: Context, rlink: String): String {
            // The stored preference picks which host serves the embedded player
            if (Sputils.getString(Constant.sp_vi_context, "0", context.applicationContext) == "0") {
                // With the default "0", "viweb12345" becomes ".../video/12345?autoplay=1"; every
                // "viweb" in the link is removed, not just the prefix.
                return "https://media.player-host.example/video/" + rlink.replace("viweb", "") + "?autoplay=1"
            } else {
                return "https://player.vimeo.com/video/" + rlink.replace("viweb", "") + "?autoplay=1"
            }
        }
    }
}
