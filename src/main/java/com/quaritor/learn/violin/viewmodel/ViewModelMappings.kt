package com.quaritor.learn.violin.viewmodel

import com.quaritor.learn.violin.R

// Maps option keys to the view ids that represent them.
val contentIds = mapOf("control" to R.id.content_control, "a" to R.id.content_a, "b" to R.id.content_b)
val stageIds = mapOf("prod" to R.id.stage_prod, "sandbox" to R.id.stage_sandbox)

/**
 * Linear scan that returns the first key whose value equals target, or null when no value matches.
 */
fun <K, V> findKeyByValue(map: Map<K, V>, target: V): K? {
    return map.keys.firstOrNull { target == map[it] }
}
