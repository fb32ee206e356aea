/*
 * Lets the user pick chat images or videos to delete, split by age into a recent grid and an old
 * grid. initView reads the type and the file list from the intent and wires the section toggles,
 * the select-all boxes and the delete button. loadFiles then sorts the files off the main thread
 * and builds one adapter per section. Every check change goes through refreshRecentSelection or
 * refreshOldSelection, which rebuild selectedFiles and the sizes that drive the texts and the
 * button. Deleting shows a cleaning fragment and passes selectedFiles to the presenter, and
 * showCleanResult later swaps in the end fragment.
 */
package com.norlebex.lib_wx_clean.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.norlebex.base.StatisticsHelper
import com.norlebex.base.data.CleanState
import com.norlebex.base.event.EventBus
import com.norlebex.base.event.RefreshEvent
import com.norlebex.base.provider.IEndProvider
import com.norlebex.base.utils.PageStyle
import com.norlebex.base.utils.StatusBarUtils
import com.norlebex.lib_ad.ad.BaseResultActivity
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_util.SpanUtils
import com.norlebex.lib_util.addFragment
import com.norlebex.lib_util.replaceFragment
import com.norlebex.lib_wx_clean.R
import com.norlebex.lib_wx_clean.ScreenShotAdapter
import com.norlebex.lib_wx_clean.data.CategoryFile
import com.norlebex.lib_wx_clean.fragment.CleaningFragmentNew

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File


import kotlinx.android.synthetic.main.photo_activity_photo.*

