package app.svg

/**
 * One command of an SVG path: its letter and its numbers.
 */
class PathSegment(@JvmField val type: Char, @JvmField val params: FloatArray) {

    constructor(other: PathSegment) : this(other.type, other.params.copyOf())
}
