/*
 * Picks the survey link template: the fixed production template when overrideToProduction is true,
 * otherwise the base URL given at construction. Each template takes four %s values in the order
 * noted in the companion object.
 */
package com.quaritor.learn.violin.model.onboarding

class AppLeadsSurvey(private val appLeadsSurveyBaseUrl: String) {

    fun get(overrideToProduction: Boolean = false): String {
        return when (overrideToProduction) {
            true -> PROD_SURVEY
            else -> appLeadsSurveyBaseUrl
        }
    }

    companion object {
        //Parameter order utm_source, utm_medium, email, source
        const val PROD_SURVEY =
            "https://forms.example/to/PROD_FORM_ID?utm_source=%s&utm_medium=%s#email=%s&source=%s"
        const val SANDBOX_SURVEY =
            "https://forms.example/to/SANDBOX_FORM_ID?utm_source=%s&utm_medium=%s#email=%s&source=%s"
    }

}
