/*
 * Shows the search screens as fragments in one container, driven by a SearchViewModel. The
 * activity observes the view model's selected-item tag and builds the matching fragment each time
 * it changes. Back presses pop the view model's fragment stack and pass the popped tag to
 * setFragmentTag. The default back handling runs only when that stack is empty.
 */
package com.samsung.android.watch.worldclock.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.view.InputSelectorViewFragment
import com.samsung.android.watch.worldclock.view.SearchListViewFragment
import com.samsung.android.watch.worldclock.viewmodel.SearchViewModel

class WorldClockSearchActivity : FragmentActivity() {

    private lateinit var mSearchViewModel: SearchViewModel
    /**
     * Resolved lazily on first use, which happens inside setFragment.
     */
    val mFragmentManager: FragmentManager by lazy { supportFragmentManager }
    private var mFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        mSearchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)

        // The activity is the lifecycle owner, so setFragment runs only while the activity is
        // started. A value set before the observer subscribes is delivered once it is active.
        mSearchViewModel.mSelectedItem.observe(this, object : Observer<String> {
            override fun onChanged(item: String) {
                setFragment(item)
            }
        })
    }

    /**
     * Each call makes a new fragment tagged with the item string. "SearchListView" replaces the
     * container's contents, while "InputSelectorView" is added on top, leaving the current
     * fragment underneath. Any other tag commits an empty transaction.
     */
    fun setFragment(item: String) {
        val transaction: FragmentTransaction = mFragmentManager.beginTransaction()
        if (item.compareTo("SearchListView") == 0) {
            mFragment = SearchListViewFragment()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            mFragment?.let { transaction.replace(R.id.fragment_container_view, it, item) }
        } else if (item.compareTo("InputSelectorView") == 0) {
            mFragment = InputSelectorViewFragment()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            mFragment?.let { transaction.add(R.id.fragment_container_view, it, item) }
        }
        transaction.commit()
    }

    override fun onBackPressed() {
        // Pops one tag per back press, so the activity itself only closes after the stack has been
        // drained.
        if (!mSearchViewModel.mFragmentStack.isEmpty()) {
            mSearchViewModel.setFragmentTag(mSearchViewModel.popFragmentStack())
        } else {
            super.onBackPressed()
        }
    }
}
