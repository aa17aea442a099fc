package es.selrorix.feriazaragoza.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.model.entities.Filterable;

/** Manifest, aapt's resources and R, and a checked-in ButterKnife binding, proven together. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    @Test
    public void bindsTheDefaultEntryAndTheFiltersThroughItemFilter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterAdapter adapter = new FilterAdapter(activity, "Todos");
        adapter.setItems(Collections.singletonList(new Filterable() {
            public int getId() { return 7; }
            public String getName() { return "Maquinaria"; }
            public String getDescription() { return "Sector 7"; }
        }));
        // One filter plus the default entry gives a count of 2.
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(activity);
        // Each position gets a new holder, so no text can carry over from the first bind to the
        // second.
        FilterAdapter.FilterViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("Todos", first.tvName.getText().toString());
        // The default entry has no description, so its field is empty.
        assertEquals("", first.tvDescription.getText().toString());

        FilterAdapter.FilterViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("Maquinaria", second.tvName.getText().toString());
        assertEquals("Sector 7", second.tvDescription.getText().toString());
    }
}
