/*
 * Mutable entry with a name, a selection flag and two Int icons.
 */
package app_package.models.other

class HomeMenuModal(
    var isSelected: Boolean,
    var strName: String,
    var srcIconSelected: Int,
    var srcIconUnSelected: Int
)
