package eu.galdarex.bgrouplibrary.repository

/* Function reference for constructor of "CustomerRepository" class. */
internal object TssRepositoryFactoryRef {
	@JvmField
	val factory = ::CustomerRepository
}
