/*
 * Holds the fragment's view bindings: it looks up five views in the inflated layout, stores them
 * in the fragment's fields, and nulls those fields again on unbind.
 */
package es.selrorix.feriazaragoza.scenes.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type. The quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.editText_search, "field 'editTextSearch'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind call fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no references to views that have been destroyed.
    target.toolbar = null;
    target.editTextSearch = null;
    target.mProgressBar = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
  }
}
