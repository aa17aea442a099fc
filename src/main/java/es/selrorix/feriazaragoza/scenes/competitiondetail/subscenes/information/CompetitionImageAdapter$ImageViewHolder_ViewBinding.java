/*
 * Ties an ImageViewHolder to its inflated row with ButterKnife: the constructor finds the required
 * imageView view and stores it in the holder's iv field, failing if the view is absent. unbind
 * nulls that field and throws if it is called a second time.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class CompetitionImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private CompetitionImageAdapter.ImageViewHolder target;

  public CompetitionImageAdapter$ImageViewHolder_ViewBinding(
      CompetitionImageAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompetitionImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
