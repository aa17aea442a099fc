/*
 * Finds the card, image, date, title, share icon and content views of a news row by id and stores
 * them in the holder's six fields. The lookups run in the constructor, so a layout missing any of
 * these ids fails as soon as the binding is made, not later at bind time. unbind clears all six
 * fields and throws if called a second time.
 */
package es.selrorix.feriazaragoza.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsViewHolder target;

  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.iv = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.imageView, "field 'iv'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.enomaq2017.R.id.textView_date, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.textView_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.iv = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.tvContent = null;
  }
}
