package kotlinx.android.synthetic.main.fragment_cpu_video

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.norlebex.lib_news.R

/** The views of layout fragment_cpu_video, found by id in the fragment's view. */
val Fragment.mSettingView: View? get() = view?.findViewById(R.id.mSettingView)
val Fragment.mVideoContainer: RelativeLayout? get() = view?.findViewById(R.id.mVideoContainer)
