/*
 * Stateless static helpers: emptiness checks, reflective field lookups that getFieldArray chains
 * into paths, a shared random source, and formatting of URLs, Joda dates and text. RANDOM is the
 * only shared state. java.util.Random is thread-safe, so concurrent callers may use getRandomInt.
 */
package es.selrorix.feriazaragoza.common;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

/**
 * Static helpers shared by the whole app.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * The overload is chosen at compile time by the argument's declared type. A String held in an
     * Object variable therefore reaches isEmpty(Object) and counts as empty only when null.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    /**
     * For values with no notion of emptiness, such as dates: empty means null.
     */
    public static boolean isEmpty(Object value) {
        return value == null;
    }

    /**
     * Value of the named field of item, read by reflection from its class or a superclass; null
     * when item is null or has no such field.
     */
    public static Object getField(Object item, String field) {
        if (item == null)
            return null;
        // Walks up from the runtime class, so a field declared in a subclass hides one of the same
        // name higher up. Primitive values come back boxed, e.g. an int as Integer.
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                // setAccessible lets private fields be read too.
                f.setAccessible(true);
                return f.get(item);
            } catch (NoSuchFieldException ignored) {
                // Look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Follows the field path from each item and collects the values, e.g.
     * (Integer.class, stands, "exhibitor", "id") gives the ids of the stands' exhibitors. A null
     * along the path gives a null element.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] getFieldArray(Class<T> type, List<?> items, String... fieldPath) {
        // The array has the runtime component type given, so it is a real Integer[] for
        // Integer.class. An empty list gives an empty array.
        T[] values = (T[]) Array.newInstance(type, items.size());
        for (int i = 0; i < items.size(); i++) {
            Object value = items.get(i);
            // Each step reads from the previous value, and getField returns null for null, so a
            // null in the middle stays null to the end. With no field names, the item itself is
            // cast.
            for (String field : fieldPath)
                value = getField(value, field);
            // type.cast throws ClassCastException when the value found is not of that type; null
            // passes through.
            values[i] = type.cast(value);
        }
        return values;
    }

    /**
     * Random number between min and max, both included.
     */
    public static int getRandomInt(int min, int max) {
        // nextInt(n) gives 0 to n-1, so with min 3 and max 5, n is 3 and the result is 3, 4 or 5.
        // A max below min makes n zero or less, and nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * Adds "http://" to an address that has no scheme; null stays null.
     */
    public static String checkUrlScheme(String url) {
        if (url == null || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*"))
            return url;
        return "http://" + url;
    }

    /**
     * The time as "HH:mm"; "" for null.
     */
    public static String getTime(DateTime time) {
        // Formatted in the DateTime's own zone on a 24-hour clock: 9:05 in the evening gives
        // "21:05".
        return time != null ? time.toString("HH:mm") : "";
    }

    /**
     * The date as "dd/MM/yyyy"; "" for null.
     */
    public static String getDate(DateTime date) {
        // Day first, with day and month zero-padded: day 3 of month 5 starts "03/05/".
        return date != null ? date.toString("dd/MM/yyyy") : "";
    }

    /**
     * The text with its first letter in upper case, e.g. "lunes" gives "Lunes".
     */
    public static String capitalize(String text) {
        // Null and "" come back unchanged, so substring(0, 1) always has a character to take.
        if (isEmpty(text))
            return text;
        // Only the first char changes, by the default locale's rules; the rest keeps its case, so
        // "lUNES" gives "LUNES".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
