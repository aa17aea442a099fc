// Stand-in for Realm Java 5's RealmQuery (the served Realm 10.x needs native libraries and a bytecode transformer): only
// the members this app calls. Conditions are ANDed; or() starts another alternative (AND binds tighter); not() negates
// the next condition. A field may be a path through links ("exhibitor.id") and lists ("categories.name": any element).
// sort and distinct apply in the order called, after the conditions.
package io.realm;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private static final Collator COLLATOR = Collator.getInstance(Locale.ROOT);

    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private final List<Function<List<E>, List<E>>> descriptors = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
        alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return condition(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return condition(field, v -> !sameNumber(v, value));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        return condition(field, v -> Arrays.stream(values).anyMatch(value -> sameNumber(v, value)));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        String part = casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
        return condition(field, v -> v instanceof String
                && (casing == Case.INSENSITIVE ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(part));
    }

    /** Non-empty string (null counts as not empty, as in Realm) or non-empty list. */
    public RealmQuery<E> isNotEmpty(String field) {
        return condition(field, v -> !(v instanceof String && ((String) v).isEmpty()) && !(v instanceof List && ((List<?>) v).isEmpty()));
    }

    public RealmQuery<E> isNotNull(String field) {
        return condition(field, Objects::nonNull);
    }

    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String field) {
        descriptors.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<E> kept = new ArrayList<>();
            for (E row : rows) if (seen.add(value(row, field))) kept.add(row);
            return kept;
        });
        return this;
    }

    public RealmQuery<E> sort(String field) {
        descriptors.add(rows -> sorted(rows, new String[]{field}, new Sort[]{Sort.ASCENDING}));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this::evaluate);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    /** Sum of a number field: a Long for whole numbers, else a Double. */
    public Number sum(String field) {
        // Unlike Realm, a field that is not a number is not refused here; it just adds nothing. No
        // rows give Long 0 even for a float or double field, where Realm gives a Double.
        long whole = 0;
        double real = 0;
        boolean fraction = false;
        for (E row : evaluate()) {
            Object v = value(row, field);
            if (v instanceof Float || v instanceof Double) fraction = true;
            if (v instanceof Number) {
                whole += ((Number) v).longValue();
                real += ((Number) v).doubleValue();
            }
        }
        return fraction ? (Number) real : (Number) whole;
    }

    private RealmQuery<E> condition(String field, Predicate<Object> test) {
        boolean negate = negateNext;
        negateNext = false;
        // The field path is resolved only when the query runs, and not at all while the class has
        // no rows, and a value of another type just fails to match. Realm resolves the field and
        // checks its type when the condition is added, and throws IllegalArgumentException there.
        String[] path = field.split("\\.");
        alternatives.get(alternatives.size() - 1).add(row -> {
            List<Object> values = new ArrayList<>();
            collect(row, path, 0, values);
            return values.stream().anyMatch(test) != negate;
        });
        return this;
    }

    private List<E> evaluate() {
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (E row : source.get())
                if (alternatives.stream().anyMatch(all -> all.stream().allMatch(test -> test.test(row)))) rows.add(row);
            for (Function<List<E>, List<E>> descriptor : descriptors) rows = descriptor.apply(rows);
            return rows;
        }
    }

    /** Stable sort by the fields in turn; nulls first when ascending. Strings in alphabetical (collation) order. */
    static <E> List<E> sorted(List<E> rows, String[] fields, Sort[] orders) {
        if (fields.length != orders.length) throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        Comparator<E> order = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Comparator<E> byField = (a, b) -> compare(value(a, field), value(b, field));
            order = order.thenComparing(orders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        List<E> copy = new ArrayList<>(rows);
        copy.sort(order);
        return copy;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) return COLLATOR.compare(a, b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }

    private static boolean sameNumber(Object v, Integer value) {
        if (v == null || value == null) return v == value;
        return v instanceof Number && ((Number) v).longValue() == value.longValue();
    }

    /** The value of a field path for one object (the first when the path crosses a list). */
    private static Object value(Object row, String field) {
        List<Object> values = new ArrayList<>();
        collect(row, field.split("\\."), 0, values);
        return values.isEmpty() ? null : values.get(0);
    }

    private static void collect(Object object, String[] path, int index, List<Object> out) {
        Object v = RealmStore.read(RealmStore.field(object.getClass(), path[index]), object);
        if (index == path.length - 1) out.add(v);
        else if (v instanceof List) for (Object item : (List<?>) v) { if (item != null) collect(item, path, index + 1, out); }
        else if (v != null) collect(v, path, index + 1, out);
    }
}