class FileSelectActivity : BaseResultActivity<FileSelectPresenter>(), FileSelectContract.CleanPageCallback,
    ScreenShotAdapter.ItemCheckListener {
    // Filled by FileSelectActivity$$ARouter$$Autowired; showCleanResult dereferences it with !!,
    // so it must be non-null by the time a result is shown.
    @Autowired(name = "/lib_end/EndFragment")
    @JvmField
    var endProvider: IEndProvider? = null
    private var recentAdapter: ScreenShotAdapter? = null
    private var oldAdapter: ScreenShotAdapter? = null
    // Starts false while mRv1 is visible; a click on the arrow or its text flips it to true and
    // hides the grid, and the next click shows the grid again, so true means collapsed.
    private var recentExpanded = false
    private var oldExpanded = false
    private var allFiles: List<CategoryFile> = ArrayList()
    // 1 selects the image title and the image statistics events; any other value is handled as
    // video.
    private var fileType = 1
    // Byte totals from File.length(), summed by loadFiles on the io thread; the selection sizes
    // below use fileSize() instead.
    var recentSize: Long = 0
    var oldSize: Long = 0
    var recentFiles: ArrayList<CategoryFile> = arrayListOf()
    var oldFiles: ArrayList<CategoryFile> = arrayListOf()
    // Rebuilt from scratch by each refresh method to hold the checked files of both sections, and
    // passed as is to deleteFiles.
    var selectedFiles: ArrayList<CategoryFile> = arrayListOf()

    // Per-section selected sizes drive the section size texts; totalSize is their sum and drives the button.
    private var selectedRecentSize: Long = 0
    private var selectedOldSize: Long = 0
    private var totalSize: Long = 0

    override fun initView() {
        super.initView()
        pageStyle = PageStyle.CLEAN
        setStatusBarColor(R.color.new_home_green)
        // A missing extra defaults to 1, the image mode.
        fileType = intent.getIntExtra("type", 1)
        allFiles = intent.getParcelableArrayListExtra("listfile")
        applyPageStyle()
        if (fileType == 1) {
            tool_title.text = "聊天图片"
        } else {
            tool_title.text = "聊天视频"
        }
        mRv1.layoutManager = GridLayoutManager(this, 3)
        mRv2.layoutManager = GridLayoutManager(this, 3)

        // Each branch flips the flag and sets both the arrow icon and the visibility, so the icon
        // and the grid never get out of step.
        mIvXia.setOnClickListener {
            if (recentExpanded) {
                recentExpanded = !recentExpanded
                mIvXia.setImageResource(R.drawable.xia_j)
                mRv1.visibility = View.VISIBLE
            } else {
                recentExpanded = !recentExpanded
                mIvXia.setImageResource(R.drawable.shang_j)
                mRv1.visibility = View.GONE
            }

        }
        // Does the same as the arrow, so either view collapses or expands the recent grid.
        mTvXia.setOnClickListener {
            if (recentExpanded) {
                recentExpanded = !recentExpanded
                mIvXia.setImageResource(R.drawable.xia_j)
                mRv1.visibility = View.VISIBLE
            } else {
                recentExpanded = !recentExpanded
                mIvXia.setImageResource(R.drawable.shang_j)
                mRv1.visibility = View.GONE
            }
        }
        // Old-section version of the recent toggle, acting on mIvXia2, mRv2 and oldExpanded.
        mTvXia2.setOnClickListener {
            if (oldExpanded) {
                oldExpanded = !oldExpanded
                mIvXia2.setImageResource(R.drawable.xia_j)
                mRv2.visibility = View.VISIBLE
            } else {
                oldExpanded = !oldExpanded
                mIvXia2.setImageResource(R.drawable.shang_j)
                mRv2.visibility = View.GONE
            }
        }

        mIvXia2.setOnClickListener {
            if (oldExpanded) {
                oldExpanded = !oldExpanded
                mIvXia2.setImageResource(R.drawable.xia_j)
                mRv2.visibility = View.VISIBLE
            } else {
                oldExpanded = !oldExpanded
                mIvXia2.setImageResource(R.drawable.shang_j)
                mRv2.visibility = View.GONE
            }

        }
        // Runs after the toggles are wired; the adapters arrive later on the main thread, so both
        // grids stay empty until sorting finishes.
        loadFiles()
        mBtnClean.setOnClickListener {

            if (fileType == 1) {
                // isbool picks the statistics event: 1 logs nothing, 2 logs the um_tongzhi name,
                // and any other value logs the plain name, including the default 0 when the extra
                // is missing.
                when (intent.getIntExtra("isbool", 0)) {
                    1 -> {
                        // no statistics event for this entry
                    }

                    2 -> {
                        StatisticsHelper.onEvent("um_tongzhi_weixin_tu_shan")
                    }

                    else -> {
                        StatisticsHelper.onEvent("um_weixin_tu_shan")
                    }
                }
            } else {
                when (intent.getIntExtra("isbool", 0)) {
                    1 -> {
                        // no statistics event for this entry
                    }

                    2 -> {
                        StatisticsHelper.onEvent("um_tongzhi_weixin_shipin_shan")
                    }

                    else -> {
                        StatisticsHelper.onEvent("um_weixin_shipin_shan")
                    }
                }
            }

            // Shown before deleteFiles is called, and given totalSize, which is the fileSize() sum
            // of the current selection.
            showCleaningFragment(totalSize)
            // createPresenter builds a new FileSelectPresenter bound to this activity on each
            // click.
            createPresenter().deleteFiles(selectedFiles)

        }
        tool_back.setOnClickListener { finish() }

        // Applies the checkbox's new state to every recent file. The refresh only runs once
        // loadFiles has created the adapter, so a click before then changes the flags without
        // updating the sizes or the grid.
        selectAll.setOnClickListener {
            for (file in recentFiles) {
                file.setChecked(selectAll.isChecked)
            }
            recentAdapter?.let {
                refreshRecentSelection()
                it.notifyDataSetChanged()

            }

        }
        selectAll2.setOnClickListener {
            for (file in oldFiles) {
                file.setChecked(selectAll2.isChecked)
            }
            oldAdapter?.let {
                refreshOldSelection()
                it.notifyDataSetChanged()

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.photo_activity_photo
    }

    fun setStatusBarColor(mColor: Int) {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, mColor))
    }

    private fun loadFiles() {
        // Files changed within the last 30 days are "recent", the rest are "old"
        Observable.create<String> {
            // Runs on the io thread and appends to recentFiles and oldFiles directly; the main
            // thread only reads them after onComplete.
            for (i in 0 until allFiles.size) {
                val file = File(allFiles[i].filePath())
                // 30 * 24 * 60 * 60 is 2,592,000 as an Int, and multiplying by 1000L makes the
                // 2,592,000,000 ms threshold a Long, since it would not fit in an Int. A file
                // changed 10 days ago goes to recent. A file changed 40 days ago goes to old, and
                // so does a missing file, whose lastModified is 0.
                if (System.currentTimeMillis() - file.lastModified() < 30 * 24 * 60 * 60 * 1000L) {
                    recentFiles.add(allFiles[i])
                    recentSize += file.length()
                } else {
                    oldFiles.add(allFiles[i])
                    oldSize += file.length()
                }
            }
            // No item is ever emitted; completion alone triggers the adapter setup.
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                // An exception while sorting is swallowed, which leaves both grids without
                // adapters.
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    recentAdapter = ScreenShotAdapter(
                        R.layout.photo_common_item,
                        recentFiles, fileType
                    )
                    mRv1.adapter = recentAdapter
                    // Recent items report through onItemChecked on the activity, while old items
                    // use the lambda below; both ignore position -1.
                    recentAdapter!!.setItemCheckListener(this@FileSelectActivity)
                    oldAdapter = ScreenShotAdapter(
                        R.layout.photo_common_item,
                        oldFiles, fileType
                    )
                    mRv2.adapter = oldAdapter
                    oldAdapter!!.setItemCheckListener { checked, pos ->
                        if (pos == -1) {
                            return@setItemCheckListener
                        }
                        oldFiles[pos].setChecked(checked)
                        refreshOldSelection()
                        // notifyDataSetChanged redraws every cell so the checkmarks match the
                        // updated flags.
                        oldAdapter!!.notifyDataSetChanged()

                    }
                }

                override fun onSubscribe(d: Disposable) {}
                @SuppressLint("SetTextI18n")
                override fun onNext(t: String) {
                }
            })
    }

    // pos indexes recentFiles directly, so the adapter must keep the same order as that list.
    override fun onItemChecked(checked: Boolean, pos: Int) {
        if (pos == -1) {
            return
        }
        recentFiles[pos].setChecked(checked)
        refreshRecentSelection()
        recentAdapter!!.notifyDataSetChanged()

    }

    // Recomputes everything from the flags instead of applying a change. selectedFiles gets the
    // checked recent files, then the checked old files, and selectedRecentSize is the fileSize()
    // sum of the checked recent files. Example: with 3 recent files, of which a 1 MB and a 2 MB
    // file are checked, selectedRecentSize becomes 3 MB and select-all goes off.
    private fun refreshRecentSelection() {
        selectedFiles.clear()
        var checkedCount = 0
        var checkedSize = 0L
        for (file in recentFiles) {
            if (file.isChecked()) {
                checkedCount++
                checkedSize += file.fileSize()
                selectedFiles.add(file)
            } else {
                selectAll.isChecked = false
            }
        }
        for (file in oldFiles) {
            if (file.isChecked()) {
                selectedFiles.add(file)
            }
        }
        // This line decides the box's final state, overriding the resets inside the loop; an empty
        // recent list gives 0 == 0 and leaves the box checked.
        selectAll.isChecked = checkedCount == recentFiles.size
        selectedRecentSize = checkedSize
        // selectedOldSize keeps its last value from refreshOldSelection, so the total stays right
        // when only one section changes.
        totalSize = selectedOldSize + selectedRecentSize
        updateCleanButton()
        // Shows this section's selection.
        updateSizeText(mTvOneMo, selectedRecentSize)
    }

    // Mirror of refreshRecentSelection for the old section; here selectedFiles gets the old files
    // first, then the recent ones.
    private fun refreshOldSelection() {
        selectedFiles.clear()
        var checkedCount = 0
        var checkedSize = 0L
        for (file in oldFiles) {
            if (file.isChecked()) {
                checkedCount++
                checkedSize += file.fileSize()
                selectedFiles.add(file)
            } else {
                selectAll2.isChecked = false
            }
        }
        for (file in recentFiles) {
            if (file.isChecked()) {
                selectedFiles.add(file)
            }
        }
        selectAll2.isChecked = checkedCount == oldFiles.size
        selectedOldSize = checkedSize
        totalSize = selectedOldSize + selectedRecentSize
        updateCleanButton()
        updateSizeText(mTvOneMo2, selectedOldSize)
    }

    // The button is enabled only for a positive total. With nothing checked, or only zero-size
    // files checked, deletion cannot start.
    fun updateCleanButton() {
        val formatSize = FileSizeUtils.format(totalSize)
        mBtnClean.text = "删除" + formatSize.value + formatSize.unit
        if (totalSize > 0) {
            mBtnClean.setBackgroundResource(R.drawable.shape_time_clean_btn)
            mBtnClean.isEnabled = true
        } else {
            mBtnClean.setBackgroundResource(R.drawable.shape_time_clean_btn_hui)
            mBtnClean.isEnabled = false
        }
    }

    // Follows the same rule as the button: a positive size gets the first background and zero gets
    // the other.
    fun updateSizeText(sizeView: TextView, size: Long) {
        val formatSize = FileSizeUtils.format(size)
        sizeView.text = formatSize.value + formatSize.unit
        if (size > 0) {
            sizeView.setBackgroundResource(R.drawable.shape_time_clean_btn)
        } else {
            sizeView.setBackgroundResource(R.drawable.shape_time_clean_btn_hui)
        }
    }

    override fun createPresenter(): FileSelectPresenter {
        return FileSelectPresenter(this)
    }

    override fun initData() {}
    override fun showLoading() {}
    override fun hideLoading() {}

    override fun showEmpty() {}
    // Makes the container visible before adding the fragment so it shows over the lists; this
    // screen passes mode 1, while MiddleActivity passes 2.
    fun showCleaningFragment(size: Long) {
        container.visibility = View.VISIBLE
        supportFragmentManager.addFragment(
            CleaningFragmentNew.newInstance(
                size,
                1
            ), R.id.container, R.anim.fragment_enter_anim, R.anim.fragment_ext_anim
        )
    }

    fun showCleanResult(size: Long) {
        // The default name is kept only when isbool is 1; the other branches repeat the
        // delete-click events with a _wan suffix.
        var result: String = "um_dingshi_dian_wan"
        if (fileType == 1) {
            when (intent.getIntExtra("isbool", 0)) {
                1 -> {
                }

                2 -> {
                    result = "um_tongzhi_weixin_tu_shan_wan"
                }

                else -> {
                    result = "um_weixin_tu_shan_wan"
                }
            }
        } else {
            when (intent.getIntExtra("isbool", 0)) {
                1 -> {
                }

                2 -> {
                    result = "um_tongzhi_weixin_shipin_shan_wan"
                }

                else -> {
                    result = "um_weixin_shipin_shan_wan"
                }
            }

        }
        // Marked before the size check, so the clean state is recorded even when nothing was
        // freed.
        CleanState.markCleaned()
        val cleanSize = (FileSizeUtils.format(size).value) + FileSizeUtils.format(size).unit
        // With size 0, no refresh event is posted and no end fragment replaces the cleaning
        // fragment.
        if (size != 0L) {
            val spanStr = SpanUtils()
                .append("已清理").append(cleanSize).append("垃圾").create()
            EventBus.post(RefreshEvent(4121))
            // replaceFragment swaps out the cleaning fragment in container, and the callback
            // restores the status bar color set in initView.
            supportFragmentManager.replaceFragment(endProvider!!.getEndFragment("清理完成", spanStr, result, {
                StatusBarUtils.setColor(this, resources.getColor(R.color.new_home_green))
            }), R.id.container, R.anim.fragment_enter_anim, R.anim.fragment_ext_anim)
        }
    }
}
