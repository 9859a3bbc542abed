/*
 * Converts a protobuf VideoSequence into a VideoSequenceModel, localizing the title and each video
 * entry in list order.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.VideoSequenceOuterClass

fun VideoSequenceOuterClass.VideoSequence.toVideoSequence(): VideoSequenceModel {
    return VideoSequenceModel(
        title = title.toLocalizedString(),
        videos = videosList.map { it.toLocalizedString() },
    )
}
