/*
 * Mutable long tally that compares, hashes and prints by its count alone; FileStats holds three of
 * them.
 */
package app.files;

import java.util.Objects;

public final class ByteCounter {

	public long count;

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ByteCounter)) {
			return false;
		}
		final ByteCounter other = (ByteCounter) obj;
		return this.count == other.count;
	}

	@Override
	public final int hashCode() {
		// The hash follows count, so changing count alters the hash.
		return Objects.hash(this.count);
	}

	@Override
	public final String toString() {
		return Long.toString(this.count);
	}
}
