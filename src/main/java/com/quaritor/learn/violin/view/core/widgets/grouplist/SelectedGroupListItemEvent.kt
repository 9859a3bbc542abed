/*
 * Gives the clicked row's position and its item's id.
 */
package com.quaritor.learn.violin.view.core.widgets.grouplist

data class SelectedGroupListItemEvent(val atIndex: Int, val withId: String) :
    GroupListItemSelectionEvent()
