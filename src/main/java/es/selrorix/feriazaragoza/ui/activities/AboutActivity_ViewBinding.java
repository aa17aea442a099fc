/*
 * Connects an AboutActivity to its views. The constructor looks up each view by id, casts it to
 * the field's type and stores it on the target, and for the five clickable rows it also installs a
 * listener that calls the matching click method. Those row views are kept in their own fields so
 * that unbind can detach their listeners; unbind nulls the target's fields and may run only once.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AboutActivity target;

  /**
   * Keeps the homepage row so unbind can remove its listener; the four fields below do the same
   * for the facebook, twitter, linkedin and version rows, in that order.
   */
  private View view2131231158;

  private View view2131231156;

  private View view2131231166;

  private View view2131231160;

  private View view2131231167;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can be found.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTextViewAbout = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.tv_about, "field 'mTextViewAbout'", TextView.class);
    // The row is fetched once as a plain View, then cast for the field, stored for unbind and
    // given a listener, so one lookup serves all three uses.
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.rl_homepage, "field 'mRelativeLayoutHomepage' and method 'onHomepageClick'");
    target.mRelativeLayoutHomepage = Utils.castView(view, es.selrorix.feriazaragoza.R.id.rl_homepage, "field 'mRelativeLayoutHomepage'", RelativeLayout.class);
    view2131231158 = view;
    // DebouncingOnClickListener ignores a repeat click that lands right after another, so a fast
    // double tap opens the URL once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomepageClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.rl_facebook, "field 'mRelativeLayoutFacebook' and method 'onFacebookClick'");
    target.mRelativeLayoutFacebook = Utils.castView(view, es.selrorix.feriazaragoza.R.id.rl_facebook, "field 'mRelativeLayoutFacebook'", RelativeLayout.class);
    view2131231156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.rl_twitter, "field 'mRelativeLayoutTwitter' and method 'onTwitterClick'");
    target.mRelativeLayoutTwitter = Utils.castView(view, es.selrorix.feriazaragoza.R.id.rl_twitter, "field 'mRelativeLayoutTwitter'", RelativeLayout.class);
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.rl_linkedin, "field 'mRelativeLayoutLinkedin' and method 'onLinkedinClick'");
    target.mRelativeLayoutLinkedin = Utils.castView(view, es.selrorix.feriazaragoza.R.id.rl_linkedin, "field 'mRelativeLayoutLinkedin'", RelativeLayout.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkedinClick();
      }
    });
    view = Utils.findRequiredView(source, es.selrorix.feriazaragoza.R.id.rl_version, "field 'mRelativeLayoutVersion' and method 'onVersionClick'");
    target.mRelativeLayoutVersion = Utils.castView(view, es.selrorix.feriazaragoza.R.id.rl_version, "field 'mRelativeLayoutVersion'", RelativeLayout.class);
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVersionClick();
      }
    });
    target.mTextViewVersion = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.tv_version, "field 'mTextViewVersion'", TextView.class);
  }

  /**
   * Nulls the view fields and detaches every stored listener, so the activity no longer holds the
   * views and the views no longer hold the activity; a second call throws because target is
   * already null.
   */
  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextViewAbout = null;
    target.mRelativeLayoutHomepage = null;
    target.mRelativeLayoutFacebook = null;
    target.mRelativeLayoutTwitter = null;
    target.mRelativeLayoutLinkedin = null;
    target.mRelativeLayoutVersion = null;
    target.mTextViewVersion = null;

    // Each listener captured the final target from the constructor, so removing the listener is
    // what stops the view from referring to the activity.
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231160.setOnClickListener(null);
    view2131231160 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
  }
}
