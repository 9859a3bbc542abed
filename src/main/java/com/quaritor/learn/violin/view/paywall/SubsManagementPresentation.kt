/*
 * Holds the subscription-management link, which may be null.
 */
package com.quaritor.learn.violin.view.paywall

import android.net.Uri

data class SubsManagementPresentation(val managementLink: Uri?)
