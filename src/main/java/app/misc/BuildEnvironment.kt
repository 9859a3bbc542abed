/*
 * Lowercase constants, matched by exact name through valueOf.
 */
package app.misc

enum class BuildEnvironment {
    production,
    staging,
    development,
    mock
}
