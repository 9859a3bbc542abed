/*
 * Callback that receives two URIs together: a redirect URL and a deep link.
 */
package analytics

import android.net.Uri

interface UriPairListener {
    fun onUriPair(fromRedirectUrl: Uri, deepLink: Uri)
}
