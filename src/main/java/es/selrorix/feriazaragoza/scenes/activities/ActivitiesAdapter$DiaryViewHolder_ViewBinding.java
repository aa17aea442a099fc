/*
 * Connects the view fields of an activity-list row holder to the views in that row, and later
 * releases them. The constructor looks up each view by id inside the given source view and stores
 * it in the matching holder field. unbind then sets those same fields to null and drops its
 * reference to the holder. Bindings last from construction until the first unbind call, and a
 * second call is rejected.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class ActivitiesAdapter$DiaryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object filled. It stays set until unbind, and null here means the
   * bindings were already cleared.
   */
  private ActivitiesAdapter.DiaryViewHolder target;

  public ActivitiesAdapter$DiaryViewHolder_ViewBinding(ActivitiesAdapter.DiaryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view has a
    // different type. The quoted string names the field in that error message.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewHour = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_hour, "field 'textViewHour'", TextView.class);
    target.containerLocation = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_location, "field 'containerLocation'", ViewGroup.class);
    target.imageViewLocation = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.imageView_location, "field 'imageViewLocation'", ImageView.class);
    target.textViewLocation = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_location, "field 'textViewLocation'", TextView.class);
    target.textViewResume = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_resume, "field 'textViewResume'", TextView.class);
    target.imageViewDocument = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.imageView_document, "field 'imageViewDocument'", ImageView.class);
    target.containerDocument = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.container_document, "field 'containerDocument'", ViewGroup.class);
    target.textViewDocumentTitle = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_document, "field 'textViewDocumentTitle'", TextView.class);
    target.imageViewFavorite = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.imageView_favorite, "field 'imageViewFavorite'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivitiesAdapter.DiaryViewHolder target = this.target;
    // A second unbind call ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above even if nulling
    // a field goes wrong.
    this.target = null;

    target.textViewName = null;
    target.textViewHour = null;
    target.containerLocation = null;
    target.imageViewLocation = null;
    target.textViewLocation = null;
    target.textViewResume = null;
    target.imageViewDocument = null;
    target.containerDocument = null;
    target.textViewDocumentTitle = null;
    target.imageViewFavorite = null;
  }
}
