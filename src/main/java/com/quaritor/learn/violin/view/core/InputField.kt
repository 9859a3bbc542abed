/*
 * Declares an empty class with no members or behavior.
 */
package com.quaritor.learn.violin.view.core

class InputField
