package app.scan;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utility class to scan a binary bit matrix for finder patterns.
 */
public abstract class FinderScanner {

	// Positions in the combined result array for the corners found with each pattern
	public static final int[] firstOrder = { 0, 4, 1, 5 };
	/**
	 * The first pattern's corners go to slots 0, 4, 1, 5 and the second's to 6, 2, 7, 3, so the
	 * two scans interleave in one eight-slot array.
	 */
	public static final int[] secondOrder = { 6, 2, 7, 3 };

	/**
	 * Run lengths in pattern units, beginning with a run of set pixels and alternating. The first
	 * pattern has 8 runs and the second has 9.
	 */
	public static final int[] firstPattern = { 8, 1, 1, 1, 1, 1, 1, 3 };
	public static final int[] secondPattern = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

	/**
	 * Scans the matrix from top to bottom for the first pattern and then, starting
	 * at its corner, for the second pattern.
	 *
	 * @param image bit matrix to locate finders in
	 * @return list of found finders. May be empty (when no finders are found) as
	 *         well as contain cleared results in its array.
	 * @see #firstOrder
	 */
	public static ArrayList<ResultPoint[]> detect(BitMatrix image) {
		ArrayList<ResultPoint[]> result = new ArrayList<>();
		int h = image.getHeight();
		if (h > 0) {
			ResultPoint[] resultOverallFinderTop = new ResultPoint[8];
			int w = image.getWidth();
			ResultPoint[] resultTopLeftFinder = scanPatterns(image, h, w, 0, 0, firstPattern);
			for (int i = 0; i < 4; i++) {
				resultOverallFinderTop[firstOrder[i]] = resultTopLeftFinder[i];
			}
			// Slot 4 holds the right end of the first pattern's top row. The second scan starts at
			// that column and row, or at the origin when the first scan found nothing.
			ResultPoint topRow = resultOverallFinderTop[4];
			int startRow;
			int startCol;
			if (topRow != null) {
				startCol = (int) topRow.getX();
				startRow = (int) topRow.getY();
			} else {
				startRow = 0;
				startCol = 0;
			}
			ResultPoint[] resultOverallFinderBottom = scanPatterns(image, h, w, startRow, startCol, secondPattern);

			for (int i = 0; i < 4; i++) {
				resultOverallFinderTop[secondOrder[i]] = resultOverallFinderBottom[i];
			}

			// Slot 0 is the first pattern's top-left corner and slot 3 the second pattern's
			// bottom-right. The array is kept if either was found, so the other slots may be null.
			if (resultOverallFinderTop[0] != null || resultOverallFinderTop[3] != null) {
				result.add(resultOverallFinderTop);
			}
		}
		return result;
	}

	/**
	 * Locates the top and bottom corners of a run pattern, scanning every fifth
	 * row from the start row until the pattern is found and then following it
	 * downwards.
	 * 
	 * @param image   bit matrix to locate finder in
	 * @param h       height of the matrix
	 * @param w       width of the matrix
	 * @param row     row to start the search in
	 * @param col     column to start each row scan at
	 * @param pattern allowed pattern of run lengths
	 * @return corner points of the found pattern; all null if none was found or it
	 *         spans fewer than 10 rows
	 */
	public static ResultPoint[] scanPatterns(BitMatrix image, int h, int w, int row, int col, int[] pattern) {
		ResultPoint[] result = new ResultPoint[4];
		boolean isFinder = false;
		final int[] counters = new int[pattern.length];

		int startY = row;
		// Only every fifth row is probed. The walk-up below recovers the real top row of a match.
		for (; startY < h; startY += 5) {

			int[] corner = findRun(image, col, startY, w, pattern, counters);
			if (corner != null) {
				// Walk up while the row above still matches
				while (startY > 0) {
					int[] previous = findRun(image, col, startY - 1, w, pattern, counters);
					if (previous == null) {
						break;
					}
					corner = previous;
					startY--;
				}

				result[0] = new ResultPoint(corner[0], startY);
				result[1] = new ResultPoint(corner[1], startY);
				isFinder = true;
				break;
			}
		}
		// With no match, startY is at least h, so y - startY is 1 and the all-null result is kept
		// as it is.
		int y = startY + 1;
		if (isFinder) {
			// Step from top to bottom
			int left = (int) result[0].getX();
			int right = (int) result[1].getX();

			int count = 0;
			for (; y < h; y++) {
				int[] corner = findRun(image, left, y, w, pattern, counters);

				// A row only continues the pattern if both edges move by less than 5 pixels from
				// the last matching row.
				if (corner != null && Math.abs(left - corner[0]) < 5 && Math.abs(right - corner[1]) < 5) {
					count = 0;
					left = corner[0];
					right = corner[1];
				} else {
					// Ends the scan at the 27th consecutive row without a match.
					if (count > 25) { // stop after too many rows without a match
						break;
					} else {
						count++;
					}
				}

			}
			// revert y by count and skip faulty rows at the end
			y -= (count + 1);
			// y is the last matching row. If it was row 40 and 27 misses followed, the loop breaks
			// at 67 with count 26, and 67 - 27 = 40.
			result[2] = new ResultPoint(left, y);
			result[3] = new ResultPoint(right, y);
		}

		// Patterns spanning fewer than 10 rows are discarded.
		if ((y - startY) < 10) {
			Arrays.fill(result, null); // don't use results
		}
		return result;
	}

