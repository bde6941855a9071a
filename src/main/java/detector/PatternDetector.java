/*
 * Locates matching start and end bar patterns in a binarized image and returns their corner points
 * together with the matrix they were found in. detect runs findVertices on the black matrix and,
 * if nothing is found, on an inverted copy. findVertices calls findSideVertices per candidate,
 * which runs findPattern with startPattern and then with endPattern. findPattern follows the
 * pattern over many rows using scanRange, and scanRange scores each window of runs with
 * computeError. Each symbol becomes an eight-slot point array laid out by leftIndices and
 * rightIndices.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PatternDetector {

  /**
   * findPattern yields {top start, top end, bottom start, bottom end}; the start pattern fills
   * slots 0, 4, 1, 5 and the end pattern 6, 2, 7, 3, so 0..3 are the outer top-left, bottom-left,
   * top-right and bottom-right corners and 4..7 the inner edges.
   */
  private static final int[] leftIndices = {0,4,1,5};
  private static final int[] rightIndices = {6,2,7,3};

  // Copies the points found for one side into the result array at the given indices.
  private static void copyPatterns(ResultPoint[] patterns, ResultPoint[] basePatterns, int[] indices) {
    for (int i = 0; i < indices.length; i++) {
        int index = indices[i];
        patterns[index] = basePatterns[i];
    }
  }

  /**
   * Returns the matrix actually searched, which is the inverted clone when the second attempt ran,
   * so the points always refer to the returned matrix.
   */
  public static DetectorResult detect(BinaryBitmap image, Map<DecodeHintType,?> hints, boolean isMirror) throws NotFoundException {

    BitMatrix matrix = image.getBlackMatrix();

    // search pattern vertices on original image, which has dark drawn on white
    List<ResultPoint[]> resultPoints =  findVertices(isMirror, matrix);

    // if our initial detection fails, try again with image being inverted
    if (resultPoints.isEmpty()) {

        // invert matrix for another detection attempt
        matrix = matrix.clone();
        // Flipping a clone leaves the bitmap's own black matrix as it was.
        matrix.flip();

        resultPoints = findVertices(isMirror, matrix);
    }

    return new DetectorResult(matrix, resultPoints);
  }

/**
 * Returns an empty list when no pattern is found from the top row down. Without isMirror it stops
 * after the first symbol; with it, the next search starts at that symbol's top-right corner, or at
 * the start pattern's inner top edge when no end pattern was found, so symbols side by side are
 * collected left to right.
 */
