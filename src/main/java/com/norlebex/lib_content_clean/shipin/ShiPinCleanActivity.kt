/*
 * An activity that measures and deletes the external data directories of five app packages.
 * onResume calls refreshAppCaches, which shows a row for each installed package and sizes its
 * directory on the IO dispatcher. Back on the main thread it adds the sizes of checked rows into
 * totalSize and updates the total text and the clean button. Checkbox listeners add or subtract a
 * row's stored size as the user toggles it. When totalSize is at least 100 bytes, the clean button
 * shows CleaningFragmentNew and launches deletion of the checked directories. showCleanResult,
 * when called, records the clean time, posts a refresh event and swaps in the end fragment
 * supplied by endProvider.
 */
package com.norlebex.lib_content_clean.shipin

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.CleanTimeStore
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RefreshEvent
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.utils.AppUtils
import com.norlebex.base.utils.FileUtils
import com.norlebex.base.utils.PageStyle
import com.norlebex.base.utils.StatusBarUtils
import com.norlebex.base.utils.ToastUtils
import com.norlebex.base.weight.LineProgress
import com.norlebex.lib_ad.ad.AdManager
import com.norlebex.lib_ad.ad.BaseResultActivity
import com.norlebex.lib_content_clean.R
import com.norlebex.lib_content_clean.cleaning.CleaningFragmentNew
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_util.addFragment
import com.norlebex.lib_util.replaceFragment
import com.norlebex.lib_util.SpanUtils

import java.io.File


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ARouter opens this screen by this path; after injection, endProvider holds the provider that
 * showCleanResult uses.
 */
