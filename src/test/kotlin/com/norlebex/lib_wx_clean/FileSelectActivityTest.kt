/*
 * Drives FileSelectActivity under Robolectric with real files in a TemporaryFolder. open passes a
 * type, the files as parcelable CategoryFile items and isbool 0, waits for mRv2's adapter and then
 * lets layout run. The activity splits the files into two three-column grids: in both tests the
 * files with current timestamps land in mRv1 and the one aged 40 days in mRv2, and the delete
 * button shows the selected total. The first test follows a deletion through CleaningFragmentNew
 * to the EndFragment, the saved wechat_clean_time and an EventBus event with code 4121; the second
 * covers folding the sections and the select-all boxes.
 */
package com.norlebex.lib_wx_clean

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlebex.base.event.EventBus
import com.norlebex.base.storage.MmkvStore
import com.norlebex.lib_content_clean.RefreshProbe
import com.norlebex.lib_content_clean.fileOf
import com.norlebex.lib_content_clean.passCountdown
import com.norlebex.lib_content_clean.waitFor
import com.norlebex.lib_end.EndFragment
import com.norlebex.lib_wx_clean.activity.FileSelectActivity
import com.norlebex.lib_wx_clean.data.CategoryFile
import com.norlebex.lib_wx_clean.fragment.CleaningFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FileSelectActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun open(type: Int, vararg files: CategoryFile): FileSelectActivity {
        val list = arrayListOf(*files)
        val intent = Intent(RuntimeEnvironment.getApplication(), FileSelectActivity::class.java)
            .putExtra("type", type).putParcelableArrayListExtra("listfile", list).putExtra("isbool", 0)
        val a = Robolectric.buildActivity(FileSelectActivity::class.java, intent).setup().get()
        // Polls with waitFor until mRv2 has an adapter, then idles so view holders exist before
        // box() looks them up.
        waitFor("the two sections") { a.findViewById<RecyclerView>(R.id.mRv2).adapter != null }
        layOut()
        return a
    }

    /**
     * Runs main-looper tasks due within the next 100 ms, which lays out the grids after a change
     * so findViewHolderForAdapterPosition returns holders.
     */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * size defaults to the file's real length; passing another size lets a one-byte file count as
     * 1.5 GB.
     */
    private fun item(file: File, size: Long = file.length()) = CategoryFile(file.path, size)

    /**
     * Backdates the modification time by 40 days (40 × 24 × 3600 × 1000 ms), which puts the file
     * in the second section.
     */
    private fun old(file: File) = file.apply { setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000) }

    private fun box(rv: RecyclerView, pos: Int): CheckBox =
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(R.id.item_check)

    private fun text(a: FileSelectActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun deletesTheSelectedPicturesThenShowsTheEndPage() {
        val recent1 = fileOf(tmp.root, "a.jpg", 1000)
        val old = old(fileOf(tmp.root, "b.jpg", 3000))
        val recent2 = fileOf(tmp.root, "c.jpg", 2000)
        val probe = RefreshProbe().also { EventBus.register(it) }
        val a = open(1, item(recent1), item(old), item(recent2))
        val rv1 = a.findViewById<RecyclerView>(R.id.mRv1)
        val rv2 = a.findViewById<RecyclerView>(R.id.mRv2)
        val button = a.findViewById<Button>(R.id.mBtnClean)
        assertEquals("聊天图片", text(a, R.id.tool_title))
        assertEquals(2, rv1.adapter!!.itemCount)
        assertEquals(1, rv2.adapter!!.itemCount)
        assertEquals(3, (rv1.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, (rv2.layoutManager as GridLayoutManager).spanCount)
        assertFalse(button.isEnabled)

        // Position 1 of mRv1 is c.jpg, 2000 bytes, shown as 2000 / 1024 = 1.95KB; selecting all of
        // mRv2 adds b.jpg's 3000 bytes, 5000 / 1024 = 4.88KB.
        box(rv1, 1).performClick()
        assertEquals("删除1.95KB", button.text.toString())
        assertTrue(button.isEnabled)
        a.findViewById<CheckBox>(R.id.selectAll2).performClick()
        assertEquals("删除4.88KB", button.text.toString())
        // mTvOneMo shows only the selected 2000 bytes of its section, not the section's 3000-byte
        // total.
        assertEquals("1.95KB", text(a, R.id.mTvOneMo))
        assertEquals("2.93KB", text(a, R.id.mTvOneMo2))

        button.performClick()
        // Runs the pending commit so the container holds the cleaning fragment when it is checked.
        a.supportFragmentManager.executePendingTransactions()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.container).visibility)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.container) is CleaningFragmentNew)
        // Polls until both selected files are gone; a.jpg was never selected and must remain.
        waitFor("the selected files to be deleted") { !recent2.exists() && !old.exists() }
        assertTrue(recent1.exists())
        passCountdown()
        // After passCountdown the container holds an EndFragment reporting the same 4.88KB.
        val end = a.supportFragmentManager.findFragmentById(R.id.container) as EndFragment
        assertEquals("清理完成", end.requireView().findViewById<TextView>(R.id.end_title).text.toString())
        assertEquals("已清理4.88KB垃圾", end.requireView().findViewById<TextView>(R.id.end_text).text.toString())
        assertTrue(MmkvStore.getLong("wechat_clean_time", 0L)!! > 0)
        // The probe, registered before the activity opened, saw exactly one event, with code 4121;
        // unregistering keeps it out of later tests.
        assertEquals(listOf(4121), probe.codes)
        EventBus.unregister(probe)
    }

    @Test
    fun arrowsFoldTheSectionsAndSelectAllFollowsTheItems() {
        // 1536 MiB is 1.50GB, so the two fresh videos make 3.00GB, while the old 100-byte file
        // sits alone in mRv2.
        val big = 1536L * 1024 * 1024
        val a = open(2, item(fileOf(tmp.root, "1.mp4", 1), big), item(fileOf(tmp.root, "2.mp4", 1), big),
            item(old(fileOf(tmp.root, "3.mp4", 100))))
        val rv1 = a.findViewById<RecyclerView>(R.id.mRv1)
        val rv2 = a.findViewById<RecyclerView>(R.id.mRv2)
        val button = a.findViewById<Button>(R.id.mBtnClean)
        val selectAll = a.findViewById<CheckBox>(R.id.selectAll)
        assertEquals("聊天视频", text(a, R.id.tool_title))
        // The arrow image and the label of a section each toggle it, and folding one section
        // leaves the other as it was.
        a.findViewById<View>(R.id.mIvXia).performClick()
        assertEquals(View.GONE, rv1.visibility)
        a.findViewById<View>(R.id.mTvXia).performClick()
        assertEquals(View.VISIBLE, rv1.visibility)
        a.findViewById<View>(R.id.mTvXia2).performClick()
        assertEquals(View.GONE, rv2.visibility)
        a.findViewById<View>(R.id.mIvXia2).performClick()
        assertEquals(View.VISIBLE, rv2.visibility)
        assertEquals(View.VISIBLE, rv1.visibility)

        // selectAll covers only the first section, so mRv2's box stays clear.
        selectAll.performClick()
        layOut()
        assertTrue(box(rv1, 0).isChecked && box(rv1, 1).isChecked)
        assertFalse(box(rv2, 0).isChecked)
        assertEquals("删除3.00GB", button.text.toString())
        assertTrue(button.isEnabled)
        assertEquals("3.00GB", text(a, R.id.mTvOneMo))
        // Unchecking one item clears selectAll and halves the total to 1.50GB; unchecking the
        // other leaves 0B and disables the button again.
        box(rv1, 0).performClick()
        layOut()
        assertFalse(selectAll.isChecked)
        assertEquals("删除1.50GB", button.text.toString())
        assertTrue(button.isEnabled)
        box(rv1, 1).performClick()
        layOut()
        assertEquals("删除0B", button.text.toString())
        assertFalse(button.isEnabled)
    }
}
