// Stand-in for the Wear ConfirmationActivity: shows a message under a plain shape for its kind, then closes itself.
package androidx.wear.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "androidx.wear.activity.extra.MESSAGE";
    public static final String EXTRA_ANIMATION_TYPE = "androidx.wear.activity.extra.ANIMATION_TYPE";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;
    private static final long DISPLAY_MILLIS = 1000;
    private static final int ICON_DP = 48;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A green circle for success, a red circle for failure, a blue square for "open on phone".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        // The shape is static in this stub, where the library's activity plays an animated icon
        // for the type.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(type == OPEN_ON_PHONE_ANIMATION ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        shape.setColor(type == FAILURE_ANIMATION ? Color.RED : type == OPEN_ON_PHONE_ANIMATION ? Color.BLUE : Color.GREEN);
        View icon = new View(this);
        icon.setBackground(shape);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_DP, getResources().getDisplayMetrics());

        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Always one second here; the library's activity also reads a duration extra from the
        // intent, which this stub ignores.
        mHandler.postDelayed(this::finish, DISPLAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
