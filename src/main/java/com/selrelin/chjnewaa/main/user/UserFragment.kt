/*
 * Builds the user menu screen by inflating a layout and, once the view exists, giving each text
 * entry its own click action. History and favorites open the same HisActivity, and a "histype"
 * extra tells it which list to show. Download and ucode open their own activities, and the
 * remaining entries hand a link to the system through ACTION_VIEW. Feedback opens an input dialog
 * whose submit posts the text through HomeApi on an IO thread and shows the result on the main
 * thread. The dialog closes only when the post succeeds, and its cancel button uses
 * DialogDismissListener.
 */
package com.selrelin.chjnewaa.main.user

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.network.RetrofitClient
import app.service.HomeApi
import common.ui.core.dialog.InputDialog
import common.ui.core.listener.OnInputListener
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.Constant
import com.selrelin.chjnewaa.bean.Scode
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * These bundle keys are shared by newInstance and onCreate, which must use the same strings.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [UserFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class UserFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * When the fragment is created without arguments, both params stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    /**
     * The listeners are attached here because requireView() only returns a view once onCreateView
     * has produced one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_his).setOnClickListener { v ->
            val intent = Intent(activity,HisActivity::class.java)
            // "his" and "fav" choose which list HisActivity shows, so both entries reuse one
            // activity.
            intent.putExtra("histype","his")
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_fav).setOnClickListener { v ->
            val intent = Intent(activity,HisActivity::class.java)
            intent.putExtra("histype","fav")
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_download).setOnClickListener { v ->
            val intent = Intent(activity,DtvActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_ucode).setOnClickListener { v ->
            val intent = Intent(activity,UcodeActivity::class.java)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_shuoming).setOnClickListener { v ->
            val uri =
                Uri.parse("https://privacy.example/2020/01/privacy-statement.html")
            // With ACTION_VIEW and an https uri, the system chooses the app that opens the page.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.tv_fankui).setOnClickListener { v ->
            InputDialog.showInputDialog(context,getString(R.string.asktitle),
                getString(R.string.tipsinputask),getString(R.string.commit),
                object : OnInputListener {
                    // Blank or whitespace-only input, such as "   ", trims to length 0, so nothing
                    // is sent and the dialog stays open.
                    override fun onInput(dialog: Dialog, inputText: String) {
                        if(inputText.trim().length>0)
                            // A new request is built on each submit. subscribeOn(io) keeps the
                            // network call off the main thread, and observeOn(main) lets the
                            // callbacks show toasts and dismiss the dialog.
                            RetrofitClient.getRetrofit().create(HomeApi::class.java)
                                .reportError(Constant.version_url,"1","99999",inputText)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object :
                                    Observer<Scode> {
                                    override fun onNext(t: Scode) {
                                        // The feedback is sent even when the user has left; the
                                        // answer then has no screen to show on and is dropped.
                                        if(!isAdded) return
                                        // Any code other than 200 counts as a failure, and the
                                        // dialog stays open so the user can submit again.
                                        if(t.code!= 200){
                                            Toast.makeText(context,getString(R.string.tipscoommiterr), Toast.LENGTH_SHORT).show()
                                        }else{
                                            Toast.makeText(context,getString(R.string.tipscommited), Toast.LENGTH_SHORT).show()
                                            // The dialog is dismissed only here, after a confirmed
                                            // success.
                                            dialog.dismiss()
                                        }
                                    }

                                    // Network or parsing failures show the same error toast as a
                                    // non-200 reply, and the dialog stays open.
                                    override fun onError(e: Throwable) {
                                        if(!isAdded) return
                                        Toast.makeText(context,getString(R.string.tipscoommiterr), Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onComplete() {
                                    }

                                    // The Disposable is not kept, so the request is never
                                    // cancelled; the isAdded checks guard the callbacks instead.
                                    override fun onSubscribe(d: Disposable) {

                                    }

                                })
                    }

                },getString(R.string.cancal),
                DialogDismissListener
            )
        }
        requireView().findViewById<TextView>(R.id.tv_store).setOnClickListener { v ->
            try {
                val uri =
                    Uri.parse("market://details?id=com.example.chjnewaa")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_TASK opens the store page in its own task. If no app handles
                // "market:", the exception is swallowed and the tap does nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {

            }
        }
        requireView().findViewById<TextView>(R.id.tv_joinchat).setOnClickListener { v ->
            try {
                // As with the store entry, a failure to open the link is caught and ignored.
                val uri = Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: Exception) {

            }
        }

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
         * @return A new instance of fragment UserFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            UserFragment().apply {
                // Storing the values in arguments lets them come back in onCreate when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
