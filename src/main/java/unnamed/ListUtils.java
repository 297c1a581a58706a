/*
 * Returns the given list itself when it is already an ArrayList, so changes reach the caller's
 * list; otherwise it returns a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
  @SuppressWarnings("unchecked")
  public static <T> ArrayList<T> toArrayList(List<T> source) {
    if (source instanceof ArrayList) {
      return (ArrayList<T>)source;
    } else {
      return new ArrayList<T>(source);
    }
  }
}
