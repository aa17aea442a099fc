/*
 * Connects the search fragment's annotated view fields to views found in an inflated layout, and
 * clears them again on unbind. The constructor looks each of the five views up by id and fails,
 * naming the field, if a view is absent or of the wrong type. Some ids come from the enomaq2017 R
 * class and others from the feriazaragoza R class, matching the fragment's annotations.
 */
package es.selrorix.feriazaragoza.scenes.exhibitorssearch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class ExhibitorsSearchFragment_ViewBinding implements Unbinder {
  private ExhibitorsSearchFragment target;

  public ExhibitorsSearchFragment_ViewBinding(ExhibitorsSearchFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.et_search, "field 'editTextSearch'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExhibitorsSearchFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, which marks this binding as spent.
    this.target = null;

    target.toolbar = null;
    target.editTextSearch = null;
    target.mProgressBar = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
  }
}
