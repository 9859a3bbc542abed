package app.misc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.nav.NavigationHolder
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.setBoolean

/**
 * Asks whether the user enjoys the app and, if so, offers to open the app's
 * store page so they can leave a review. The prompt is only shown once.
 */
class ReviewPrompt(
    private val context: Context
) {

    private val enjoyDialogListener = DialogInterface.OnClickListener { di, i ->
        onEnjoyDialogClick(di, i)
    }

    private val reviewDialogListener = DialogInterface.OnClickListener { di, i ->
        onReviewDialogClick(di, i)
    }

    /**
     * Either button counts as an answer. Both dialogs are not cancelable, so a button tap is the
     * only way to close this one. The seen flag is therefore always set here.
     */
    private fun onReviewDialogClick(di: DialogInterface?, i: Int) {
        when (i) {
            DialogInterface.BUTTON_POSITIVE -> openStore()
            else -> {}
        }
        di?.dismiss()
        markReviewSeen()
    }

    /**
     * "Yes" does not set the seen flag. It is set only once the review dialog is answered. If the
     * app stops before then, the prompt can show again.
     */
    private fun onEnjoyDialogClick(di: DialogInterface?, i: Int) {
        when (i) {
            DialogInterface.BUTTON_NEGATIVE -> onEnjoyNo()
            DialogInterface.BUTTON_POSITIVE -> onEnjoyYes()
            else -> {}
        }
        di?.dismiss()
    }

    private fun onEnjoyNo() {
        NavigationHolder.sharedNavigator?.logNamedEvent("likeAppNo")
        markReviewSeen()
    }

    private fun onEnjoyYes() {
        NavigationHolder.sharedNavigator?.logNamedEvent("likeAppYes")
        showReviewDialog()
    }

    /**
     * Once set, maybeShowReviewPrompt never shows either dialog again.
     */
    private fun markReviewSeen() {
        context.setBoolean(QuaritorPersistenceKey.ASK_FOR_REVIEW_SEEN, true)
    }

    // Opens the app page in the market app, falling back to the web store page when no market app is available
    private fun openStore() {
        // The package name identifies this app's listing both here and in the web fallback.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store page out of the back stack. NEW_TASK with CLEAR_TASK and
        // MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            ContextCompat.startActivity(context,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)), null)
        }
    }

    private fun showReviewDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.ask_for_review_title)
            .setPositiveButton(R.string.ask_for_review_affirmative, reviewDialogListener)
            .setNegativeButton(R.string.ask_for_review_negative, reviewDialogListener)
            .setCancelable(false)
            .show()
    }

    private fun showEnjoyDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.enjoy_app_question)
            .setPositiveButton(R.string.enjoy_app_affirmative, enjoyDialogListener)
            .setNegativeButton(R.string.enjoy_app_negative, enjoyDialogListener)
            .setCancelable(false)
            .show()
    }

    /**
     * Safe to call repeatedly. It does nothing after the user has answered: "no" to the first
     * dialog, or any button on the second.
     */
    fun maybeShowReviewPrompt() {
        if (!hasSeenReviewPrompt()) {
            showEnjoyDialog()
        }
    }

    private fun hasSeenReviewPrompt(): Boolean {
        return context.getBoolean(QuaritorPersistenceKey.ASK_FOR_REVIEW_SEEN)
    }

    companion object

}
