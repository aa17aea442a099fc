/*
 * Connects ExhibitorDetailFragment's annotated fields to views in the inflated layout, and wires
 * five of those views to the fragment's click handlers. Each lookup requires the view to exist
 * with the expected type, so a missing id or a wrong type fails at bind time. unbind reverses it
 * all: it nulls every field, detaches each listener and drops the reference to the fragment, and
 * it may be called only once.
 */
package es.selrorix.feriazaragoza.scenes.exhibitordetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.enomaq2017.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class ExhibitorDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ExhibitorDetailFragment target;

  /**
   * The five clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131231031;

  private View view2131230882;

  private View view2131230895;

  private View view2131230889;

  private View view2131230984;

  public ExhibitorDetailFragment_ViewBinding(final ExhibitorDetailFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Views that are both a field and a click target are looked up, cast and stored separately so
    // their listener can be removed later.
    view = Utils.findRequiredView(source, R.id.imageView_header, "field 'imageViewHeader' and method 'onHeaderClick'");
    target.imageViewHeader = Utils.castView(view, R.id.imageView_header, "field 'imageViewHeader'", ImageView.class);
    view2131231031 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives straight after the
    // first, before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    // Some ids come from es.selrorix.feriazaragoza.R and others from the imported enomaq2017 R,
    // matching the fragment's annotations; each id must exist in the class named.
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.textViewCategories = Utils.findRequiredViewAsType(source, R.id.textView_categories, "field 'textViewCategories'", TextView.class);
    target.dataFieldViewStands = Utils.findRequiredViewAsType(source, R.id.dataFieldView_stands, "field 'dataFieldViewStands'", DataFieldView.class);
    target.dataFieldViewBusinessName = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.dataFieldView_businessName, "field 'dataFieldViewBusinessName'", DataFieldView.class);
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.dataFieldView_address, "field 'dataFieldViewAddress' and method 'onAddressClick'");
    target.dataFieldViewAddress = Utils.castView(view, es.selrorix.feriazaragoza.R.id.dataFieldView_address, "field 'dataFieldViewAddress'", DataFieldView.class);
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    target.dataFieldViewContact = Utils.findRequiredViewAsType(source, R.id.dataFieldView_contact, "field 'dataFieldViewContact'", DataFieldView.class);
    view = Utils.findRequiredView(source, R.id.dataFieldView_phone, "field 'dataFieldViewPhone' and method 'onPhoneClick'");
    target.dataFieldViewPhone = Utils.castView(view, R.id.dataFieldView_phone, "field 'dataFieldViewPhone'", DataFieldView.class);
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    target.dataFieldViewFax = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.dataFieldView_fax, "field 'dataFieldViewFax'", DataFieldView.class);
    view = Utils.findRequiredView(source, R.id.dataFieldView_email, "field 'dataFieldViewEmail' and method 'onEmailClick'");
    target.dataFieldViewEmail = Utils.castView(view, R.id.dataFieldView_email, "field 'dataFieldViewEmail'", DataFieldView.class);
    view2131230889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    // The URL container is bound as a field only. Its rows get their own listeners in the
    // fragment.
    target.containerUrls = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_urls, "field 'containerUrls'", LinearLayout.class);
    // The appointment button forwards taps to onNewAppointmentClick, which decides between
    // sign-in, a toast and the appointment form.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.fab_newAppointment, "field 'fabNewAppointment' and method 'onNewAppointmentClick'");
    target.fabNewAppointment = Utils.castView(view, es.selrorix.feriazaragoza.R.id.fab_newAppointment, "field 'fabNewAppointment'", FloatingActionButton.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAppointmentClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExhibitorDetailFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment no longer holds views after unbinding.
    target.toolbar = null;
    target.imageViewHeader = null;
    target.mCollapsingToolbar = null;
    target.textViewCategories = null;
    target.dataFieldViewStands = null;
    target.dataFieldViewBusinessName = null;
    target.dataFieldViewAddress = null;
    target.dataFieldViewContact = null;
    target.dataFieldViewPhone = null;
    target.dataFieldViewFax = null;
    target.dataFieldViewEmail = null;
    target.containerUrls = null;
    target.fabNewAppointment = null;

    // The listeners are removed because each one refers to the fragment through the captured
    // target.
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
  }
}
