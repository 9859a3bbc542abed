package settings

/**
 * The content stage and experiment side stored for the student.
 */
interface ContentSettings {
    fun getContentExperimentSide(): String

    fun getContentStage(): String

    fun saveContentStage(stage: String)

    fun saveContentExperimentSide(experimentSide: String)
}
