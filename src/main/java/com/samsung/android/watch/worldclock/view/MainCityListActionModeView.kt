/*
 * Action-mode bar for the city list, made of a select-all header (checkbox, label and count) and a
 * delete button. Showing and hiding run 250 ms animator sets that slide the header between -100
 * and 0 pixels of translationY and fade the delete button. The view becomes VISIBLE when a show
 * starts and GONE when a hide ends. Delete taps and user-pressed checkbox changes are forwarded to
 * the listener given to addDeleteClickListener. The remaining methods let the caller sync the
 * button's clickability, the checkbox state, the label colour and the count.
 */
package com.samsung.android.watch.worldclock.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.view.animation.SineOut60
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.callback.MainCityListActionModeViewListener

class MainCityListActionModeView(
    private var mContext: Context,
    attrs: AttributeSet?
) : FrameLayout(mContext, attrs) {

    /**
     * Lateinit: a delete tap or a pressed checkbox change before addDeleteClickListener has been
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var mMainCityListActionModeViewListener: MainCityListActionModeViewListener
    private lateinit var mDeleteBtn: Button
    private lateinit var mCheckAllBtn: CheckBox
    private lateinit var mSelectAllHeader: ConstraintLayout
    private lateinit var mAllTextView: TextView
    private lateinit var mSelectCntView: TextView
    // The running show or hide animation; a new one cancels it, so a late hide can't undo a show.
    private var mAnimatorSet: AnimatorSet? = null

    init {
        // Inflating during construction means every child field is assigned before any other
        // method can run.
        initView()
    }

    fun initView() {
        // Passing this as the root attaches the layout's children directly inside this
        // FrameLayout.
        inflate(mContext, R.layout.action_mode_view, this)
        mSelectAllHeader = findViewById(R.id.select_mode_header)
        mDeleteBtn = findViewById(R.id.delete_btn)
        mCheckAllBtn = findViewById(R.id.select_all_btn)
        mAllTextView = findViewById(R.id.all_textView)
        mSelectCntView = findViewById(R.id.select_cnt)
        mDeleteBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mMainCityListActionModeViewListener.onDeleteClick()
            }
        })
        mCheckAllBtn.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // setChecked calls from enableCheckAllView and disableCheckAllView also fire this
                // listener, but the button is not pressed then. Only user presses reach
                // onCheckAllClick, so the caller's own state syncing doesn't loop back into it.
                if (buttonView?.isPressed != true) {
                    return
                } else {
                    mMainCityListActionModeViewListener.onCheckAllClick()
                }
            }
        })
    }

    fun addDeleteClickListener(mainCityListActionModeViewListener: MainCityListActionModeViewListener) {
        mMainCityListActionModeViewListener = mainCityListActionModeViewListener
    }

    fun showActionModeLayout() {
        startAnimation()
    }

    fun hideActionModeLayout() {
        endAnimation()
    }

    fun startAnimation() {
        val transY: ObjectAnimator =
            ObjectAnimator.ofFloat(mSelectAllHeader, View.TRANSLATION_Y, -100f, 0f)
        transY.setDuration(250L).setInterpolator(SineOut60())
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(mDeleteBtn, View.ALPHA, 0f, 1f)
        alpha.setDuration(250L).setInterpolator(SineOut60())
        val animatorSet: AnimatorSet = AnimatorSet()
        animatorSet.playTogether(transY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // Visibility is set when the show starts, so the view appears as the slide-in
                // begins.
                setVisibility(VISIBLE)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        // Cancelling a running hide also calls that hide's onAnimationEnd, which sets GONE.
        // start() then fires this set's onAnimationStart, which sets VISIBLE again, so the order
        // cancel-then-start matters.
        mAnimatorSet?.cancel()
        mAnimatorSet = animatorSet
        animatorSet.start()
    }

    fun endAnimation() {
        val transY: ObjectAnimator =
            ObjectAnimator.ofFloat(mSelectAllHeader, View.TRANSLATION_Y, 0f, -100f)
        transY.setDuration(250L).setInterpolator(SineOut60())
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(mDeleteBtn, View.ALPHA, 1f, 0f)
        alpha.setDuration(250L).setInterpolator(SineOut60())
        val animatorSet: AnimatorSet = AnimatorSet()
        animatorSet.playTogether(transY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // GONE is applied only at the end, so the slide-out and fade stay visible while
                // they run.
                setVisibility(GONE)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        mAnimatorSet?.cancel()
        mAnimatorSet = animatorSet
        animatorSet.start()
    }

    fun disableDeleteButton() {
        // Only clicking and the background change. Because the view's enabled state is left
        // untouched, enableDeleteButton reverses this exactly.
        mDeleteBtn.setClickable(false)
        mDeleteBtn.setBackground(getContext().getDrawable(R.drawable.button_selector_disabled))
    }

    fun enableDeleteButton() {
        mDeleteBtn.setClickable(true)
        mDeleteBtn.setBackground(getContext().getDrawable(R.drawable.button_selector_enabled))
    }

    fun enableCheckAllView() {
        // This fires the checked-change listener too, but the isPressed check keeps it from
        // calling the listener back.
        mCheckAllBtn.setChecked(true)
        mAllTextView.setTextColor(getResources().getColor(R.color.primary_color, null))
    }

    fun disableCheckAllView() {
        mCheckAllBtn.setChecked(false)
        mAllTextView.setTextColor(getResources().getColor(R.color.globe_font_text_color, null))
    }

    fun updateSelectedViewCnt(cnt: Int) {
        // Any count of zero or less hides the counter instead of showing "0".
        if (cnt > 0) {
            mSelectCntView.setVisibility(View.VISIBLE)
            mSelectCntView.setText(cnt.toString())
        } else {
            mSelectCntView.setVisibility(View.GONE)
        }
    }
}
