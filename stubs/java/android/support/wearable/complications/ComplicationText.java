// Stand-in for the wire form of complication text in the old Wear support library (no registry serves it):
// plain text, or a time format with style, surrounding text ("^1" marks the time) and time zone.
package android.support.wearable.complications;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ComplicationText {
    public static final int FORMAT_STYLE_DEFAULT = 1;
    public static final int FORMAT_STYLE_UPPER_CASE = 2;
    public static final int FORMAT_STYLE_LOWER_CASE = 3;

    private final CharSequence mSurroundingText;
    private final String mFormat;
    private final int mStyle;
    private final TimeZone mTimeZone;

    private ComplicationText(CharSequence surroundingText, String format, int style, TimeZone timeZone) {
        mSurroundingText = surroundingText;
        mFormat = format;
        mStyle = style;
        mTimeZone = timeZone;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text, null, FORMAT_STYLE_DEFAULT, null);
    }

    /**
     * The text a watch face shows at the given time: plain text as it is; a time format formatted
     * in its zone (the default zone when none was set) and put in place of "^1" in the surrounding text.
     */
    public CharSequence getTextAt(long dateTimeMillis) {
        if (mFormat == null) {
            return mSurroundingText;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(mFormat);
        if (mTimeZone != null) {
            dateFormat.setTimeZone(mTimeZone);
        }
        String time = dateFormat.format(new Date(dateTimeMillis));
        if (mStyle == FORMAT_STYLE_UPPER_CASE) {
            time = time.toUpperCase();
        } else if (mStyle == FORMAT_STYLE_LOWER_CASE) {
            time = time.toLowerCase();
        }
        return mSurroundingText == null ? time : mSurroundingText.toString().replace("^1", time);
    }

    public static final class TimeFormatBuilder {
        private String mFormat;
        private int mStyle = FORMAT_STYLE_DEFAULT;
        private CharSequence mSurroundingText;
        private TimeZone mTimeZone;

        public TimeFormatBuilder setFormat(String format) {
            mFormat = format;
            return this;
        }

        public TimeFormatBuilder setStyle(int style) {
            mStyle = style;
            return this;
        }

        public TimeFormatBuilder setSurroundingText(CharSequence surroundingText) {
            mSurroundingText = surroundingText;
            return this;
        }

        public TimeFormatBuilder setTimeZone(TimeZone timeZone) {
            mTimeZone = timeZone;
            return this;
        }

        public ComplicationText build() {
            return new ComplicationText(mSurroundingText, mFormat, mStyle, mTimeZone);
        }
    }
}
