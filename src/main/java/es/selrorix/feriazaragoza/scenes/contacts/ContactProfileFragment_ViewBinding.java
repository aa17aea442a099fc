/*
 * Wires three views of a ContactProfileFragment's layout to its click handlers when constructed,
 * and detaches them in unbind. The constructor runs on the UI thread with the fragment's inflated
 * root as source. Each click passes through a debouncing listener before it reaches the handler.
 * The view references are held only so unbind can clear the listeners, and the target reference
 * only to tell whether unbind has already run.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.R;

/**
 * Connects the phone, email and exhibitor views to the fragment's click handlers. The views are
 * kept here so unbind can remove the listeners; it may run only once.
 */
public class ContactProfileFragment_ViewBinding implements Unbinder {
  private ContactProfileFragment target;

  private View phoneView;

  private View emailView;

  private View exhibitorView;

  @UiThread
  public ContactProfileFragment_ViewBinding(final ContactProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.dataFieldView_phone, "method 'onPhoneClick'");
    phoneView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its next queued
    // task, so a quick double tap normally calls onPhoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dataFieldView_email, "method 'onEmailClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_exhibitor, "method 'onExhibitorClick'");
    exhibitorView = view;
    // The clicked view is passed on, since the handler navigates from it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhibitorClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared first, a second unbind fails here, before it touches the view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the fragment reachable.
    phoneView.setOnClickListener(null);
    phoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    exhibitorView.setOnClickListener(null);
    exhibitorView = null;
  }
}
