/*
 * Shows competition participants in a list, inflating an item_participant row for each one and
 * filling it from a Participant. onBindViewHolder passes the item at a position to the holder's
 * bind. bind sets visibility, click handlers, images and text for every field, because a recycled
 * row keeps whatever the previous item set. A row click reaches the base adapter's listener, and
 * only for exhibitors. The see-more button reaches a separate product listener. Images load
 * through the shared Picasso instance by way of AppUtils.loadImage.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Participant;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class ParticipantAdapter extends ItemClickAdapter<Participant,
    ParticipantAdapter.ParticipantAdapterViewHolder> {

  private Picasso mPicasso;
  /**
   * bind checks this for null before it attaches a handler to the see-more button.
   */
  private ItemClickAdapter.OnItemClickListener<Participant> mProductListener;

  /**
   * The listener is checked when a row is bound, so rows bound while it was null get no new button
   * handler until they are bound again.
   */
  public void setOnProductListener(ItemClickAdapter.OnItemClickListener<Participant> productListener) {
    mProductListener = productListener;
  }

  public ParticipantAdapter(Activity activity, Picasso picasso) {
    super(activity);
    mPicasso = picasso;
  }

  @Override
  public ParticipantAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the list attaches the row itself; parent is passed only so the
    // root's layout params are resolved.
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_participant, parent, false);
    return new ParticipantAdapterViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ParticipantAdapterViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  public class ParticipantAdapterViewHolder extends BaseAdapter.BaseViewHolder {

    @BindView(R.id.container_participant) protected ViewGroup containerParticipant;
    @BindView(R.id.imageView_participant) protected ImageView imageViewParticipant;
    @BindView(R.id.textView_participant) protected TextView textViewParticipant;
    @BindView(R.id.textView_origin) protected TextView textViewOrigin;
    @BindView(R.id.frameLayout_positionBackground) protected FrameLayout frameLayoutPositionBackground;
    @BindView(R.id.imageView_position) protected ImageView imageViewPosition;
    @BindView(R.id.imageView_exhibitorDetails) protected ImageView imageViewExhibitorDetails;
    @BindView(R.id.imageView_product) protected ImageView imageViewProduct;
    @BindView(R.id.textView_productName) protected TextView textViewProductName;
    @BindView(R.id.textView_productDescription)
    protected TextView textViewProductDescription;
    @BindView(R.id.button_seeMoreInformation) protected Button buttonSeeMoreInformation;

    public ParticipantAdapterViewHolder(View itemView) {
      super(itemView);
    }

    public void bind(final Participant participant) {
      if (participant.isExhibitor()) {
        imageViewExhibitorDetails.setVisibility(View.VISIBLE);
        containerParticipant.setClickable(true);
        // The position is read when the click happens rather than at bind time, so it follows any
        // moves since binding.
        containerParticipant.setOnClickListener(v -> {
          ParticipantAdapter.this.getListener().onItemClick(participant, getAdapterPosition(), containerParticipant);
        });

      } else {
        imageViewExhibitorDetails.setVisibility(View.GONE);
        // Both the handler and the clickable flag are reset, because a recycled row may last have
        // shown an exhibitor.
        containerParticipant.setOnClickListener(null);
        containerParticipant.setClickable(false);
      }

      // The see-more button appears only when the participant has a product url.
      if (!Utils.isEmpty(participant.getProductUrl())) {
        if (mProductListener != null) {
          buttonSeeMoreInformation.setOnClickListener(v -> {
            mProductListener.onItemClick(participant, getAdapterPosition(), v);
          });
        }
        buttonSeeMoreInformation.setVisibility(View.VISIBLE);

      } else {
        buttonSeeMoreInformation.setVisibility(View.GONE);
        buttonSeeMoreInformation.setOnClickListener(null);
      }

      // The position image and its background frame show or hide together; clearing the drawable
      // stops a recycled row from showing an old image.
      if (!Utils.isEmpty(participant.getPositionImage())) {
        AppUtils.loadImage(mPicasso, participant.getPositionImage(), imageViewPosition);
        imageViewPosition.setVisibility(View.VISIBLE);
        frameLayoutPositionBackground.setVisibility(View.VISIBLE);

      } else {
        imageViewPosition.setVisibility(View.GONE);
        frameLayoutPositionBackground.setVisibility(View.GONE);
        imageViewPosition.setImageDrawable(null);
      }

      // Exhibitors take their picture, name and origin from the linked exhibitor, with the origin
      // built by getAddressFormatted(" "). Other participants use their own fields.
      if (participant.isExhibitor()) {
        loadImage(participant.getExhibitor().getImage(), imageViewParticipant);
        loadText(participant.getExhibitor().getName(), textViewParticipant);
        loadText(participant.getExhibitor().getAddressFormatted(" "), textViewOrigin);

      } else {
        loadImage(participant.getImage(), imageViewParticipant);
        loadText(participant.getName(), textViewParticipant);
        loadText(participant.getOrigin(), textViewOrigin);
      }

      // The product fields always come from the participant itself, whatever its kind.
      loadImage(participant.getProductImage(), imageViewProduct);
      loadText(participant.getProductName(), textViewProductName);
      loadText(participant.getProductDescription(), textViewProductDescription);
    }

    /**
     * When Utils.isEmpty reports the url as empty, the view is set to GONE so it gives up its
     * space, and its old drawable is cleared.
     */
    private void loadImage(String url, ImageView imageView) {
      if (!Utils.isEmpty(url)) {
        AppUtils.loadImage(mPicasso, url, imageView);
        imageView.setVisibility(View.VISIBLE);
      } else {
        imageView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
      }
    }

    /**
     * Unlike loadImage, empty text uses INVISIBLE, so the text view keeps its space and the row's
     * layout does not shift.
     */
    private void loadText(String text, TextView textView) {
      if (!Utils.isEmpty(text)) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
      } else {
        textView.setVisibility(View.INVISIBLE);
        textView.setText(null);
      }
    }
  }
}
