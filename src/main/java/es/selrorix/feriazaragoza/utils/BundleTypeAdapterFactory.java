package es.selrorix.feriazaragoza.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson support for android.os.Bundle, used to pass navigation arguments as text. Each entry is
 * written as key: {"type": ..., "value": ...} so that the value comes back with its own type:
 * String, Integer, Long, Boolean, Float, Double and nested Bundle are kept; other values are
 * written with their string form.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!Bundle.class.isAssignableFrom(type.getRawType()))
            return null;
        return (TypeAdapter<T>) new BundleTypeAdapter().nullSafe();
    }

    private static class BundleTypeAdapter extends TypeAdapter<Bundle> {

        @Override
        public void write(JsonWriter out, Bundle bundle) throws IOException {
            out.beginObject();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                out.name(key);
                if (value == null) {
                    out.nullValue();
                    continue;
                }
                out.beginObject();
                if (value instanceof Bundle) {
                    out.name("type").value("Bundle");
                    out.name("value");
                    write(out, (Bundle) value);
                } else if (value instanceof Boolean) {
                    out.name("type").value("Boolean");
                    out.name("value").value((Boolean) value);
                } else if (value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double) {
                    out.name("type").value(value.getClass().getSimpleName());
                    out.name("value").value((Number) value);
                } else {
                    out.name("type").value("String");
                    out.name("value").value(value.toString());
                }
                out.endObject();
            }
            out.endObject();
        }

        @Override
        public Bundle read(JsonReader in) throws IOException {
            Bundle bundle = new Bundle();
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    bundle.putString(key, null);
                    continue;
                }
                String valueType = null;
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    if ("type".equals(name)) {
                        valueType = in.nextString();
                    } else if ("value".equals(name)) {
                        readValue(in, bundle, key, valueType);
                    } else {
                        in.skipValue();
                    }
                }
                in.endObject();
            }
            in.endObject();
            return bundle;
        }

        /**
         * Reads one value; the writer puts "type" before "value", so the type is known here.
         */
        private void readValue(JsonReader in, Bundle bundle, String key, String valueType) throws IOException {
            if (valueType == null) {
                throw new IOException("Bundle entry \"" + key + "\" has no type before its value");
            }
            switch (valueType) {
                case "Bundle":
                    bundle.putBundle(key, read(in));
                    break;
                case "Boolean":
                    bundle.putBoolean(key, in.nextBoolean());
                    break;
                case "Integer":
                    bundle.putInt(key, in.nextInt());
                    break;
                case "Long":
                    bundle.putLong(key, in.nextLong());
                    break;
                case "Float":
                    bundle.putFloat(key, (float) in.nextDouble());
                    break;
                case "Double":
                    bundle.putDouble(key, in.nextDouble());
                    break;
                default:
                    bundle.putString(key, in.nextString());
                    break;
            }
        }
    }
}
