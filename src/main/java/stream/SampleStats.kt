package stream

/** Counts of a sample queue: written samples and those ready to read. */
data class SampleStats(val trackCount: Int, val droppedSamples: Int, val writtenSamples: Int, val readableSamples: Int)
