/*
 * Words of a count-in. CountdownBuilder uses all of them except Reset, and uses End only for the
 * closing event.
 */
package app.music

enum class CountdownType {
    One, Two, Three, Ready, Set, Go, End, Reset
}
