package eu.galdarex.bgrouplibrary.repository

/* Function reference for constructor of "OccRepository" class. Used by "OccRepository.FACTORY" source. */
internal object RepositoryConstructorRef {
	/**
	 * OccRepository.FACTORY uses this reference, so the constructor must keep taking one Context.
	 */
	val factory = ::OccRepository
}
