/*
 * Three zeroed ByteCounter tallies for bytes, directories and files, filled in place during
 * deletion and compared and hashed by value.
 */
package app.files;

import java.util.Objects;

public final class FileStats {

	/**
	 * The references are final but each count is mutable, so callers add to them directly, as
	 * FileDeleter does.
	 */
	public final ByteCounter bytes;
	public final ByteCounter directories;
	public final ByteCounter files;
	/**
	 * Creates a new instance initialized to zero for all members.
	 */
	public FileStats() {
		this.bytes = new ByteCounter();
		this.directories = new ByteCounter();
		this.files = new ByteCounter();
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FileStats)) {
			return false;
		}
		final FileStats other = (FileStats) obj;
		return Objects.equals(this.bytes, other.bytes) && Objects.equals(this.directories, other.directories)
				&& Objects.equals(this.files, other.files);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(this.bytes, this.directories, this.files);
	}

	/**
	 * Gets a string representation for debugging.
	 *
	 * @return a string representation.
	 */
	@Override
	public final String toString() {
		// Counts print with the default locale's digit grouping, e.g. 1,234 in an English locale.
		return String.format("%,d files, %,d directories, %,d bytes", this.files.count, this.directories.count,
				this.bytes.count);
	}
}
