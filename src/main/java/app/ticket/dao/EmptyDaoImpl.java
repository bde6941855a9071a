/*
 * Implements ConvertersDao with no queries, only reporting an empty list of required converter
 * classes.
 */
package app.ticket.dao;

import java.util.Collections;
import java.util.List;

public final class EmptyDaoImpl implements ConvertersDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
