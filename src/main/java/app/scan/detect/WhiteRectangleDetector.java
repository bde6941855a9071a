package app.scan.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * Détecte un rectangle blanc autour d'un code dans une image binaire.
 */
public final class WhiteRectangleDetector {
  private final BitMatrix image;
  private final int height;
  private final int width;
  private final int left;
  private final int right;
  private final int top;
  private final int bottom;
  
  // Retourne les coins [NW, SW, NE, SE], décalés d'un pixel selon la moitié de l'image où se trouve le coin SE
  private ResultPoint[] orderCorners(ResultPoint seConduit, ResultPoint swConduit, ResultPoint neConduit, ResultPoint nwConduit)
  {
    float neCorrectX = neConduit.getX();
    float neCorrectY = neConduit.getY();
    float swCorrectX = swConduit.getX();
    float swCorrectY = swConduit.getY();
    float seCorrectX = seConduit.getX();
    float seCorrectY = seConduit.getY();
    float nwCorrectX = nwConduit.getX();
    float nwCorrectY = nwConduit.getY();
    
    // Every corner moves one pixel. With SE at x=40 in a 100-wide image (40 < 50), this branch
    // applies: NW (-1,+1), SW (+1,+1), NE (-1,-1), SE (+1,-1).
    if(seCorrectX < width / 2.0F)
    {
      return new ResultPoint[] {
        new ResultPoint(nwCorrectX - 1, nwCorrectY + 1), 
        new ResultPoint(swCorrectX + 1, swCorrectY + 1),
        new ResultPoint(neCorrectX - 1, neCorrectY - 1),
        new ResultPoint(seCorrectX + 1, seCorrectY - 1)
      };
    }
    else
    {
      // Here every corner moves one pixel toward the inside of the rectangle: NW right-down, SW
      // right-up, NE left-down, SE left-up.
      return new ResultPoint[] {
        new ResultPoint(nwCorrectX + 1, nwCorrectY + 1), 
        new ResultPoint(swCorrectX + 1, swCorrectY - 1),
        new ResultPoint(neCorrectX - 1, neCorrectY + 1),
        new ResultPoint(seCorrectX - 1, seCorrectY -1 )
      };
    }
  }
  
