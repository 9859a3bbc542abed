/*
 * Names the edges and axes a view can be constrained along.
 */
package com.quaritor.learn.violin.view.core

enum class Constraints { TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL }
