/*
 * Formats a token as a Bearer header value: "abc" becomes "Bearer abc".
 */
@file:JvmName("AuthHeaders")

package app.network

val bearerFormatter: (String) -> String = { bearer -> "Bearer $bearer" }
