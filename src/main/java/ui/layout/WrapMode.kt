/*
 * Declares the two-value enum WrapMode, with constants Wrap and Expand.
 */
package ui.layout

enum class WrapMode {
    Wrap,

    Expand
}
