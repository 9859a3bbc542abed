package com.quaritor.learn.violin.view.core.fragment

/**
 * Enum for the various Fragment Animations
 */
enum class FragmentAnimation {
  /**
   * Direction of a fragment transition: forward or backward.
   */
  FORWARD,
  BACKWARD
}
