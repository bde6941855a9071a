/*
 * Holds the bit matrix a detection ran on, together with the corner-point arrays found in it, one
 * array per detected symbol.
 */
package detector;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class DetectorResult {

  private final BitMatrix bits;
  private final List<ResultPoint[]> points;

  public DetectorResult(BitMatrix bits, List<ResultPoint[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public BitMatrix getBits() {
    return bits;
  }

  public List<ResultPoint[]> getPoints() {
    return points;
  }

}
