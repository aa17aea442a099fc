/*
 * Assigns the fragment's view fields from the inflated layout, wires three click handlers, and
 * undoes both in unbind. The constructor needs the inflated root as source. unbind may run only
 * once; a second call throws IllegalStateException. The listeners use DebouncingOnClickListener,
 * which guards against rapid repeated clicks firing the handler twice.
 */
package es.selrorix.feriazaragoza.scenes.activitydetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.enomaq2017.R;

public class ActivityDetailFragment_ViewBinding implements Unbinder {
  private ActivityDetailFragment target;

  /**
   * The location view, kept so unbind can remove its listener.
   */
  private View view7f0800ad;

  /**
   * The document view, kept for the same reason.
   */
  private View view7f0800a8;

  /**
   * The add-to-calendar button, which only gets a listener and is not assigned to any fragment
   * field.
   */
  private View view7f080058;

  public ActivityDetailFragment_ViewBinding(ActivityDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'textViewDescription'", TextView.class);
    target.dataFieldViewDate = Utils.findRequiredViewAsType(source, R.id.dataFieldView_date, "field 'dataFieldViewDate'", DataFieldView.class);
    target.dataFieldViewTime = Utils.findRequiredViewAsType(source, R.id.dataFieldView_hour, "field 'dataFieldViewTime'", DataFieldView.class);
    target.dataFieldViewOrganizer = Utils.findRequiredViewAsType(source, R.id.dataFieldView_organizer, "field 'dataFieldViewOrganizer'", DataFieldView.class);
    // The location view is looked up once, cast into the field and also given the listener that
    // calls onLocationClick.
    view = Utils.findRequiredView(source, R.id.dataFieldView_location, "field 'dataFieldViewLocation' and method 'onLocationClick'");
    target.dataFieldViewLocation = Utils.castView(view, R.id.dataFieldView_location, "field 'dataFieldViewLocation'", DataFieldView.class);
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dataFieldView_document, "field 'dataFieldViewDocument' and method 'onDocumentClick'");
    target.dataFieldViewDocument = Utils.castView(view, R.id.dataFieldView_document, "field 'dataFieldViewDocument'", DataFieldView.class);
    view7f0800a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocumentClick();
      }
    });
    // The button gets only a listener that calls onAddToCalendarClick.
    view = Utils.findRequiredView(source, R.id.button_addToCalendar, "method 'onAddToCalendarClick'");
    view7f080058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCalendarClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityDetailFragment target = this.target;
    // target is cleared first, so a repeated unbind is detected by the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewName = null;
    target.textViewDescription = null;
    target.dataFieldViewDate = null;
    target.dataFieldViewTime = null;
    target.dataFieldViewOrganizer = null;
    target.dataFieldViewLocation = null;
    target.dataFieldViewDocument = null;

    // The listeners are removed, so the views no longer reach the fragment through the anonymous
    // listeners that call back into target.
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;
    view7f080058.setOnClickListener(null);
    view7f080058 = null;
  }
}
