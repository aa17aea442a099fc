/*
 * Attaches the five views of one day row to its holder and later detaches them. The constructor
 * looks each view up by id under the row's root view and stores it in the holder's field, and
 * unbind nulls those fields once.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public class DiaryDayAdapter$DiaryDayViewHolder_ViewBinding implements Unbinder {
  private DiaryDayAdapter.DiaryDayViewHolder target;

  public DiaryDayAdapter$DiaryDayViewHolder_ViewBinding(DiaryDayAdapter.DiaryDayViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout has no view with that id or the view is not of the
    // given class, so a layout change shows up when the holder is built.
    target.frameLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'frameLayoutContainer'", FrameLayout.class);
    target.relativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'relativeLayoutContainer'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    DiaryDayAdapter.DiaryDayViewHolder target = this.target;
    // The binding forgets its holder before clearing it, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutContainer = null;
    target.relativeLayoutContainer = null;
    target.tvDay = null;
    target.tvNumber = null;
    target.tvMonth = null;
  }
}
