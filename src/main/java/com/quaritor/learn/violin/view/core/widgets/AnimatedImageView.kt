/*
 * Shows an animated vector drawable chosen by a styleable attribute and loops it by starting it
 * again whenever it ends. The constructor reads the resource id, and setupAnimatedDrawable creates
 * the drawable, registers the loop callback and sets it as the image. startAnimation and
 * pauseAnimation change visibility along with starting or stopping. stopAnimation also removes the
 * callback, so later ends no longer restart it.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.setVisibility

class AnimatedImageView : AppCompatImageView {

    /**
     * Stays null when no attribute was given or create returns null, and every call below then
     * skips the drawable.
     */
    private var animatedVectorDrawableCompat: AnimatedVectorDrawableCompat? = null

    // Restarts the drawable when it ends so the animation loops
    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            if (drawable != null) {
                // The restart is posted to the view's queue, so it runs after the end callback has
                // returned.
                post {
                    animatedVectorDrawableCompat?.start()
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            val args = context.obtainStyledAttributes(attrs, R.styleable.AnimatedImageView, 0, 0)
            // Index 0 is the first attribute in the AnimatedImageView styleable. A default of -1
            // marks it as absent, and then no drawable is set up.
            args.getResourceId(0, -1).takeIf { it != -1 }?.let { setupAnimatedDrawable(it) }
            args.recycle()
        }
    }

    private fun setupAnimatedDrawable(resId: Int) {
        animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(context, resId)
        animatedVectorDrawableCompat?.registerAnimationCallback(animationCallback)
        setImageDrawable(animatedVectorDrawableCompat)
    }

    fun pauseAnimation() {
        animatedVectorDrawableCompat?.stop()
        this.setVisibility(false)
    }

    fun startAnimation() {
        this.setVisibility(true)
        animatedVectorDrawableCompat?.start()
    }

    fun stopAnimation() {
        // 0 is View.VISIBLE, so only a view that is currently visible is hidden here.
        if (visibility == 0) {
            this.setVisibility(false)
        }
        animatedVectorDrawableCompat?.stop()
        // startAnimation does not register the callback again, so after this a start plays once
        // without looping.
        animatedVectorDrawableCompat?.unregisterAnimationCallback(animationCallback)
    }
}
