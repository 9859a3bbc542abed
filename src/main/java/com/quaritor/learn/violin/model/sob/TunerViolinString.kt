/*
 * Names the four violin strings a tuner can list, which toTunerViolinString looks up by constant
 * name.
 */
package com.quaritor.learn.violin.model.sob

enum class TunerViolinString {
    E, A, D, G
}
