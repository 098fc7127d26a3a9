package waveform

/**
 * A mesh read from a projection box: its parts, each drawn on its own.
 */
class WaveformData(val relays: Array<Relay>)

/**
 * One part of a mesh: texture id, vertex positions (x, y, z), texture coordinates (u, v) and the
 * draw mode.
 */
class Relay(val textureId: Int, val vertices: FloatArray, val textureCoords: FloatArray, val mode: Int)
