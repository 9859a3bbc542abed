/*
 * Models a name made of a package, an owner, a simple name and optional type arguments. It writes
 * itself to an Emitter as the last segment of the name the emitter returns, followed by any
 * rendered type arguments. Equality and hashing use those four parts but not text, which only
 * feeds toString.
 */
package app.origin

/**
 * A name that may carry type arguments. [text] is the form returned by [toString].
 */
class NameReference {
    val packageName: String? = null
    val owner: NameComponent? = null
    val simpleName: String? = null
    private val typeArguments: TypeArgumentList? = null
    val text: String? = null

    fun emit(out: Emitter) {
        if (typeArguments == null) {
            out.emitCode(out.nameFor(this).lastSegment())
        } else {
            out.emitCode(out.nameFor(this).lastSegment())
            out.emitCode(typeArguments.render())
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is NameReference && packageName == other.packageName
                && owner == other.owner
                && simpleName == other.simpleName
                && typeArguments == other.typeArguments
    }

    override fun hashCode(): Int {
        // Null parts hash as 0. The parts are combined with the 31 multiplier in the same order
        // that equals compares them.
        var result = if (packageName != null) packageName.hashCode() else 0
        result = 31 * result + if (owner != null) owner.hashCode() else 0
        result = 31 * result + (simpleName?.hashCode() ?: 0)
        result = 31 * result + (typeArguments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // When text is null, text.toString() yields the string "null".
        return text.toString()
    }

    companion object
}
