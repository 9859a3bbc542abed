/*
 * Gives callers one way to fetch the current Student.
 */
package com.quaritor.learn.violin.model.accounts

interface AccountResolver {
    fun getStudent(): Student
}
