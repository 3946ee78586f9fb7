/*
 * Shows three input buttons (voice, handwriting and keyboard), each of which launches an external
 * activity with its own request code. onActivityResult reads the text that comes back, sets the
 * activity-scoped SearchViewModel's fragment tag to "SearchListView" and then passes the text as
 * the search text. Swiping the layout away sets the same tag but supplies no new text.
 * mSearchViewModel is assigned in onViewCreated, so results and dismissals depend on the view
 * having been created first.
 */
package com.samsung.android.watch.worldclock.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.wear.widget.SwipeDismissFrameLayout
import com.samsung.android.watch.worldclock.R
import com.samsung.android.watch.worldclock.utils.Logger
import com.samsung.android.watch.worldclock.viewmodel.SearchViewModel

class InputSelectorViewFragment : BaseFragment() {
    private lateinit var mSwipeDismissInputFrameLayout: SwipeDismissFrameLayout
    private lateinit var mSearchViewModel: SearchViewModel
    /**
     * The listener objects are built once per fragment instance and attached to the buttons in
     * onViewCreated, so every tap goes through one of the three start methods below.
     */
    private val mOnVoiceInputClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            startRemoteInputSpeech()
        }
    }
    private val mOnHandwritingInputClickListener: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                startRemoteInputHandWriting()
            }
        }

    private val mKeyboardInputClickListener: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                startKeyboardInput()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        Logger.i("InputSelectorFragment", "onCreateView ")
        return inflater.inflate(R.layout.input_selector_view, container, false)
    }

    fun startRemoteInputSpeech() {
        Logger.i("InputSelectorFragment", "startRemoteInputSpeech ")
        try {
            // Request code 50 selects the speech branch in onActivityResult. If no activity
            // handles the intent, the exception is caught and only logged, so the tap has no
            // visible effect.
            startActivityForResult(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 50)
        } catch (e: Exception) {
            Logger.e("InputSelectorFragment", "No activity available for ${RecognizerIntent.ACTION_RECOGNIZE_SPEECH}")
        }
    }

    fun startRemoteInputHandWriting() {
        Logger.i("InputSelectorFragment", "handwriting Button is clicked")
        try {
            // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition. Request code 40 pairs
            // this launch with the handwriting branch in onActivityResult.
            val intent: Intent = Intent("com.samsung.android.honeyboard.action.SHOW_HANDWRITING_INPUT")
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 40)
        } catch (e: Exception) {
            Logger.e("InputSelectorFragment", "No activity available for SHOW_HANDWRITING_INPUT")
        }
    }

    fun startKeyboardInput() {
        Logger.i("InputSelectorFragment", "startKeyboardInput")
        val intent: Intent = Intent("com.samsung.android.watch.worldclock.action.KEYBOARD_INPUT")
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Request code 60 pairs this launch with the keyboard branch, which is the only branch
        // that checks resultCode for RESULT_OK.
        startActivityForResult(intent, 60)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val voiceSearchButton: ImageButton = view.findViewById(R.id.search_voice_button)
        val handwritingButton: ImageButton = view.findViewById(R.id.handwriting_button)
        val keyboardButton: ImageButton = view.findViewById(R.id.keyboard_button)
        voiceSearchButton.setOnClickListener(mOnVoiceInputClickListener)
        handwritingButton.setOnClickListener(mOnHandwritingInputClickListener)
        keyboardButton.setOnClickListener(mKeyboardInputClickListener)

        // Scoping to requireActivity() shares one SearchViewModel instance with the host activity
        // and with any other fragment scoped the same way, so the tag and text set here reach
        // observers outside this fragment.
        mSearchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        mSwipeDismissInputFrameLayout =
            view.findViewById(R.id.swipe_dismiss_input_selector)
        // A swipe-dismiss only switches the tag back to "SearchListView" and leaves the search
        // text as it was.
        mSwipeDismissInputFrameLayout.addCallback(object : SwipeDismissFrameLayout.Callback() {
            override fun onDismissed(layout: SwipeDismissFrameLayout) {
                mSearchViewModel.setFragmentTag("SearchListView")
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i("InputSelectorFragment", "onActivityResult  requestCode= $requestCode , resultCode = $resultCode")
        Logger.i("InputSelectorFragment", "onActivityResult data : $data")
        // A null intent ends handling for all three request codes before resultCode or any extra
        // is examined.
        if (data == null) {
            Logger.e("InputSelectorFragment", "data is null !")
            return
        }

        // Handwriting result: the "result_text" extra is used only when it is non-null and
        // non-empty. Whether the text is present is the only test here.
        if (requestCode == 40) {
            val handtext: CharSequence? = data.getCharSequenceExtra("result_text")
            if (handtext?.isNotEmpty() == true) {
                mSearchViewModel.setFragmentTag("SearchListView")
                mSearchViewModel.setSearchText(handtext.toString())
            } else {
                Logger.e("InputSelectorFragment", "handwriting input is empty !")
            }


        } else if (requestCode == 50) {
            // Speech result: the first string of the EXTRA_RESULTS list becomes the search text. A
            // missing list is logged instead.
            val speechtext: ArrayList<String>? =
                data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (speechtext != null) {
                mSearchViewModel.setFragmentTag("SearchListView")
                mSearchViewModel.setSearchText(speechtext.get(0))
            } else {
                Logger.e("InputSelectorFragment", "speech input is empty !")
            }
        } else if (requestCode == 60) {
            // Any result code other than RESULT_OK, for example when the keyboard screen is
            // cancelled, is ignored without logging.
            if (resultCode == Activity.RESULT_OK) {
                val keyboardtext: CharSequence? = data.getCharSequenceExtra("result_text")
                if (keyboardtext?.isNotEmpty() == true) {
                    mSearchViewModel.setFragmentTag("SearchListView")
                    mSearchViewModel.setSearchText(keyboardtext.toString())
                } else {
                    Logger.e("InputSelectorFragment", "keyboard input is empty !")
                }
            }
        }
    }

}
