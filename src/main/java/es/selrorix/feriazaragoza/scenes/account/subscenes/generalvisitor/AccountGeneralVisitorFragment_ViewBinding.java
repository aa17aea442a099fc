/*
 * Routes clicks on button_update in an AccountGeneralVisitorFragment to onUpdateClick through a
 * debouncing listener. The view is kept in a field so that unbind can detach the listener. A
 * second unbind throws because target is already null.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.generalvisitor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

public final class AccountGeneralVisitorFragment_ViewBinding implements Unbinder {
  private AccountGeneralVisitorFragment target;

  private View buttonUpdate;

  public AccountGeneralVisitorFragment_ViewBinding(final AccountGeneralVisitorFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if source has no button_update view; the description string names the
    // bound method in that failure message.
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

    buttonUpdate.setOnClickListener(null);
    buttonUpdate = null;
  }
}
