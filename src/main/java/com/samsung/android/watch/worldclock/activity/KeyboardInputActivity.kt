/*
 * Collects one line of search text from the soft keyboard and returns it to the caller as an
 * activity result. onCreate wires up the IME search action and a window-insets listener, and
 * onResume then focuses the field and imitates a tap on it. The activity ends in one of three
 * ways. A non-empty trimmed query is returned under "result_text" with RESULT_OK. A blank query
 * finishes without setting a result. Closing the keyboard after it has been shown also finishes.
 */
package com.samsung.android.watch.worldclock.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.Logger

class KeyboardInputActivity : FragmentActivity() {

    val TAG = KeyboardInputActivity::class.java.simpleName
    lateinit var mEditText : EditText
    /**
     * Records whether the previous insets pass saw the IME visible, so a hidden keyboard counts as
     * closed only after it has appeared once.
     */
    var mIsKeyboardDisplayed : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.keyboard_input_activity_layout)
        val layout = findViewById<FrameLayout>(R.id.keyboard_input_parent_layout)
        mEditText = findViewById(R.id.search_input)

        mEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val text = mEditText.text.toString()
                val validText = text.trim()

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Logger.i(TAG, "action search")
                    // The text is trimmed first, so input such as "  " counts as empty and
                    // finishes the activity without a result.
                    if (!TextUtils.isEmpty(validText)) {
                        returnInputText(validText)
                    } else {
                        finish()
                    }
                }
                // Returns true for every action id, so the action is consumed whether or not it
                // was a search.
                return true
            }
        })

        addKeyboardListener(layout)
    }

    fun addKeyboardListener(layout: FrameLayout) {
        // The listener is set on the root view, which receives the window insets that carry IME
        // visibility.
        ViewCompat.setOnApplyWindowInsetsListener(
            layout.rootView,
            mKeyboardListener
        )
    }

    // Finishes the activity once the soft keyboard is hidden after having been shown
    val mKeyboardListener = object : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View?, compat: WindowInsetsCompat): WindowInsetsCompat {
            val isKeyboardVisible = compat.isVisible(WindowInsetsCompat.Type.ime())
            Logger.i(TAG, "isKeyboardVisible : $isKeyboardVisible")
            if (!isKeyboardVisible && mIsKeyboardDisplayed) {
                Logger.i(TAG, "keyboard closed, finishing activity !")
                finish()
            }
            // Updated after the check, so each call compares against the previous state; an early
            // call with the keyboard still hidden does not finish.
            mIsKeyboardDisplayed = isKeyboardVisible
            return compat
        }
    }

    fun returnInputText(text: String) {
        Logger.i(TAG, "returnInputText, text = $text")
        val intent = Intent()
        intent.putExtra("result_text", text)
        // The result is set before finish() so the caller receives the trimmed text with
        // RESULT_OK.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so focus and the tap are requested again whenever the activity
        // comes back to the foreground.
        showSoftKeyboard()
    }

    fun showSoftKeyboard() {
        Logger.i(TAG, "showSoftKeyboard")
        mEditText.isFocusableInTouchMode = true
        // After 200 ms the field takes focus and gets a synthetic down/up pair at (0,0), so it
        // behaves as if the user had tapped it.
        mEditText.postDelayed(object:Runnable{
            override fun run() {
                mEditText.requestFocus()
                mEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0))
                mEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0.0f, 0))
            }
        }, 200)
    }
}
