/*
 * Finds the image view of a video row and stores it in the holder, clearing it on unbind; a second
 * unbind throws because the target is already null.
 */
package es.selrorix.feriazaragoza.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class VideoAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ImageViewHolder target;

  public VideoAdapter$ImageViewHolder_ViewBinding(VideoAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
