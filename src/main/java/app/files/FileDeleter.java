/*
 * Deletes a file, link or directory tree and tallies the removed files and bytes in a FileStats.
 * Directories are handed to a DeletingVisitor driven by Files.walkFileTree; anything else gets a
 * plain delete and, if that is denied or finds nothing, a second attempt. With OVERRIDE_READ_ONLY,
 * that attempt first runs makeWritable, which clears a DOS read-only flag or widens the parent
 * directory's POSIX permissions; delete restores those parent permissions in a finally block.
 */
package app.files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

public abstract class FileDeleter {

	/**
	 * Empty LinkOption array.
	 */
	public static final LinkOption[] EMPTY_LINK_OPTION_ARRAY;
	/**
	 * LinkOption NOFOLLOW_LINKS.
	 */
	public static final LinkOption[] NOFOLLOW_LINKS;

	static {
		final StandardOpenOption create = StandardOpenOption.CREATE;
		final StandardOpenOption truncateExisting = StandardOpenOption.TRUNCATE_EXISTING;
		final StandardOpenOption append = StandardOpenOption.APPEND;
		EMPTY_LINK_OPTION_ARRAY = new LinkOption[0];
		// Passing this as the link options makes delete treat a link to a directory as a single
		// entry and remove the link itself.
		NOFOLLOW_LINKS = new LinkOption[] { LinkOption.NOFOLLOW_LINKS };
	}

	public static FileStats delete(final Path directoryOrFile, final LinkOption[] copyOptions,
			final DeleteOption... options) throws IOException {
		final FileStats fileStats;
		if (Files.isDirectory(directoryOrFile, copyOptions)) {
			final DeletingVisitor visitor = new DeletingVisitor(new FileStats(), copyOptions, options);
			final LinkOption[] directoryOptions = new LinkOption[0];
			Objects.requireNonNull(directoryOrFile, "directory");
			if (!exists(directoryOrFile, directoryOptions)) {
				throw new IllegalArgumentException("File system element for parameter 'directory' does not exist: '"
						+ directoryOrFile + "'");
			}
			// The visitor does the deleting and counting; its stats object becomes the result.
			Files.walkFileTree(directoryOrFile, visitor);
			fileStats = visitor.stats;
		} else {
			if (Files.isDirectory(directoryOrFile, copyOptions)) {
				throw new NoSuchFileException(directoryOrFile.toString());
			}
			fileStats = new FileStats();
			final ByteCounter bytes = fileStats.bytes;
			final ByteCounter files = fileStats.files;
			final boolean exists = exists(directoryOrFile, copyOptions);
			long size = 0L;
			// The size is read before deleting because it cannot be read afterwards; links and
			// missing paths count zero bytes.
			final long initialSize = exists && !Files.isSymbolicLink(directoryOrFile) ? Files.size(directoryOrFile)
					: 0L;
			deleted: {
				try {
					// On success the labeled break skips the retry; a false result or an
					// AccessDeniedException falls through to the second attempt.
					if (Files.deleteIfExists(directoryOrFile)) {
						files.count += 1L;
						bytes.count += initialSize;
						break deleted;
					}
				} catch (final AccessDeniedException e) {
					// retried below, after making the file writable if requested
				}
				final Path parent = directoryOrFile.getParent();
				PosixFileAttributes posixAttributes = null;
				try {
					if (Stream.of(options).anyMatch(new OptionPredicate(0))) {
						BasicFileAttributes attributes;
						if (parent != null) {
							try {
								try {
									// The parent's POSIX attributes are read before makeWritable
									// changes them, so the finally block can put them back. A
									// non-POSIX file system gives null and nothing is restored,
									// while a read failure escapes as UncheckedIOException.
									attributes = Files.readAttributes(parent, PosixFileAttributes.class, copyOptions);
								} catch (final IOException e) {
									throw new UncheckedIOException(e);
								}
							} catch (final UnsupportedOperationException e) {
								attributes = null;
							}
						} else {
							attributes = null;
						}
						posixAttributes = (PosixFileAttributes) attributes;
						makeWritable(directoryOrFile, copyOptions);
					}
					// The second attempt counts its own size read here; links and missing paths
					// still add zero bytes.
					if (exists(directoryOrFile, copyOptions) && !Files.isSymbolicLink(directoryOrFile)) {
						size = Files.size(directoryOrFile);
					}
					if (Files.deleteIfExists(directoryOrFile)) {
						files.count += 1L;
						bytes.count += size;
					}
				} finally {
					// restore the parent's permissions changed by makeWritable
					if (posixAttributes != null) {
						// Runs even when the second delete throws, so the parent keeps its
						// original permissions.
						Files.setPosixFilePermissions(parent, posixAttributes.permissions());
					}
				}
			}
		}
		return fileStats;
	}

	public static boolean exists(final Path path, final LinkOption... options) {
		Objects.requireNonNull(path, "path");
		// A null options array falls back to the default of following links.
		return options != null ? Files.exists(path, options) : Files.exists(path);
	}

	public static void makeWritable(final Path file, final LinkOption... options) throws IOException {
		try {
			// A null view means the file system has no DOS attributes; an IOException here also
			// falls through to the POSIX route.
			final DosFileAttributeView dos = Files.getFileAttributeView(file, DosFileAttributeView.class, options);
			if (dos != null) {
				dos.setReadOnly(false);
				return;
			}
		} catch (final IOException e) {
			// lacking the permission to do this.
		}
		final Set<PosixFilePermission> permissions;
		// A null file or a path without a parent leaves no parent directory to change.
		final Path parent = file == null ? null : file.getParent();
		PosixFileAttributes attrs = null;

		if (parent != null && exists(parent, options)) {
			try {
				attrs = Files.readAttributes(parent, PosixFileAttributes.class, options);
			} catch (final UnsupportedOperationException e) {
				// attribute view not supported
			} catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
			if (attrs != null) {
				// Owner write and execute on the parent are needed to remove an entry from it,
				// e.g. r-x------ becomes rwx------.
				final List<PosixFilePermission> accessPermissions = Arrays.asList(
						PosixFilePermission.OWNER_WRITE,
						PosixFilePermission.OWNER_EXECUTE);
				permissions = Files.getPosixFilePermissions(parent, options);
				permissions.addAll(accessPermissions);

				Files.setPosixFilePermissions(parent, permissions);
				return;
			}
		}

		// Reached when there is no DOS view and no existing parent with readable POSIX attributes,
		// including a path with no parent.
		throw new IOException(String.format("DOS or POSIX file operations not available for '%s' %s", file,
				Arrays.toString(options)));
	}
}
