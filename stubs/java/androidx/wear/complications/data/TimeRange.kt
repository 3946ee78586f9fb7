// Stand-in for the old Wear complications library's TimeRange (no registry serves it):
// the time, in milliseconds since the epoch, a complication's data is valid for.
package androidx.wear.complications.data

class TimeRange(val startDateTimeMillis: Long, val endDateTimeMillis: Long)
