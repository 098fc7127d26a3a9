package playback

/** Written samples of a stream, each of which may be ready for reading at a given time. */
interface SampleQueue {
    fun length(): Int
    fun isReady(index: Int, nowMs: Long): Boolean
}
