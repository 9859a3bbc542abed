/*
 * Assigns each install one of two activation-cue variants at random the first time it is asked,
 * and saves it so later calls return the same variant. A separate lookup turns a variant name into
 * its group letter.
 */
package abtest

import android.content.Context
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setString

object ActivationCueTest {

    private val persistenceKey = QuaritorPersistenceKey.ACTIVATION_CUE_TEST

    fun resolveVariant(context: Context): String {
        val currentVariant = context.getString(persistenceKey)
        return if (currentVariant != null){
            currentVariant
        } else {
            // (1..2).random() picks either id with equal chance. getValue cannot throw here
            // because both ids are in idToVariant.
            val newVariant = idToVariant.getValue((1..2).random())
            context.setString(persistenceKey, newVariant)
            newVariant
        }
    }

    fun mapVariantToGroup(variant: String): String {
        return variantToGroup.getValue(variant)
    }

    private val idToVariant = mapOf(
        1 to "moreFeedback",
        2 to "teacherChat"
    )

    private val variantToGroup = mapOf(
        "moreFeedback" to "A",
        "teacherChat" to "B"
    )
}
