/*
 * Attaches the search screen's five views to its fields and later detaches them. The constructor
 * looks each view up by id under the root view, and unbind clears those fields and the stored
 * fragment.
 */
package es.selrorix.feriazaragoza.scenes.activitiessearch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class ActivitiesSearchFragment_ViewBinding implements Unbinder {
  private ActivitiesSearchFragment target;

  public ActivitiesSearchFragment_ViewBinding(ActivitiesSearchFragment target, View source) {
    this.target = target;

    // toolbar, textView_empty and recyclerView come from the enomaq2017 R class imported above,
    // while et_search and progress_bar come from the base app's R class. A missing or wrongly
    // typed view makes binding fail at once.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.et_search, "field 'editTextSearch'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_empty, "field 'mTextViewEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitiesSearchFragment target = this.target;
    // After the first unbind the stored fragment is gone, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editTextSearch = null;
    target.mProgressBar = null;
    target.mTextViewEmpty = null;
    target.mRecyclerView = null;
  }
}
