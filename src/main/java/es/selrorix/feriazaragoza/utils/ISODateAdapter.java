/*
 * A Gson TypeAdapter that converts Date both ways through Joda-Time's DateTime: writing uses
 * DateTime.toString() in the default zone, and reading parses with the DateTime string
 * constructor.
 */
package es.selrorix.feriazaragoza.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Gson adapter for java.util.Date as ISO-8601 text: reads "2019-05-21", "2019-05-21T10:00:00" or
 * "2019-05-21T10:00:00+02:00" (no offset means the device's zone) and writes with millis and
 * offset, e.g. "2019-05-21T10:00:00.000+02:00". Null stays null.
 */
public class ISODateAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null)
            out.nullValue();
        else
            out.value(new DateTime(value).toString());
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null is consumed so the reader moves past it before returning.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        // An empty string reads as null, like a JSON null.
        if (text.isEmpty())
            return null;
        try {
            return new DateTime(text).toDate();
        } catch (IllegalArgumentException e) {
            // Parse failures become an IOException carrying the bad text, the exception type the
            // adapter declares.
            throw new IOException("Not an ISO-8601 date: " + text, e);
        }
    }
}
