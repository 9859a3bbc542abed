package app.network

import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider

/**
 * In the mock environment every host the app calls is this machine: the backend replacement in
 * stubs/server, listening on the port named by the system property quaritor.mock.port (8080 when
 * unset). Other environments keep their own hosts.
 */
object LocalBackend {
    fun isSelected(): Boolean = EnvironmentProvider.getEnvironment() == BuildEnvironment.mock

    fun authority(): String = "127.0.0.1:" + System.getProperty("quaritor.mock.port", "8080")

    fun schemeOr(scheme: String): String = if (isSelected()) "http" else scheme

    fun authorityOr(host: String): String = if (isSelected()) authority() else host
}
