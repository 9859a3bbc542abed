/*
 * Three severity levels, NORMAL, CAUTION and DANGER, carried by the subscription models.
 */
package com.quaritor.learn.violin.model.subscription

enum class Context {
    NORMAL,
    CAUTION,
    DANGER
}
