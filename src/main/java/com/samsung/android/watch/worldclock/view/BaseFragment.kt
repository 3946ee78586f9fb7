/*
 * Gives world-clock fragments a stored Context and ties CityManager's city data to the fragment's
 * life: cities are set up once the view exists and removed when the fragment is destroyed.
 */
package com.samsung.android.watch.worldclock.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.samsung.android.watch.worldclock.model.CityManager

open class BaseFragment : Fragment() {

    /**
     * Assigned in onAttach; reading it before then throws.
     */
    lateinit var mContext : Context
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        mContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CityManager.initCityForWorldGlobe(mContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        CityManager.removeCity()
    }
}