private static List<ResultPoint[]> findVertices(boolean isMirror, BitMatrix matrix) {
    int maxHeight = matrix.getHeight();
    List<ResultPoint[]> resultPoints = new ArrayList<>();

    int yInit = 0;
    int xInit = 0;
    boolean found = false;

    while (yInit < maxHeight) {

        final ResultPoint[] pattern = findSideVertices(matrix, yInit, xInit);

        // Either outer corner is enough, so a list entry may hold only one side's points and nulls
        // elsewhere.
        if (pattern[0] != null || pattern[3] != null) {

            resultPoints.add(pattern);

            if (isMirror) {
                if (pattern[2] != null) {
                    xInit = (int)pattern[2].getX();
                    yInit = (int)pattern[2].getY();
                }
                else {
                    xInit = (int)pattern[4].getX();
                    yInit = (int)pattern[4].getY();
                }

                found = true;
            }
            else
                break;

        }
        // no further pattern on this row: continue below all patterns found so far
        else if (found) {

            for (ResultPoint[] pts : resultPoints) {

                if (pts[1] != null) {
                    yInit = (int) Math.max(yInit, pts[1].getY());
                }
                if (pts[3] != null) {
                    yInit = Math.max(yInit, (int) pts[3].getY());
                }
            }

            // E.g. bottom corners at y=140 and y=152 give yInit=157, so the next pass starts below
            // every band already found.
            yInit += 5;
            xInit = 0;
            found = false;
        }
        else
            break;
    }

    return resultPoints;
}

  /**
   * Relative widths of consecutive runs, beginning with a dark run; the totals are 17 and 18
   * units.
   */
  private static final int[] startPattern = {8,1,1,1,1,1,1,3};
  private static final int[] endPattern = {7,1,1,3,1,1,1,2,1};

  /**
   * Finds the first window on row y1, from x1 up to width, whose runs match pattern, returning
   * {first x, last x} or null. counters is caller-owned scratch of pattern.length slots and is
   * reset here. When a full window fails, its first two runs are dropped and the rest shift left,
   * so the window slides by one dark/light pair and start moves past them.
   */
  private static int[] scanRange(BitMatrix matrix, int x1, int y1, int width, final int[] pattern, final int[] counters) {

    Arrays.fill(counters, 0, counters.length, 0);

    // give white margin on left
    int count = 0;
    // Steps left at most three pixels while on a dark pixel, stopping at column 0, so a start x
    // inside a bar still includes that bar's left edge.
    while (matrix.get(x1, y1) && x1 > 0 && count++ < 3) {
        x1--;
    }

    int counterPosition = 0;
    int patternLength = pattern.length;
    boolean isWhite = false;
    int i, start = x1;

    for (i = x1; i < width; i++) {

        // The current slot grows while the pixel keeps the run's colour; a colour change closes
        // the run.
        if (matrix.get(i, y1) != isWhite) {
            counters[counterPosition]++;
        }
        else {

            if (counterPosition == patternLength - 1) {
                // 0.42 is the largest average deviation per pixel that still counts as a match.
                if (computeError(counters, pattern) < 0.42f) {
                    return new int[]{start, i};
                }
                start         += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                counters[counterPosition - 1]  = 0;
                counters[counterPosition]      = 0;
                counterPosition--;
            }
            else {
                counterPosition++;
            }
            counters[counterPosition] = 1;
            isWhite = !isWhite;
        }
    }

    // A window still open at the row's right edge is scored once more, ending at the last column.
    if (counterPosition == patternLength - 1) {
        if (computeError(counters, pattern) < 0.42f)
            return new int[]{start, i - 1};
    }

    return null;
}

  /**
   * Returns {top start, top end, bottom start, bottom end} of one pattern, or all nulls. Rows from
   * yInit are sampled every 5 pixels; the first hit is walked upward to the topmost matching row,
   * then followed downward row by row while both ends stay within 4 pixels of the previous row.
   */
  private static ResultPoint[] findPattern(BitMatrix matrix, int maxHeight, int maxWidth,
                                int yInit, int xInit, final int[] pattern) {

    final ResultPoint[] result = new ResultPoint[4];

    int[] counters = new int[pattern.length];
    boolean found = false;
    int y;

    // find the first row containing the pattern
    for (y = yInit; y < maxHeight; y += 5) {

        final int[] range = scanRange(matrix, xInit, y, maxWidth, pattern, counters);
        if (range != null) {

            // Walks up until a row stops matching, then steps back down to the last row that
            // matched.
            while (y > 0) {
                final int[] next = scanRange(matrix, xInit, --y, maxWidth, pattern, counters);
                if (next != null) {
                    range[0] = next[0];
                    range[1] = next[1];
                }
                else {
                    y++;
                    break;
                }
            }

            result[0] = new ResultPoint(range[0],  y);
            result[1] = new ResultPoint(range[1],  y);
            found = true;
            break;
        }
    }

    int startY = y;
    y++;

    if (found) {

        int[] range = {(int)result[0].getX(), (int)result[1].getX()};

        int gaps = 0;
        for (; y < maxHeight; y++) {
            final int[] next = scanRange(matrix, range[0], y, maxWidth, pattern, counters);

            if (next != null && Math.abs(range[0] -next[0]) < 5 && Math.abs(range[1] - next[1]) < 5) {
                range[0] = next[0];
                range[1] = next[1];
                gaps = 0;
            } else if (gaps > 25)
                break;
            else
                gaps++;

        }

        // Up to 26 consecutive misses are skipped and the 27th ends the scan; subtracting gaps + 1
        // returns to the last matched row, e.g. a break at y=300 with gaps=26 gives y=273.
        y -= (gaps + 1);

        result[2] = new ResultPoint(range[0], y);
        result[3] = new ResultPoint(range[1], y);

    }

    // Patterns spanning fewer than 10 rows are discarded; when nothing was found y is startY + 1,
    // so that case also ends with all nulls.
    if (y - startY < 10) Arrays.fill(result, null);

    return result;
}

  /**
   * Searches the end pattern from the start pattern's inner top edge when one exists, otherwise
   * from the same origin, and merges both results into eight slots.
   */
  private static ResultPoint[] findSideVertices(BitMatrix matrix, int yInit, int xInit) {
    int maxHeight = matrix.getHeight();
    int maxWidth = matrix.getWidth();

    ResultPoint[] result = new ResultPoint[8];

    final ResultPoint[] left = findPattern(matrix, maxHeight, maxWidth, yInit, xInit, startPattern);
    copyPatterns(result, left, leftIndices);

    if (result[4] != null) {
        xInit = (int) result[4].getX();
        yInit = (int) result[4].getY();
    }

    final ResultPoint[] right = findPattern(matrix, maxHeight, maxWidth, yInit, xInit, endPattern);
    copyPatterns(result, right, rightIndices);

    return result;
}

  /**
   * Scales the pattern to the observed total width and returns the summed deviation per pixel, or
   * infinity when the total is under one pixel per unit or any run is off by more than 0.8 unit.
   * E.g. {9,1,1,1,1,1,1,3} against startPattern: unit 18/17≈1.059, deviations 0.53 + 6×0.06 + 0.18
   * ≈ 1.06, error ≈ 0.059.
   */
  private static float computeError(int[] counters, final int[] scaledPattern) {

    int len = counters.length;
    int sumScoredPattern = 0, sumScore = 0;

    for (int i = 0; i < len; i++) {
        sumScoredPattern +=  counters[i];
        sumScore += scaledPattern[i];
    }

    if (sumScoredPattern < sumScore) return Float.POSITIVE_INFINITY;

    float unitBarWidth = (float)sumScoredPattern / sumScore;
    float maxIndividualVariance = 0.8f * unitBarWidth;

    float totalVariance = 0.0f;
    for (int y = 0; y < len; y++) {

        final float scaledCounter = scaledPattern[y] * unitBarWidth;
        final float value = counters[y] > scaledCounter ? counters[y] - scaledCounter : scaledCounter - counters[y];

        if (value > maxIndividualVariance) return Float.POSITIVE_INFINITY;

        totalVariance += value;
    }

    return totalVariance / sumScoredPattern;
}
}
