/*
 * Header layout that binds its text and icon children after inflation only when its own id is
 * list_header_layout.
 */
package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.watch.worldclock.R

open class ListHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var mHeaderText: TextView
    lateinit var mHeaderIcon: ImageView
    override fun onFinishInflate() {
        super.onFinishInflate()

        // With any other id, both lateinit fields stay unassigned, and reading either one throws
        // UninitializedPropertyAccessException.
        when(id) {
            R.id.list_header_layout -> {
                mHeaderText = findViewById(R.id.add_city)
                mHeaderIcon = findViewById(R.id.add_icon)
            }
        }
    }
}
