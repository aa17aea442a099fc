/*
 * Connects each view field of a participant row holder to the view with the matching id inside the
 * row, and disconnects them on unbind. The constructor fills each field through
 * Utils.findRequiredViewAsType, which throws when an id is not found or the view is of a different
 * class. It also keeps the holder, so that unbind can null the same fields later. unbind may run
 * once per binding; a second call throws because the target is already gone.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class ParticipantAdapter$ParticipantAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the bindings were already
   * cleared.
   */
  private ParticipantAdapter.ParticipantAdapterViewHolder target;

  @UiThread
  public ParticipantAdapter$ParticipantAdapterViewHolder_ViewBinding(ParticipantAdapter.ParticipantAdapterViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name goes into the error message when the view is missing or has the wrong
    // type; the eleven lookups below follow this same pattern.
    target.containerParticipant = Utils.findRequiredViewAsType(source, R.id.container_participant, "field 'containerParticipant'", ViewGroup.class);
    target.imageViewParticipant = Utils.findRequiredViewAsType(source, R.id.imageView_participant, "field 'imageViewParticipant'", ImageView.class);
    target.textViewParticipant = Utils.findRequiredViewAsType(source, R.id.textView_participant, "field 'textViewParticipant'", TextView.class);
    target.textViewOrigin = Utils.findRequiredViewAsType(source, R.id.textView_origin, "field 'textViewOrigin'", TextView.class);
    target.frameLayoutPositionBackground = Utils.findRequiredViewAsType(source, R.id.frameLayout_positionBackground, "field 'frameLayoutPositionBackground'", FrameLayout.class);
    target.imageViewPosition = Utils.findRequiredViewAsType(source, R.id.imageView_position, "field 'imageViewPosition'", ImageView.class);
    target.imageViewExhibitorDetails = Utils.findRequiredViewAsType(source, R.id.imageView_exhibitorDetails, "field 'imageViewExhibitorDetails'", ImageView.class);
    target.imageViewProduct = Utils.findRequiredViewAsType(source, R.id.imageView_product, "field 'imageViewProduct'", ImageView.class);
    target.textViewProductName = Utils.findRequiredViewAsType(source, R.id.textView_productName, "field 'textViewProductName'", TextView.class);
    target.textViewProductDescription = Utils.findRequiredViewAsType(source, R.id.textView_productDescription, "field 'textViewProductDescription'", TextView.class);
    target.buttonSeeMoreInformation = Utils.findRequiredViewAsType(source, R.id.button_seeMoreInformation, "field 'buttonSeeMoreInformation'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipantAdapter.ParticipantAdapterViewHolder target = this.target;
    // This guard is what turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call hits the guard above.
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.containerParticipant = null;
    target.imageViewParticipant = null;
    target.textViewParticipant = null;
    target.textViewOrigin = null;
    target.frameLayoutPositionBackground = null;
    target.imageViewPosition = null;
    target.imageViewExhibitorDetails = null;
    target.imageViewProduct = null;
    target.textViewProductName = null;
    target.textViewProductDescription = null;
    target.buttonSeeMoreInformation = null;
  }
}