@Route(path = "/lib_content_clean/ShiPinCleanActivity")
class ShiPinCleanActivity : BaseResultActivity<ShiPinCleanPresenter>(), ShiPinCleanContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_shipin_clean
    }

    /**
     * Runs the same steps for each of five packages: if the package is installed, show its row and
     * size its directory on IO. Then, on the main thread, store the size, add it to totalSize when
     * the row is checked, and rewrite the total, button and row texts. The coroutines finish in
     * any order, so the total passes through partial sums. Example: a checked 200 MB row and an
     * unchecked 50 MB row end with totalSize at 200 MB, and the 50 MB stays in its size field for
     * the checkbox listener.
     */
    fun refreshAppCaches() {
        // Reset before any scan starts. This keeps a rerun from onResume from adding the same
        // bytes again; scans of an earlier run that finish later add nothing. A package that is
        // not installed adds nothing.
        totalSize = 0
        // Captured for each call. A coroutine whose run no longer equals scanRun returns before
        // storing its per-package size, so those fields also reflect only the latest run.
        val run = ++scanRun
        // Shown until the first scan returns, and left as is when no listed package is installed.
        findViewById<Button>(R.id.mBtnClean).text = "一键清理(${0})"
        // 抖音
        if (AppUtils.isAppInstalled(getContext(), "com.ss.android.ugc.aweme")) {

            findViewById<ConstraintLayout>(R.id.mDouYin).visibility = View.VISIBLE
            // Launched on Main so the code after withContext can touch views and totalSize; only
            // the directory walk runs on IO.
            GlobalScope.launch(Dispatchers.Main) {
                val douyinTotalSize = withContext(Dispatchers.IO) {
                    val douyinFile = File(douyinPath)
                    try {
                        // A missing directory, or any exception from the exists check, yields 0
                        // bytes for this row.
                        if (!douyinFile.exists()) return@withContext 0L
                    } catch (e: Exception) {
                        return@withContext 0L
                    }
                    FileUtils.getSize(douyinFile)
                }
                if (run != scanRun) return@launch
                // Only a checked package is added, so the total stays the sum of checked rows.
                if (findViewById<CheckBox>(R.id.selectdouyin).isChecked) totalSize += douyinTotalSize
                // Stored whether or not the row is checked, so checking it later lets the
                // selectdouyin listener add this size.
                douyinSize = douyinTotalSize
                val totalFormatted = FileSizeUtils.format(totalSize)
                findViewById<TextView>(R.id.tv_all_cacha_size)!!.text = totalFormatted.value
                findViewById<TextView>(R.id.tv_cache_unit).text = totalFormatted.unit

                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${totalFormatted.value}${totalFormatted.unit})"

                // The row shows its own size, formatted separately from the running total.
                val tv = FileSizeUtils.format(douyinTotalSize)
                findViewById<TextView>(R.id.douyin_cache_size).text = "${tv.value}${tv.unit}"
            }

        } else {
            // A hidden row is not rescanned, so douyinSize keeps the value an earlier run stored,
            // or 0.
            findViewById<ConstraintLayout>(R.id.mDouYin).visibility = View.GONE
        }
        // 火山
        if (AppUtils.isAppInstalled(getContext(), "com.ss.android.ugc.live")) {

            findViewById<ConstraintLayout>(R.id.mDouYinHuoShanBan).visibility = View.VISIBLE
            // Same steps as the douyin block, with the huoshan ids, path and size field.
            GlobalScope.launch(Dispatchers.Main) {
                val huoshanTotalSize = withContext(Dispatchers.IO) {
                    val huoshanFile = File(huoshanPath)
                    try {
                        if (!huoshanFile.exists()) return@withContext 0L
                    } catch (e: Exception) {
                        return@withContext 0L
                    }
                    FileUtils.getSize(huoshanFile)
                }
                if (run != scanRun) return@launch
                if (findViewById<CheckBox>(R.id.selectdouyinhuoshanban).isChecked) totalSize += huoshanTotalSize
                huoshanSize = huoshanTotalSize
                val huoshanf = FileSizeUtils.format(totalSize)
                findViewById<TextView>(R.id.tv_all_cacha_size)!!.text = huoshanf.value
                findViewById<TextView>(R.id.tv_cache_unit).text = huoshanf.unit
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${huoshanf.value}${huoshanf.unit})"


                val huoshantv = FileSizeUtils.format(huoshanTotalSize)
                findViewById<TextView>(R.id.huoshanban_cache_size).text = "${huoshantv.value}${huoshantv.unit}"

            }

        } else {
            findViewById<ConstraintLayout>(R.id.mDouYinHuoShanBan).visibility = View.GONE

        }

        // 极速版
        if (AppUtils.isAppInstalled(getContext(), "com.ss.android.ugc.aweme.lite")) {

            findViewById<ConstraintLayout>(R.id.mDouYinJiSuBan).visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                val douyinJiSuBanTotalSize = withContext(Dispatchers.IO) {
                    val douyinJiSuBanFile = File(douyinJiSuBanPath)
                    try {
                        if (!douyinJiSuBanFile.exists()) return@withContext 0L
                    } catch (e: Exception) {
                        return@withContext 0L
                    }
                    FileUtils.getSize(douyinJiSuBanFile)
                }
                if (run != scanRun) return@launch
                // Here the size field is stored after the views are updated. Everything in this
                // block and in the listeners runs on the main thread, so the order does not change
                // what a listener reads.
                if (findViewById<CheckBox>(R.id.selectdouyinjisuban).isChecked) totalSize += douyinJiSuBanTotalSize
                val totalFormatted = FileSizeUtils.format(totalSize)
                findViewById<TextView>(R.id.tv_all_cacha_size)!!.text = totalFormatted.value
                findViewById<TextView>(R.id.tv_cache_unit).text = totalFormatted.unit
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${totalFormatted.value}${totalFormatted.unit})"
                douyinJiSuBanSize = douyinJiSuBanTotalSize

                val tv = FileSizeUtils.format(douyinJiSuBanTotalSize)
                findViewById<TextView>(R.id.douyinjisuban_cache_size).text = "${tv.value}${tv.unit}"

            }
        } else {
            findViewById<ConstraintLayout>(R.id.mDouYinJiSuBan).visibility = View.GONE

        }
        // 快手
        if (AppUtils.isAppInstalled(getContext(), "com.smile.gifmaker")) {

            findViewById<ConstraintLayout>(R.id.mKuaiShou).visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                val kuaishouTotalSize = withContext(Dispatchers.IO) {
                    val kuaishouFile = File(kuaishouPath)
                    try {
                        if (!kuaishouFile.exists()) return@withContext 0L
                    } catch (e: Exception) {
                        return@withContext 0L
                    }
                    FileUtils.getSize(kuaishouFile)
                }
                // As in the other blocks, the run check comes before any shared state is touched.
                if (run != scanRun) return@launch
                if (findViewById<CheckBox>(R.id.selectkuaishou).isChecked) totalSize += kuaishouTotalSize
                val totalFormatted = FileSizeUtils.format(totalSize)
                findViewById<TextView>(R.id.tv_all_cacha_size)!!.text = totalFormatted.value
                findViewById<TextView>(R.id.tv_cache_unit).text = totalFormatted.unit
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${totalFormatted.value}${totalFormatted.unit})"
                kuaishouSize = kuaishouTotalSize
                val tv = FileSizeUtils.format(kuaishouTotalSize)
                findViewById<TextView>(R.id.kuaishou_cache_size).text = "${tv.value}${tv.unit}"

            }

        } else {
            findViewById<ConstraintLayout>(R.id.mKuaiShou).visibility = View.GONE

        }
        // 快手极速版
        if (AppUtils.isAppInstalled(getContext(), "com.kuaishou.nebula")) {

            findViewById<ConstraintLayout>(R.id.mKuaiShouJiSuBan).visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main) {
                val kuaishouJiSuBanTotalSize = withContext(Dispatchers.IO) {
                    val kuaishouJiSuBanFile = File(kuaishouJiSuBanPath)
                    try {
                        if (!kuaishouJiSuBanFile.exists()) return@withContext 0L
                    } catch (e: Exception) {
                        return@withContext 0L
                    }
                    FileUtils.getSize(kuaishouJiSuBanFile)
                }
                if (run != scanRun) return@launch
                if (findViewById<CheckBox>(R.id.selectkuaishoujisuban).isChecked) totalSize += kuaishouJiSuBanTotalSize
                val totalFormatted = FileSizeUtils.format(totalSize)
                findViewById<TextView>(R.id.tv_all_cacha_size)!!.text = totalFormatted.value
                findViewById<TextView>(R.id.tv_cache_unit).text = totalFormatted.unit
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${totalFormatted.value}${totalFormatted.unit})"
                kuaishouJiSuBanSize = kuaishouJiSuBanTotalSize
                val tv = FileSizeUtils.format(kuaishouJiSuBanTotalSize)
                findViewById<TextView>(R.id.kuaishoujisuban_cache_size).text = "${tv.value}${tv.unit}"
            }

        } else {
            findViewById<ConstraintLayout>(R.id.mKuaiShouJiSuBan).visibility = View.GONE

        }
        // The bar is animated to 100 right after the scans are launched, without waiting for any
        // of them to finish.
        val mLineProgress = findViewById<LineProgress>(R.id.mLineProgress)!!
        mLineProgress.setProgressWithAnim(100f)

    }

    override fun initData() {

    }

    /**
     * Bytes across checked rows. The scan coroutines and checkbox listeners write it and the clean
     * button reads it, all on the main thread.
     */
    private var totalSize = 0L
    /** Counts refreshAppCaches runs; a scan adds its size only while its run is the latest. */
    private var scanRun = 0
    /**
     * Last measured size in bytes for each package; it is 0 until that package's scan returns, so
     * toggling a row earlier adds or subtracts 0.
     */
    private var kuaishouSize = 0L
    private var douyinSize = 0L
    private var douyinJiSuBanSize = 0L
    private var huoshanSize = 0L
    private var kuaishouJiSuBanSize = 0L

    private var toast: Toast? = null
    /**
     * Sets up the status bar, a waiting toast, the scanning placeholder, ads and all listeners;
     * the scan itself starts from onResume.
     */
    override fun initViews() {
        setStatusBarColor(R.color.home_FE6C54)
        super.initViews()
        pageStyle = PageStyle.DEFAULT
        StatisticsHelper.onEvent("um_laji_duan_shipin")
        toast = Toast.makeText(
            baseContext,
            getString(R.string.weclean_first_wait),
            Toast.LENGTH_SHORT
        )
        toast!!.show()
        // This placeholder stays until the first scan coroutine writes a formatted total here.
        findViewById<TextView>(R.id.tv_all_cacha_size).text = resources.getString(R.string.be_being_scan)
        loadAd()

        AdManager.getInstance()!!.preloadAds()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Toggling moves this row's stored size in or out of totalSize and updates only the button
        // text; tv_all_cacha_size keeps the last scan total. Example: with a total of 500 MB and
        // douyinSize of 300 MB, unchecking gives 200 MB and checking again gives 500 MB.
        findViewById<CheckBox>(R.id.selectdouyin).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totalSize += douyinSize

                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"
            } else {
                totalSize -= douyinSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"

            }
        }
        // Same rule for the douyinJiSuBan row and its stored size.
        findViewById<CheckBox>(R.id.selectdouyinjisuban).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totalSize += douyinJiSuBanSize

                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"
            } else {
                totalSize -= douyinJiSuBanSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"

            }
        }
        // Same rule for the huoshan row.
        findViewById<CheckBox>(R.id.selectdouyinhuoshanban).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totalSize += huoshanSize

                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"
            } else {
                totalSize -= huoshanSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"

            }
        }

        findViewById<CheckBox>(R.id.selectkuaishou).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totalSize += kuaishouSize

                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"
            } else {
                totalSize -= kuaishouSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"

            }
        }

        // Same rule for the kuaishouJiSuBan row.
        findViewById<CheckBox>(R.id.selectkuaishoujisuban).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                totalSize += kuaishouJiSuBanSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"
            } else {
                totalSize -= kuaishouJiSuBanSize
                val tv = FileSizeUtils.format(totalSize)
                findViewById<Button>(R.id.mBtnClean).text = "一键清理" + "(${tv.value}${tv.unit})"

            }
        }

        // The cleaning fragment is shown with totalSize first, then the deletions are launched.
        // They run in background coroutines, so the fragment does not wait for them.
        findViewById<Button>(R.id.mBtnClean).setOnClickListener {

            // Below 100 bytes nothing is deleted; for example, a totalSize of 80 only shows the
            // toast and returns.
            if (totalSize < 100) {
                ToastUtils.show("很干净不需要清理")
                return@setOnClickListener
            }

            StatisticsHelper.onEvent("um_laji_duan_shipin_dian")
            //清理进行页面
            showCleaningFragment(totalSize)
            cleanCheckedItems()
        }
    }

    /**
     * Resolves the color resource to a color int before passing it to StatusBarUtils.
     */
    fun setStatusBarColor(color: Int) {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, color))
    }


    /**
     * Reads each checkbox at call time and launches one coroutine for each checked row. The
     * deletions run concurrently on the IO dispatcher, and this method returns before any of them
     * finish. A checked row whose directory is missing returns early without deleting.
     */
    fun cleanCheckedItems() {
        if (findViewById<CheckBox>(R.id.selectkuaishoujisuban).isChecked) {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val kuaishouJiSuBanFile = File(kuaishouJiSuBanPath)
                    try {
                        if (!kuaishouJiSuBanFile.exists()) return@withContext
                    } catch (e: Exception) {
                        return@withContext
                    }
                    // The package's whole data directory is passed to FileUtils.delete, not a
                    // subfolder of it.
                    FileUtils.delete(kuaishouJiSuBanFile)
                }
            }
        }
        if (findViewById<CheckBox>(R.id.selectkuaishou).isChecked) {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val kuaishouFile = File(kuaishouPath)
                    try {
                        if (!kuaishouFile.exists()) return@withContext
                    } catch (e: Exception) {
                        return@withContext
                    }
                    FileUtils.delete(kuaishouFile)
                }
            }
        }

        if (findViewById<CheckBox>(R.id.selectdouyinhuoshanban).isChecked) {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val huoshanFile = File(huoshanPath)
                    try {
                        if (!huoshanFile.exists()) return@withContext
                    } catch (e: Exception) {
                        return@withContext
                    }
                    FileUtils.delete(huoshanFile)
                }
            }
        }
        if (findViewById<CheckBox>(R.id.selectdouyinjisuban).isChecked) {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val douyinJiSuBanFile = File(douyinJiSuBanPath)
                    try {
                        if (!douyinJiSuBanFile.exists()) return@withContext
                    } catch (e: Exception) {
                        return@withContext
                    }
                    FileUtils.delete(douyinJiSuBanFile)
                }
            }
        }
        if (findViewById<CheckBox>(R.id.selectdouyin).isChecked) {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val douyinFile = File(douyinPath)
                    try {
                        if (!douyinFile.exists()) return@withContext
                    } catch (e: Exception) {
                        return@withContext
                    }
                    FileUtils.delete(douyinFile)
                }
            }
        }
    }


    /**
     * Fixed paths on primary external storage, one for each package name checked in
     * refreshAppCaches; both the scan and cleanCheckedItems use them.
     */
    val douyinPath = "/storage/emulated/0/Android/data/com.ss.android.ugc.aweme/"
    val douyinJiSuBanPath = "/storage/emulated/0/Android/data/com.ss.android.ugc.aweme.lite/"
    val huoshanPath = "/storage/emulated/0/Android/data/com.ss.android.ugc.live/"
    val kuaishouPath = "/storage/emulated/0/Android/data/com.smile.gifmaker/"
    val kuaishouJiSuBanPath = "/storage/emulated/0/Android/data/com.kuaishou.nebula/"





    /**
     * Rescans each time the screen resumes. Checkbox states are not reset, so the new total counts
     * the rows left checked.
     */
    override fun onResume() {
        super.onResume()
        refreshAppCaches()
    }

    override fun createPresenter(): ShiPinCleanPresenter {
        // The presenter gets this activity as its view.
        return ShiPinCleanPresenter(this)
    }

    /**
     * 转到清理页面
     */
    fun showCleaningFragment(cleanSize: Long) {

        // Hiding mAAAAA and the clean button removes them from the layout while the cleaning
        // fragment is shown; a gone button cannot be pressed again.
        findViewById<ConstraintLayout>(R.id.mAAAAA).visibility = View.GONE

        findViewById<Button>(R.id.mBtnClean).visibility = View.GONE
        findViewById<TextView>(R.id.we_title)!!.visibility = View.VISIBLE
        // Added on top of R.id.container rather than replacing it; showCleanResult later replaces
        // the container's content with the end fragment.
        supportFragmentManager.addFragment(
            CleaningFragmentNew.newInstance(cleanSize, 2),
            R.id.container,
            R.anim.fragment_enter_anim,
            R.anim.fragment_ext_anim
        )
    }

    /**
     * 转到清理完成页面
     */
    fun showCleanResult(cleanSize: Long) {
        // Hides the title that showCleaningFragment made visible.
        val title = findViewById<TextView>(R.id.we_title)!!
        title.visibility = View.GONE
        // The clean time is saved even when cleanSize is 0.
        CleanTimeStore.saveCleanTime()
        val sizeText = FileSizeUtils.format(cleanSize).value + FileSizeUtils.format(cleanSize).unit
        var stringBuilder = SpannableStringBuilder()
        // With a cleanSize of 0, nothing more happens: no event is posted and the cleaning
        // fragment stays in the container.
        if (cleanSize != 0L) {
            stringBuilder = SpanUtils().append("已清理").append(sizeText).create()
            EventBus.post(
                RefreshEvent(
                    4121
                )
            )
            // endProvider must have been injected by now; the !! throws if it is still null. The
            // lambda is a callback handed to the end fragment and switches the status bar color
            // when called.
            supportFragmentManager.replaceFragment(
                endProvider!!.getEndFragment(
                    "短视频专清",
                    stringBuilder,
                    "um_laji_duan_shipin_dian_wan"
                ) {
                    StatusBarUtils.setColor(this, resources.getColor(R.color.new_home_green))
                },
                R.id.container,
                R.anim.fragment_enter_anim,
                R.anim.fragment_ext_anim
            )
        }
    }


    @Autowired(name = "/lib_end/EndFragment")
    @JvmField
    var endProvider: IEndProvider? = null
}
