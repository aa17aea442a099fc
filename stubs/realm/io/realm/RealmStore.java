// Part of the stand-in for Realm Java 5 (the served Realm 10.x needs native libraries and a bytecode transformer):
// the in-memory data of one Realm file: a table of stored instances per entity class, read and written by reflection
// on the entities' declared fields (field names are the Realm names; static, transient and @Ignore fields are not stored).
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> SCHEMAS = new ConcurrentHashMap<>();

    /** Held by the thread in a write transaction; other threads' beginTransaction waits for it. */
    final ReentrantLock writeLock = new ReentrantLock();
    /** Raised by every change and commit, so RealmResults know when to evaluate their query again. */
    volatile long version;

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> primaryKeys = new HashMap<>();
    /** The tables, keys and field values (lists copied) that the current write transaction started from. */
    private final Map<Class<?>, List<RealmObject>> savedTables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> savedKeys = new HashMap<>();
    private final Map<RealmObject, Object[]> savedValues = new IdentityHashMap<>();

    static synchronized RealmStore open(String path) {
        return STORES.computeIfAbsent(path, p -> new RealmStore());
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    /** A snapshot of the stored objects of one class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    /**
     * Stores a copy of an unmanaged object (and of the objects it links to), or returns it unchanged when already stored
     * here. An object whose class has a @PrimaryKey and whose key is already stored either updates that stored object
     * ({@code update}) or is refused.
     */
    synchronized RealmObject copyIn(RealmObject object, boolean update, Map<Object, RealmObject> copies) {
        if (object.realmStore == this) return object;
        RealmObject done = copies.get(object);
        if (done != null) return done;
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        RealmObject target = null;
        if (key != null) {
            target = keys(clazz).get(read(key, object));
            // Realm throws RealmPrimaryKeyConstraintException for a duplicate primary key; this
            // stub throws IllegalArgumentException instead.
            if (target != null && !update)
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object) + " (" + clazz.getName() + ")");
        }
        boolean added = target == null;
        if (added) target = newInstance(clazz);
        copies.put(object, target);
        for (Field field : fields(clazz).values()) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyIn((RealmObject) value, update, copies);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value)
                    list.add(item instanceof RealmObject ? copyIn((RealmObject) item, update, copies) : item);
                value = list;
            } else if (value == null && field.getType() == RealmList.class) {
                value = new RealmList<>();
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            write(field, target, value);
        }
        if (added) {
            tables.computeIfAbsent(clazz, c -> new ArrayList<>()).add(target);
            if (key != null) keys(clazz).put(read(key, target), target);
            target.realmStore = this;
        }
        version++;
        return target;
    }

    /** An unmanaged deep copy of a stored object; objects met twice are copied once. */
    static RealmObject copyOut(RealmObject object, Map<Object, RealmObject> copies) {
        RealmObject done = copies.get(object);
        if (done != null) return done;
        RealmObject copy = newInstance(object.getClass());
        copies.put(object, copy);
        for (Field field : fields(object.getClass()).values()) {
            Object value = read(field, object);
            if (value instanceof RealmObject) {
                value = copyOut((RealmObject) value, copies);
            } else if (value instanceof List) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value)
                    list.add(item instanceof RealmObject ? copyOut((RealmObject) item, copies) : item);
                value = list;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** Deletes stored objects; links to them from the remaining objects become null, lists drop them. */
    synchronized void remove(Collection<? extends RealmObject> objects) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject object : objects) if (object.realmStore == this) gone.add(object);
        if (gone.isEmpty()) return;
        for (RealmObject object : gone) {
            Field key = primaryKey(object.getClass());
            if (key != null) keys(object.getClass()).remove(read(key, object));
            object.realmStore = null;
        }
        for (List<RealmObject> table : tables.values()) table.removeIf(gone::contains);
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                for (Field field : fields(row.getClass()).values()) {
                    Object value = read(field, row);
                    if (value instanceof RealmObject && gone.contains(value)) write(field, row, null);
                    else if (value instanceof List) ((List<?>) value).removeIf(gone::contains);
                }
            }
        }
        version++;
    }

    synchronized void clear() {
        for (List<RealmObject> table : tables.values()) for (RealmObject row : table) row.realmStore = null;
        tables.clear();
        primaryKeys.clear();
        version++;
    }

    synchronized void save() {
        savedTables.clear();
        savedKeys.clear();
        savedValues.clear();
        tables.forEach((clazz, table) -> savedTables.put(clazz, new ArrayList<>(table)));
        primaryKeys.forEach((clazz, keys) -> savedKeys.put(clazz, new HashMap<>(keys)));
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                List<Object> values = new ArrayList<>();
                for (Field field : fields(row.getClass()).values()) {
                    Object value = read(field, row);
                    values.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
                }
                savedValues.put(row, values.toArray());
            }
        }
    }

    /** Back to what save() kept: objects stored since become unmanaged, deleted and changed ones are as they were. */
    @SuppressWarnings("unchecked")
    synchronized void restore() {
        for (List<RealmObject> table : tables.values()) for (RealmObject row : table) row.realmStore = null;
        tables.clear();
        savedTables.forEach((clazz, table) -> tables.put(clazz, new ArrayList<>(table)));
        primaryKeys.clear();
        savedKeys.forEach((clazz, keys) -> primaryKeys.put(clazz, new HashMap<>(keys)));
        savedValues.forEach((row, values) -> {
            int i = 0;
            for (Field field : fields(row.getClass()).values()) {
                Object value = values[i++];
                if (value instanceof List) {
                    RealmList<Object> list = new RealmList<>();
                    list.addAll((List<Object>) value);
                    value = list;
                }
                write(field, row, value);
            }
            row.realmStore = this;
        });
        version++;
    }

    synchronized void changed() {
        version++;
    }

    private Map<Object, RealmObject> keys(Class<?> clazz) {
        return primaryKeys.computeIfAbsent(clazz, c -> new HashMap<>());
    }

    /** The stored fields of an entity class by name, its superclasses' first. */
    static Map<String, Field> fields(Class<?> clazz) {
        return SCHEMAS.computeIfAbsent(clazz, c -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) chain.add(0, k);
            for (Class<?> k : chain) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            return fields;
        });
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
        return field;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " must have a constructor without arguments", e);
        }
    }
}
