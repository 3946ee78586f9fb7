/*
 * Shows the connectivity layout as a notice screen whose OK text view closes the activity when
 * tapped; it keeps no state of its own.
 */
package com.samsung.android.watch.worldclock.activity

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.samsung.android.watch.worldclock.R

class ConnectivityActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.connectivity_layout)

        findViewById<TextView>(R.id.set_connectivity_ok).apply { setOnClickListener { finish() } }
    }
}
