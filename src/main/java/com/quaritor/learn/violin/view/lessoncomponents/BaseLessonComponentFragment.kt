/*
 * Keeps an optional completion listener for lesson-component fragments, set from outside, read by
 * subclasses and dropped when references are cleared.
 */
package com.quaritor.learn.violin.view.lessoncomponents

import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.lessoncomponents.BaseLessonComponentViewModel

abstract class BaseLessonComponentFragment<T : BaseLessonComponentViewModel> :
  BaseDaggerFragment<T>() {

  interface LessonComponentCompleteListener {
    fun onLessonComponentComplete()
    fun onLessonComponentExited()
  }

  private var listener: LessonComponentCompleteListener? = null

  override fun clearReferences() {
    super.clearReferences()
    // Dropping it here means listener() returns null afterwards until setComponentCompleteListener
    // is called again.
    listener = null
  }

  protected fun listener(): LessonComponentCompleteListener? {
    return listener
  }

  fun setComponentCompleteListener(listener: LessonComponentCompleteListener?) {
    this.listener = listener
  }
}
