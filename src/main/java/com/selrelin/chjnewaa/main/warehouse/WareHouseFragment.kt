package com.selrelin.chjnewaa.main.warehouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selrelin.chjnewaa.R
import com.selrelin.chjnewaa.bean.TypeMode
import com.selrelin.chjnewaa.bean.YearModel
import app.network.RetrofitClient
import app.service.HomeApi
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A simple [Fragment] subclass.
 * Use the [WareHouseFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WareHouseFragment : Fragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    var typePostion = 0
    var yearPostion = 0
    fun setPosition(tyP: Int, yeP: Int) {
        typePostion = tyP
        yearPostion = yeP
    }

    val fragments = ArrayList<Fragment>()
    /** The type request while it runs; dropped with the view. */
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // param1 and param2 are read from arguments but not used elsewhere in this class.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ware_house, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTypes()
    }

    private fun getTypes() {
        requireView().findViewById<ProgressBar>(R.id.pb_load).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_retry).visibility = View.GONE
        RetrofitClient.getRetrofit().create(HomeApi::class.java).type().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<TypeMode> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(typeMode: TypeMode) {
                    // An empty type list builds no tabs and offers the retry text, as a failure does.
                    if (typeMode.type.size > 0) {
                        showTab(typeMode)
                    } else onError(IllegalStateException("no types"))
                }

                override fun onError(e: Throwable) {
                    try {
                        // requireView throws once the view is gone, and the surrounding catch
                        // absorbs that, so a late error does nothing.
                        if (requireView().findViewById<ProgressBar>(R.id.pb_load) != null && requireView().findViewById<TextView>(
                                R.id.tv_retry
                            ) != null
                        ) {
                            requireView().findViewById<ProgressBar>(R.id.pb_load).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_retry).visibility =
                                View.VISIBLE
                            // Retrying calls getTypes again, which shows the progress bar and
                            // hides this retry text before the new request.
                            requireView().findViewById<TextView>(R.id.tv_retry)
                                .setOnClickListener { getTypes() }
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onComplete() {}
            })
    }

    private fun showTab(typeMode: TypeMode) {
        try {
            requireView().findViewById<ProgressBar>(R.id.pb_load).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_retry).visibility = View.GONE
            // The unchecked cast assumes the type list is an ArrayList whose elements implement
            // CustomTabEntity, so it can be passed as tab data.
            val type = typeMode.type as ArrayList<CustomTabEntity>
            requireView().findViewById<CommonTabLayout>(R.id.common_type).setTabData(type)
            val yearList = ArrayList<CustomTabEntity>()
            // Years arrive as one comma-separated string, so "2020,2021" yields two tabs. An empty
            // string still yields one tab with an empty title.
            for (s in typeMode.year.split(",")) {
                val y = YearModel(s)
                yearList.add(y)
            }
            requireView().findViewById<CommonTabLayout>(R.id.common_type)
                .setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        typePostion = position
                        doChange(false, typeMode, yearList)
                    }

                    // Reselecting the same type tab also pushes the type id to every page again.
                    override fun onTabReselect(position: Int) {
                        typePostion = position
                        doChange(false, typeMode, yearList)
                    }
                })
            // Retry or repeat responses, or a recreated screen, rebuild the pager, so old views and
            // fragments are dropped first to keep pages and year tabs equal in count.
            requireView().findViewById<ViewPager>(R.id.vvp).removeAllViews()
            if (fragments.size > 0) fragments.clear()
            childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commitNow()
            for (i in yearList.indices) {
                // Every page starts with the currently selected type. Only the year differs
                // between pages.
                val frag = MovieFindFragment.newInstance(
                    typeMode.type[typePostion].id.toString(),
                    yearList[i].tabTitle
                )
                fragments.add(frag)
            }
            val mAdapter: FragmentStatePagerAdapter =
                object : FragmentStatePagerAdapter(childFragmentManager) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        return yearList[position].tabTitle
                    }

                    override fun getItem(position: Int): Fragment {
                        return fragments[position]
                    }

                    override fun getCount(): Int {
                        return fragments.size
                    }
                }
            requireView().findViewById<ViewPager>(R.id.vvp).adapter = mAdapter
            // A swipe to another year is kept, so a later type change stays on that year.
            requireView().findViewById<ViewPager>(R.id.vvp).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) { yearPostion = position }
            })
            // Every year page is kept alive rather than rebuilt on swipe, so doChange can update
            // each fragment's type id in place.
            requireView().findViewById<ViewPager>(R.id.vvp).offscreenPageLimit = fragments.size
            requireView().findViewById<SlidingTabLayout>(R.id.sli_years)
                .setViewPager(requireView().findViewById(R.id.vvp))
            // The year tab, type tab and pager position are restored from setPosition values after
            // the adapter is set, because the tab layouts need their data in place first.
            requireView().findViewById<SlidingTabLayout>(R.id.sli_years).currentTab = yearPostion
            requireView().findViewById<CommonTabLayout>(R.id.common_type).currentTab = typePostion
            requireView().findViewById<ViewPager>(R.id.vvp).setCurrentItem(yearPostion)
        } catch (e: Exception) {
        }
    }

    private fun doChange(
        isvvp: Boolean,
        typeMode: TypeMode,
        years: ArrayList<CustomTabEntity>
    ) {
        //更新类型
        for (i in fragments.indices) {
            // The cast holds because showTab fills fragments only with MovieFindFragment
            // instances.
            val frag = fragments[i] as MovieFindFragment
            // typePostion indexes typeMode.type, so it must stay below typeMode.type.size. A value passed in
            // through setPosition is not range-checked before use.
            frag.setPosition(typeMode.type[typePostion].id.toString())
        }
        // isvvp is false at both call sites, so the year tab is always reset to yearPostion, the
        // year last shown, after a type change.
        if (!isvvp) requireView().findViewById<SlidingTabLayout>(R.id.sli_years).currentTab =
            yearPostion
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WareHouseFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WareHouseFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
