/*
 * Binds CategoryFile entries to rows inflated from the given layout: each row loads the file with
 * Glide, shows its formatted size and mirrors its checked flag. A change to a check box is passed
 * to the one listener set through setItemCheckListener, together with the row's position. The
 * adapter never writes the flag back to the CategoryFile, so the list shows a new state only if
 * that listener stores it.
 */
package com.norlebex.lib_wx_clean

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norlebex.lib_util.FileSizeUtils
import com.norlebex.lib_wx_clean.data.CategoryFile
import java.io.File

/**
 * Shows each file with its size and a check box; a check is reported with the file's position.
 * type is 1 for pictures and 2 for videos; Glide shows both (a video by its first frame).
 */
class ScreenShotAdapter(
    private val layoutId: Int,
    private val files: List<CategoryFile>,
    type: Int
) : RecyclerView.Adapter<ScreenShotAdapter.Holder>() {

    fun interface ItemCheckListener {
        fun onItemChecked(checked: Boolean, pos: Int)
    }

    private var listener: ItemCheckListener? = null

    fun setItemCheckListener(listener: ItemCheckListener) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.item_image)
        val check: CheckBox = view.findViewById(R.id.item_check)
        val size: TextView = view.findViewById(R.id.item_size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount(): Int = files.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        Glide.with(holder.image).load(File(file.filePath())).into(holder.image)
        val size = FileSizeUtils.format(file.fileSize())
        holder.size.text = size.value + size.unit
        // The old listener is removed before isChecked is set, so a recycled row does not report
        // the new item's stored state as a user check.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = file.isChecked()
        // bindingAdapterPosition is read when the box changes, not at bind time, so it follows
        // later moves; for a row that is being removed it is NO_POSITION (-1).
        holder.check.setOnCheckedChangeListener { _, checked ->
            listener?.onItemChecked(checked, holder.bindingAdapterPosition)
        }
    }
}
