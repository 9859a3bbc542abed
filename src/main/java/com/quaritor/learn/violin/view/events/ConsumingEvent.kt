package com.quaritor.learn.violin.view.events

import androidx.annotation.MainThread
import java.util.HashSet

/** A one-shot event that can be consumed once per scope, optionally restricted to a tag. */
class ConsumingEvent<out T>(
  private val eventTag: String? = null,
  private val content: T,
) {

  /**
   * Scopes that have already received the content. The set is unsynchronised, which is why consume
   * is main-thread only.
   */
  private val consumedScopes by lazy {
    HashSet<String>()
  }

  /**
   * Returns the content if not null and not already consumed for the scope, and marks it so that
   * subsequent calls to consume for the scope will return null.
   *
   * @param scope The scope this consumption is for
   */
  @MainThread
  fun consume(scope: String = ""): T? {
    return when {
      // A tagged event is delivered only to the scope equal to its tag, so the default "" scope
      // never receives it; a mismatch returns null without marking the scope.
      isConsumed(scope) || !matchesTag(scope) -> null
      else -> content
    }?.also {
      // Runs only when content is returned, so a null content never marks the scope consumed.
      consumedScopes.add(scope)
    }
  }

  /**
   * @return Whether the [content] was consumed for the [scope]
   */
  private fun isConsumed(scope: String = ""): Boolean = consumedScopes.contains(scope)

  /**
   * @return Whether the [eventTag] matches the [tag], or has no event tags
   */
  private fun matchesTag(tag: String): Boolean = eventTag == null || tag == eventTag

  /**
   * @return The [content]
   */
  fun peek(): T = content
}
