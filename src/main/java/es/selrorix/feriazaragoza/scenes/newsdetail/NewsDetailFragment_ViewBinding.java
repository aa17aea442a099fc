/*
 * Assigns the fragment's view fields from a root view and clears them again. The constructor looks
 * up each view by id and casts it to the field's type; the quoted field description is used in the
 * error raised when the view is missing or of another type. unbind nulls the same fields and may
 * run only once per binding.
 */
package es.selrorix.feriazaragoza.scenes.newsdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private NewsDetailFragment target;

  @UiThread
  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, View source) {
    this.target = target;

    target.imageViewHeader = Utils.findRequiredViewAsType(source, R.id.imageView_header, "field 'imageViewHeader'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Ids are taken from two R classes: the imported enomaq2017 one and the fully qualified base
    // one, matching the ids used in NewsDetailFragment.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'textViewDate'", TextView.class);
    target.textViewCaption = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_caption, "field 'textViewCaption'", TextView.class);
    target.textViewVolante = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_volante, "field 'textViewVolante'", TextView.class);
    target.textViewPompadour = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_pompadour, "field 'textViewPompadour'", TextView.class);
    target.textViewShare = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_share, "field 'textViewShare'", TextView.class);
    target.textViewSeeInBrowser = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_seeInBrowser, "field 'textViewSeeInBrowser'", TextView.class);
    target.textViewContent = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_content, "field 'textViewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields on a fragment it no
    // longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the fragment and any later
    // unbind call fails at the check above.
    this.target = null;

    // Nulling the fields releases the fragment's references to the views, so the views can be
    // collected while the fragment itself is kept.
    target.imageViewHeader = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.textViewDate = null;
    target.textViewCaption = null;
    target.textViewVolante = null;
    target.textViewPompadour = null;
    target.textViewShare = null;
    target.textViewSeeInBrowser = null;
    target.textViewContent = null;
  }
}
