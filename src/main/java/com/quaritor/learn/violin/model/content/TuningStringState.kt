/*
 * Keeps one violin string's tuning flags as Android state attribute ints for a custom view's state
 * list. Each flag property writes to a shared map keyed by StringTunedState, storing the attribute
 * id when on and its negation when off, and reads by comparing the stored value. states turns the
 * map into an IntArray, and reset replaces it with a fixed selection default.
 */
package com.quaritor.learn.violin.model.content

import com.quaritor.learn.violin.R
import app.music.ViolinString

/**
 * State of a tuning string within the Violin Body for use with Custom View StateList configuration.
 */
class TuningStringState(val violinString: ViolinString) {

    /**
     * Three states: null means the LOOSEN key is absent from the map, so states then has no loosen
     * entry at all.
     */
    var shouldLoosen: Boolean? = false
        get() {
            val tuneState = stateIntMap[StringTunedState.LOOSEN]
            return when (tuneState) {
                R.attr.state_loosen -> true
                -R.attr.state_loosen -> false
                else -> null
            }
        }
        set(value) {
            field = value
            if (value == null) {
                stateIntMap.remove(StringTunedState.LOOSEN)
            } else {
                stateIntMap.put(StringTunedState.LOOSEN, if (value) R.attr.state_loosen else -R.attr.state_loosen)
            }
        }

    /**
     * Reads false both when off and when the key has never been written, as right after
     * construction or reset.
     */
    var isCorrect: Boolean = false
        get() = stateIntMap[StringTunedState.CORRECT] == R.attr.state_correct
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.CORRECT, if (value) R.attr.state_correct
            else -R.attr.state_correct)
        }

    var tuningStarted: Boolean = false
        get() = stateIntMap[StringTunedState.STARTED] == R.attr.state_started
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.STARTED, if (value) R.attr.state_started
            else -R.attr.state_started)
        }

    var fineTuning: Boolean = false
        get() = stateIntMap[StringTunedState.FINE_TUNING] == R.attr.state_fine_tuning
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.FINE_TUNING, if (value) R.attr.state_fine_tuning
            else -R.attr.state_fine_tuning)
        }

    var isTuned: Boolean = false
        get() = stateIntMap[StringTunedState.TUNED] == R.attr.state_tuned
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.TUNED, if (value) R.attr.state_tuned
            else -R.attr.state_tuned)
        }

    /**
     * Uses the framework's activated attribute rather than an app attribute, as isSelected does
     * with selected.
     */
    var isActive: Boolean = false
        get() = stateIntMap[StringTunedState.ACTIVE] == android.R.attr.state_activated
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.ACTIVE, if (value) android.R.attr.state_activated
            else -android.R.attr.state_activated)
        }

    var isSelected: Boolean = false
        get() = stateIntMap[StringTunedState.SELECTED] == android.R.attr.state_selected
        set(value) {
            field = value
            stateIntMap.put(StringTunedState.SELECTED, if (value) android.R.attr.state_selected
            else -android.R.attr.state_selected)
        }

    /**
     * Starts with ACTIVE and STARTED off, so a new instance reports two negative entries; the `=
     * false` initializers above set only backing fields and never reach this map.
     */
    private var stateIntMap = mutableMapOf(
            StringTunedState.ACTIVE to -android.R.attr.state_activated,
            StringTunedState.STARTED to -R.attr.state_started
    )

    /**
     * Builds a fresh array on each call; mutableMapOf keeps insertion order, so a later put on an
     * existing key keeps that key's position.
     */
    val states: IntArray
        get() = stateIntMap.values.toIntArray()

    private val newSelectionResetMap = mapOf(
            StringTunedState.ACTIVE to android.R.attr.state_activated,
            StringTunedState.STARTED to -R.attr.state_started,
            StringTunedState.SELECTED to android.R.attr.state_selected
    )

    /**
     * Reset the state to default values.
     */
    fun reset() {
        // After reset the string is active and selected but not started; correct, fine tuning and
        // tuned read false, and shouldLoosen reads null.
        stateIntMap.clear()
        stateIntMap.putAll(newSelectionResetMap)
    }

    /**
     * Prints each flag beside its attribute id so it can be matched against the states output.
     */
    override fun toString(): String =
            "Tuning String State For String ${violinString.name}, isActive (${android.R.attr.state_activated}): $isActive, " +
                    "isSelected(${android.R.attr.state_selected}): $isSelected, isStarted(${R.attr.state_started}) $tuningStarted, isCorrect(${R.attr.state_correct}) $isCorrect," +
                    " isFinetuning(${R.attr.state_fine_tuning}): $fineTuning, shouldLoosen(${R.attr.state_loosen}): $shouldLoosen, isTuned(${R.attr.state_tuned}) $isTuned"
}
