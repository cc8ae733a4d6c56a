// Stand-in for Cloud Firestore, the game's server (none can be had here): a document as read.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** Whether the document exists. */
    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    /** Fills a new object of the class, field by field, from the document; null if none exists. */
    public <T> T toObject(Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Field field;
                try {
                    field = type.getDeclaredField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // Sets even private fields directly; the real mapper uses only public fields and
                // setters.
                field.setAccessible(true);
                Object value = entry.getValue();
                if (value instanceof Number && field.getType() == int.class) {
                    field.setInt(object, ((Number) value).intValue());
                } else if (value instanceof Number && field.getType() == long.class) {
                    field.setLong(object, ((Number) value).longValue());
                } else {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type, e);
        }
    }
}
