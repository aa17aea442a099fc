/*
 * Connects the four fields of a JudgeViewHolder to the judge row's image, name, description and
 * position views with ButterKnife. Every lookup is required, so a row layout that lacks any of
 * these ids fails during binding with an error naming the field. unbind nulls all four fields and
 * throws if it runs twice.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public class CompetitionJudgeAdapter$JudgeViewHolder_ViewBinding implements Unbinder {
  private CompetitionJudgeAdapter.JudgeViewHolder target;

  public CompetitionJudgeAdapter$JudgeViewHolder_ViewBinding(
      CompetitionJudgeAdapter.JudgeViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'textViewName'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'textViewDescription'", TextView.class);
    // The textView_position id is read from a different R class than the other three ids, matching
    // the annotation on that field in CompetitionJudgeAdapter.
    target.textViewPosition = Utils.findRequiredViewAsType(source, es.selrorix.feriazaragoza.R.id.textView_position, "field 'textViewPosition'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionJudgeAdapter.JudgeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewName = null;
    target.textViewDescription = null;
    target.textViewPosition = null;
  }
}
