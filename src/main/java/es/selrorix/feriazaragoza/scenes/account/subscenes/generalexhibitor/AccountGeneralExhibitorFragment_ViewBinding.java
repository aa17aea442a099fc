/*
 * Connects the button_update view of an AccountGeneralExhibitorFragment to its onUpdateClick
 * method and undoes that in unbind. The constructor must run before unbind. Only the first unbind
 * succeeds; a second call finds target null and throws IllegalStateException.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.generalexhibitor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public final class AccountGeneralExhibitorFragment_ViewBinding implements Unbinder {
  private AccountGeneralExhibitorFragment target;

  private View buttonUpdate;

  public AccountGeneralExhibitorFragment_ViewBinding(final AccountGeneralExhibitorFragment target,
                                                     View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_update, "method 'onUpdateClick'");
    buttonUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the
    // button no longer keeps it reachable.
    buttonUpdate.setOnClickListener(null);
    buttonUpdate = null;
  }
}
