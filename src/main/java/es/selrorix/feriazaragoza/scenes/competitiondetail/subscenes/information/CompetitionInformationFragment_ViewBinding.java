/*
 * Connects the rules and minutes download containers of a CompetitionInformationFragment to its
 * onRulesClick and onMinutesClick methods through ButterKnife. Both views must be present in the
 * fragment's layout. Each click passes through a DebouncingOnClickListener before it reaches the
 * fragment, and the two views are kept so that unbind can remove their listeners.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public final class CompetitionInformationFragment_ViewBinding implements Unbinder {
  private CompetitionInformationFragment target;

  private View viewRulesDownload;

  private View viewMinutesDownload;

  public CompetitionInformationFragment_ViewBinding(final CompetitionInformationFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container_rulesDownload, "method 'onRulesClick'");
    viewRulesDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRulesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_minutesDownload, "method 'onMinutesClick'");
    viewMinutesDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMinutesClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Clearing the listeners stops the views from holding on to the
    // fragment through the anonymous listener classes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRulesDownload.setOnClickListener(null);
    viewRulesDownload = null;
    viewMinutesDownload.setOnClickListener(null);
    viewMinutesDownload = null;
  }
}
