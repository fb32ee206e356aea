/*
 * Each property runs findViewById on every read, with no caching, so code that uses a view
 * repeatedly can keep it in a local. The declared types are non-null, unlike the nullable getters
 * over a fragment's view, so reading one on an activity whose content lacks that id throws rather
 * than giving null.
 */
package kotlinx.android.synthetic.main.photo_activity_photo

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlebex.lib_wx_clean.R

/** The views of layout photo_activity_photo, found by id in the activity. */
val Activity.tool_back: ImageView get() = findViewById(R.id.tool_back)
val Activity.tool_title: TextView get() = findViewById(R.id.tool_title)
val Activity.mTvXia: TextView get() = findViewById(R.id.mTvXia)
val Activity.mIvXia: ImageView get() = findViewById(R.id.mIvXia)
val Activity.selectAll: CheckBox get() = findViewById(R.id.selectAll)
val Activity.mTvOneMo: TextView get() = findViewById(R.id.mTvOneMo)
val Activity.mRv1: RecyclerView get() = findViewById(R.id.mRv1)
val Activity.mTvXia2: TextView get() = findViewById(R.id.mTvXia2)
val Activity.mIvXia2: ImageView get() = findViewById(R.id.mIvXia2)
val Activity.selectAll2: CheckBox get() = findViewById(R.id.selectAll2)
val Activity.mTvOneMo2: TextView get() = findViewById(R.id.mTvOneMo2)
val Activity.mRv2: RecyclerView get() = findViewById(R.id.mRv2)
val Activity.mBtnClean: Button get() = findViewById(R.id.mBtnClean)
val Activity.container: FrameLayout get() = findViewById(R.id.container)
