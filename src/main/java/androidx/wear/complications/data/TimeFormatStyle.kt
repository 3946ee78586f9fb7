package androidx.wear.complications.data

/** Styles for how the time of day is presented. */
enum class TimeFormatStyle constructor(internal val wireStyle: Int) {
    /** Style used when none is set. */
    DEFAULT(1),

    /** e.g. "AM" "PM". Only used in 12-hour time formats. */
    UPPER_CASE(2),

    /** e.g. "am" "pm". Only used in 12-hour time formats. */
    LOWER_CASE(3)
}
