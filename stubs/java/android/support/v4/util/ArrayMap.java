// Stand-in for the Android support library's ArrayMap: a plain java.util map.
package android.support.v4.util;

import java.util.HashMap;

/**
 * Backed by HashMap here, unlike the library's array-based map.
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
