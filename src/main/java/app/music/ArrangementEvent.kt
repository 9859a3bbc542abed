/*
 * Holds one timed event of an arrangement: where it starts and how long it lasts, both counted in
 * 64th notes, plus what kind of event it is. Equality and hashing cover all three fields.
 */
package app.music

class ArrangementEvent(
    val _64thsIndex: Int,
    var _64thsLength: Int,
    val type: ArrangementType,
) {
    val index: Int get() = _64thsIndex
    val length: Int get() = _64thsLength

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ArrangementEvent) return false

        if (_64thsIndex != other._64thsIndex) return false
        if (_64thsLength != other._64thsLength) return false
        if (type != other.type) return false

        return true
    }

    /**
     * _64thsLength is mutable, and CountdownBuilder does change it, so an event's hash changes
     * with its length; an event changed while stored in a hash set or used as a map key can no
     * longer be found there.
     */
    override fun hashCode(): Int {
        var result = _64thsIndex.hashCode()
        result = 31 * result + _64thsLength.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "ArrangementEvent(_64thsIndex=$_64thsIndex, _64thsLength=$_64thsLength, type=$type)"
}
