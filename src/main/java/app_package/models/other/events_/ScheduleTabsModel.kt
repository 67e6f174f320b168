/*
 * Mutable tab entry: a date string, name, selection flag and two icons.
 */
package app_package.models.other.events_

class ScheduleTabsModel(
    var isSelected: Boolean,
    var dateStr: String,
    var strName: String,
    var srcIconSelected: Int,
    var srcIconUnSelected: Int
)
