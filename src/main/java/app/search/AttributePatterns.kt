/*
 * Anchored regexes for attribute strings, where wrappers such as asc(...) or {facet:...} capture
 * their inner text in group 1.
 */
package app.search

val ascPattern = Regex("^asc\\((.*)\\)$")
val descPattern = Regex("^desc\\((.*)\\)$")
val equalOnlyPattern = Regex("^equalOnly\\((.*)\\)$")
/**
 * The greedy first group splits at the last colon, so "price:10" gives "price" and "10".
 */
val numericSuffixPattern = Regex("^(.*):(\\d+)$")
private val orderedPattern = Regex("^ordered\\((.*)\\)$")
val unorderedPattern = Regex("^unordered\\((.*)\\)$")
val filterOnlyPattern = Regex("^filterOnly\\((.*)\\)$")
val searchablePattern = Regex("^searchable\\((.*)\\)$")
val facetPattern = Regex("^\\{facet:(.*)\\}$")
val tagPattern = Regex("^<(.*)>$")
/**
 * The split falls at the last comma.
 */
val pairPattern = Regex("^(.*),(.*)$")
val attributeNamePattern = Regex("^[a-zA-Z0-9_\\-\\.\\:]*$")
