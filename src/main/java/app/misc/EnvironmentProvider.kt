package app.misc

class EnvironmentProvider {

    companion object {
        /**
         * Production unless the system property quaritor.environment names another
         * BuildEnvironment (for example mock, for a local run).
         */
        fun getEnvironment(): BuildEnvironment {
            return System.getProperty("quaritor.environment")?.let { BuildEnvironment.valueOf(it) }
                ?: BuildEnvironment.production
        }
    }
}
