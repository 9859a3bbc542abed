/*
 * Lets a subclass implement Animator.AnimatorListener by overriding only the callbacks it needs,
 * since every one-argument callback here does nothing.
 */
package com.quaritor.learn.violin.view.core.animation

import android.animation.Animator

abstract class AbstractAnimatorListener : Animator.AnimatorListener {

    /**
     * The interface default forwards to the one-argument onAnimationEnd, so overriding that one
     * also covers the reversed-playback overload.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
        super.onAnimationStart(animation, isReverse)
    }

    override fun onAnimationRepeat(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationStart(animation: Animator) = Unit

}
