/*
 * An exception that carries only a message string, passed to Exception.
 */
package app.error

class MessageException(message: String): Exception(message)
