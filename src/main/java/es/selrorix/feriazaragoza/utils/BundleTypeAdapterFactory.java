/*
 * A Gson TypeAdapterFactory that answers only for Bundle and its subclasses, returning null for
 * every other type so Gson goes on to other adapters. Its adapter writes each key with its int
 * value into a JSON object and reads such an object back into a new Bundle.
 */
package es.selrorix.feriazaragoza.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson support for android.os.Bundle, used to pass navigation arguments as text. The arguments
 * passed this way are ints (an exhibitor id), so each entry is written as key: number and read
 * back with putInt.
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!Bundle.class.isAssignableFrom(type.getRawType()))
            return null;
        // nullSafe writes a null Bundle as JSON null and reads JSON null back as null, so write
        // and read never see null.
        return (TypeAdapter<T>) new BundleTypeAdapter().nullSafe();
    }

    private static class BundleTypeAdapter extends TypeAdapter<Bundle> {

        @Override
        public void write(JsonWriter out, Bundle bundle) throws IOException {
            out.beginObject();
            for (String key : bundle.keySet()) {
                // getInt returns 0 for a key holding something other than an int, so such entries
                // are written as 0.
                out.name(key).value(bundle.getInt(key));
            }
            out.endObject();
        }

        @Override
        public Bundle read(JsonReader in) throws IOException {
            Bundle bundle = new Bundle();
            in.beginObject();
            while (in.hasNext()) {
                // nextInt fails on a value that is not an int, such as 1.5, which ends the read
                // with an exception.
                bundle.putInt(in.nextName(), in.nextInt());
            }
            in.endObject();
            return bundle;
        }
    }
}
