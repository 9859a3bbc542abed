/*
 * Holds one block's pixel edges along with the paints used to draw it.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

class PlayboardBlock (var leftPixel:Float = 0F, var rightPixel:Float = 0F,
                      var topPixel:Float = 0F, var bottomPixel:Float  = 0F,
                      val blockPaints:PlayboardBlockPaints = PlayboardBlockPaints())
