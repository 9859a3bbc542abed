/*
 * Maps each row kind to an integer id; fromId returns the matching kind, or null for an unknown
 * id.
 */
package util

enum class RowType(val typeId: Int) {
    HEADER(0),
    ITEM(1),
    SECTION(2),
    FOOTER(3);

    companion object {
        fun fromId(id: Int): RowType? = typeById[id]

        private val typeById: Map<Int, RowType> =
            RowType.values().associateBy(RowType::typeId)
    }

}
