/*
 * Function annotation, kept at runtime, naming one backup file for production and one for staging.
 */
package app.di

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BackupFiles(
    val productionBackupFile: String,
    val stagingBackupFile: String
)
