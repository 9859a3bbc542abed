/*
 * Maps each of the twelve listed pitch names to its own six-digit hex string, then converts that
 * string through getColorIntFromString, so callers get one color Int per pitch.
 */
@file:JvmName("NoteColorMapKt")

package com.quaritor.learn.violin.view.lessoncomponents

import com.quaritor.learn.violin.view.core.getColorIntFromString
import app.music.PitchName

fun getNoteColor(pitchName: PitchName): Int = when (pitchName) {
  PitchName.C -> "93B322"
  PitchName.C_SHARP -> "0D8784"
  PitchName.D -> "155367"
  PitchName.D_SHARP -> "CEAE22"
  PitchName.E -> "FCBC10"
  PitchName.F -> "FF9C83"
  PitchName.F_SHARP -> "F6911B"
  PitchName.G -> "ED562A"
  PitchName.G_SHARP -> "9C3648"
  PitchName.A -> "A52C93"
  PitchName.A_SHARP -> "661072"
  PitchName.B -> "281F5D"
}.let { getColorIntFromString(it) }
