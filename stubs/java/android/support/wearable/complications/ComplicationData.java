// Stand-in for the wire form of complication data in the old Wear support library (no registry serves it):
// what a provider sends and a complication host reads, by type.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    private final Builder mFields;

    private ComplicationData(Builder fields) {
        mFields = fields;
    }

    public int getType() {
        return mFields.mType;
    }

    public ComplicationText getShortText() {
        return mFields.mShortText;
    }

    public ComplicationText getShortTitle() {
        return mFields.mShortTitle;
    }

    public ComplicationText getLongText() {
        return mFields.mLongText;
    }

    public ComplicationText getContentDescription() {
        return mFields.mContentDescription;
    }

    public Icon getIcon() {
        return mFields.mIcon;
    }

    public PendingIntent getTapAction() {
        return mFields.mTapAction;
    }

    public static final class Builder {
        private final int mType;
        private ComplicationText mShortText;
        private ComplicationText mShortTitle;
        private ComplicationText mLongText;
        private ComplicationText mContentDescription;
        private Icon mIcon;
        private PendingIntent mTapAction;
        private long mStartDateTimeMillis;
        /**
         * Nothing here reads the start and end times, while the support library's ComplicationData
         * compares them with a given time in isActive.
         */
        private long mEndDateTimeMillis = Long.MAX_VALUE;

        public Builder(int type) {
            mType = type;
        }

        public Builder setShortText(ComplicationText shortText) {
            mShortText = shortText;
            return this;
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            mShortTitle = shortTitle;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            mLongText = longText;
            return this;
        }

        public Builder setContentDescription(ComplicationText description) {
            mContentDescription = description;
            return this;
        }

        public Builder setIcon(Icon icon) {
            mIcon = icon;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            mTapAction = tapAction;
            return this;
        }

        public Builder setStartDateTimeMillis(long startDateTimeMillis) {
            mStartDateTimeMillis = startDateTimeMillis;
            return this;
        }

        public Builder setEndDateTimeMillis(long endDateTimeMillis) {
            mEndDateTimeMillis = endDateTimeMillis;
            return this;
        }

        /**
         * This stub builds any combination of fields, while the support library's build throws
         * IllegalStateException when a field required by the type is missing.
         */
        public ComplicationData build() {
            return new ComplicationData(this);
        }
    }
}