  /**
   * Stops at the first black pixel. min and max are both inclusive. When horizontal is true, x
   * varies at y=lock; otherwise y varies at x=lock.
   */
  private boolean hasBlackInRange(int min, int max, int lock, boolean horizontal) {
    if (horizontal) { // On compare en horizontal
      // Vérifie les x le long d'un axe Y
      for (int row = min; row <= max; row++) {
        if (image.get(row, lock)) {
          return true;
        }
      }
    } else { // En vertical
      // Vérifie les y le long d'un axe X
      for (int col = min; col <= max; col++) {
        if (image.get(lock, col)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Cherche si l'image est noire entre deux points
   * @return le premier point noir trouvé sur la ligne entre les deux points, ou null
   */
  private ResultPoint findBlackOnLine(float startX, float startY, float endX, float endY) {
    // Samples run from the start up to, but not including, the end point. From (5,10) to (8,13)
    // the distance is 4.24, giving 4 steps of 0.75. Zero steps returns null without sampling.
    int steps = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));
    float stepX = (endX-startX) / steps;
    float stepY = (endY-startY) / steps;
    
    int i=0;
    while(i<steps) {
      int lookupX = MathUtils.round(startX+(i*stepX));
      int lookupY = MathUtils.round(startY+(i*stepY));
      if(image.get(lookupX, lookupY)) {
        return new ResultPoint((float)lookupX,(float)lookupY);
      }
      i++;
    }
    
    return null;
  }

  /**
   * @throws NotFoundException if image is too small
   */
  public WhiteRectangleDetector(BitMatrix image) throws NotFoundException {
    // Uses a 10-pixel box at the image centre, so each side of the image must be at least 11
    // pixels.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  /**
   * @param image barcode image to find a rectangle in
   * @param initSize initial square size to start with
   * @param x x position of search center
   * @param y y position of search center
   * @throws NotFoundException if image is too small
   */
  public WhiteRectangleDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
    this.image = image;
    this.height = image.getHeight();
    this.width = image.getWidth();
    // With initSize 10 the box spans x-5 to x+5 inclusive. An odd size rounds down, so 7 gives x-3
    // to x+3.
    int halfsize = initSize / 2;
    this.left = x - halfsize;
    this.right = x + halfsize;
    this.top = y - halfsize;
    this.bottom = y + halfsize;
    
    // The starting box must lie entirely inside the image, otherwise the search cannot begin.
    if (top < 0 || left < 0 || bottom >= height || right >= width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Détecte un rectangle blanc dans l'image
   * @return les coins [NW-corner, SW-corner, NE-corner, SE-corner]
   * 
   * @throws NotFoundException si aucun rectangle blanc n'est trouvé
   */
  public ResultPoint[] detect()
      throws NotFoundException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;
    boolean sizeExceeded = false;
    boolean aBlackPointFoundOnBorder = true;

    boolean atLeastOneBlackPointFoundOnRight = false;
    boolean atLeastOneBlackPointFoundOnBottom = false;
    boolean atLeastOneBlackPointFoundOnLeft = false;
    boolean atLeastOneBlackPointFoundOnTop = false;
    
    // Repeats until a full pass grows no side. Growing one side can bring black onto the others,
    // and those are rescanned with the new bounds.
    while (aBlackPointFoundOnBorder) {
      aBlackPointFoundOnBorder = false;

      // Expansion à droite jusqu'à ce qu'on ait plus de point noir sur le border
      boolean rightBorderNotWhite = true;
      // Moves right while the edge column has black, and also crosses white until the first black
      // is met. The flag persists, so later passes stop at the first white column.
      while ((rightBorderNotWhite || !atLeastOneBlackPointFoundOnRight) && right < width) {
        rightBorderNotWhite = hasBlackInRange(top, bottom, right, false);
        if (rightBorderNotWhite) {
          right++;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnRight = true;
        } else if (!atLeastOneBlackPointFoundOnRight) {
          right++;
        }
      }

      // Reaching the image edge means no white border was found on this side.
      if (right >= width) {
        sizeExceeded = true;
        break;
      }

      // Expansion vers le bas jusqu'à ce qu'on ait plus de point noir sur le border
      boolean bottomBorderNotWhite = true;
      while ((bottomBorderNotWhite || !atLeastOneBlackPointFoundOnBottom) && bottom < height) {
        bottomBorderNotWhite = hasBlackInRange(left, right, bottom, true);
        if (bottomBorderNotWhite) {
          bottom++;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnBottom = true;
        } else if (!atLeastOneBlackPointFoundOnBottom) {
          bottom++;
        }
      }

      if (bottom >= height) {
        sizeExceeded = true;
        break;
      }

      // Expansion à gauche jusqu'à ce qu'on ait plus de point noir sur le border
      boolean leftBorderNotWhite = true;
      while ((leftBorderNotWhite || !atLeastOneBlackPointFoundOnLeft) && left >= 0) {
        leftBorderNotWhite = hasBlackInRange(top, bottom, left, false);
        if (leftBorderNotWhite) {
          left--;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnLeft = true;
        } else if (!atLeastOneBlackPointFoundOnLeft) {
          left--;
        }
      }

      if (left < 0) {
        sizeExceeded = true;
        break;
      }

      // Expansion vers le haut jusqu'à ce qu'on ait plus de point noir sur le border
      boolean topBorderNotWhite = true;
      while ((topBorderNotWhite || !atLeastOneBlackPointFoundOnTop) && top >= 0) {
        topBorderNotWhite = hasBlackInRange(left, right, top, true);
        if (topBorderNotWhite) {
          top--;
          aBlackPointFoundOnBorder = true;
          atLeastOneBlackPointFoundOnTop = true;
        } else if (!atLeastOneBlackPointFoundOnTop) {
          top--;
        }
      }

      if (top < 0) {
        sizeExceeded = true;
        break;
      }

    }

    if (sizeExceeded) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Corner diagonals are tried up to maxSize - 1 pixels long.
    int maxSize = right - left;

    // SW-corner
    ResultPoint swConduit = null;
    // Diagonals that cut the corner are tried shortest first, so the black point found is the one
    // nearest the corner. For sw=3 the line runs from (left, bottom-3) toward (left+3, bottom).
    int sw = 1;
    while(swConduit == null && sw < maxSize) {
      swConduit = findBlackOnLine(left, bottom - sw, left + sw, bottom);
      sw++;
    }
    
    if (swConduit == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // NW-corner
    ResultPoint nwConduit = null;
    int nw = 1;
    while(nwConduit == null && nw < maxSize) {
      nwConduit = findBlackOnLine(left, top + nw, left + nw, top);
      nw++;
    }
    
    if (nwConduit == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // NE-corner
    ResultPoint neConduit = null;
    int ne = 1;
    while(neConduit == null && ne < maxSize) {
      neConduit = findBlackOnLine(right, top + ne, right - ne, top);
      ne++;
    }
    
    if (neConduit == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // SE-corner
    ResultPoint seConduit = null;
    int se = 1;
    while(seConduit == null && se < maxSize) {
      seConduit = findBlackOnLine(right, bottom - se, right - se, bottom);
      se++;
    }
    
    if(seConduit == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    
    return orderCorners(seConduit,swConduit,neConduit,nwConduit);
  }
}
