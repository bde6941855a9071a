/*
 * Calling functionLevel1 reaches functionLevel2, whose getClass call on null throws
 * NullPointerException.
 */
package checkversion;

public class TestNullPointer {

  public void functionLevel1() {
    functionLevel2();
  }

  public void functionLevel2() {
    Object toto = null;
    toto.getClass();
  }

}
