package app.misc

class EnvironmentProvider {

    companion object {
        /**
         * Always production; no other BuildEnvironment value is returned here.
         */
        fun getEnvironment(): BuildEnvironment {
            return BuildEnvironment.production
        }
    }
}