	/**
	 * Identify the pattern of pixel runs.
	 *
	 * @param image     bit matrix to identify runs
	 * @param col       X-index to start search
	 * @param row       Y-index of the row to search in
	 * @param image_end until x-index
	 * @param pattern   shape of pattern to identify
	 * @param counters  reusable array for counters (sized like pattern)
	 * @return corners left/right of found pattern run or null if none found
	 */
	public static int[] findRun(BitMatrix image, int col, int row, int image_end, int[] pattern, int[] counters) {
		// counters is shared across calls and must start at zero.
		Arrays.fill(counters, 0, counters.length, 0);
		int x = col;

		// Step back at most three set pixels to the left
		for (int i = 0; image.get(x, row) && x > 0; x--) {
			if (i++ >= 3) {
				break;
			}
		}

		int patternLength = pattern.length;

		boolean isWhite = false;
		int counterPosition = 0;
		int start = x;

		float error;
		for (; x < image_end; x++) {
			if (image.get(x, row) != isWhite) {
				counters[counterPosition]++;
			} else {
				if (counterPosition == patternLength - 1) {
					error = patternError(counters, pattern);

					// Accept the run window when the average error is below 0.42.
					if (error < 0.42f) {
						return new int[] { start, x };
					}

					// On a mismatch, drop the first set/unset pair of runs and shift the rest
					// left. This keeps the colour alternation, and start moves past the two
					// dropped runs.
					start += counters[0] + counters[1];
					System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
					counters[counterPosition - 1] = 0;
					counters[counterPosition] = 0;
					counterPosition--;
				} else {
					counterPosition++;
				}
				counters[counterPosition] = 1;
				isWhite = !isWhite;
			}
		}

		// A pattern ending at the right edge is checked too. x - 1 is then the last column
		// scanned.
		if (counterPosition == patternLength - 1) {
			error = patternError(counters, pattern);
			if (error < 0.42f) {
				return new int[] { start, x - 1 };
			}
		}

		return null;
	}

	/**
	 * Determines how closely a set of observed counts of runs of black/white values
	 * matches a given target pattern. This is reported as the ratio of the total
	 * variance from the expected pattern proportions across all pattern elements, to
	 * the total of the observed counts.
	 *
	 * @param counters   bar counters
	 * @param pattern    to compare to
	 * @return average scaled variance of counters from pattern
	 */
	public static float patternError(int[] counters, final int[] pattern) {
		int numCounters = counters.length;
		int total = 0;
		int patternLength = 0;
		for (int i = 0; i < numCounters; i++) {
			total += counters[i];
			patternLength += pattern[i];
		}
		// Every pattern unit needs at least one pixel.
		if (total < patternLength) {
			return Float.POSITIVE_INFINITY;
		}

		// For firstPattern the units sum to 17. With 34 pixels the module size is 2 and the
		// per-run limit is 1.6.
		final float moduleSize = (total) / (float) patternLength;

		final float maxIndividualVariance = 0.8f * moduleSize;

		float totalVariance = 0.0f;
		float variance;
		for (int x = 0; x < numCounters; x++) {
			int counter = counters[x];
			float scaledPattern = pattern[x] * moduleSize;
			variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
			// A single run off by more than 0.8 modules rejects the whole window.
			if (variance > maxIndividualVariance) {
				return Float.POSITIVE_INFINITY;
			}
			totalVariance += variance;
		}
		return totalVariance / total;
	}
}
