/*
 * Lists the articulation kinds a model can carry, currently only staccato.
 */
package com.quaritor.learn.violin.model.sob

enum class ArticulationOption {
    STACCATO
}
