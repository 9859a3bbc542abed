/*
 * A fixed catalogue of tuner help videos, each pairing a string resource title with a video file
 * name.
 */
package com.quaritor.learn.violin.model.content

import com.quaritor.learn.violin.R

/**
 * List order is kept; only the first entry is stored in assets, as an mp4, while the rest name
 * m3u8 files.
 */
val TunerHelpVideos = listOf(
        TunerHelpVideo(R.string.tuner_vid_using_quaritor_tuner, "UsingQuaritorTuner.mp4", true),
        TunerHelpVideo(R.string.tuner_vid_why_tune, "WhyTuneLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_fine_tuner_flat, "FineTunerFlatLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_fine_tuner_sharp, "FineTunerSharpLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_using_pegs, "FineTunerUsePegsLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_slipping_pegs, "PegSlippingLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_fine_tuner_stuck, "FineTunerMoveLoudC.m3u8"),
        TunerHelpVideo(R.string.tuner_vid_change_string, "StringChangeLoudC.m3u8")
)
