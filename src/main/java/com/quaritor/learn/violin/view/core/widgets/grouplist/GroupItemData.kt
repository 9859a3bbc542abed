/*
 * Each list entry needs an id for lookups and a selection flag.
 */
package com.quaritor.learn.violin.view.core.widgets.grouplist

interface GroupItemData {
    val id: String
    var isSelected: Boolean
}
