/*
 * Lists Judge entries in a RecyclerView, and each row shows an optional photo, name, description
 * and position. Binding sends the photo through the shared Picasso instance via AppUtils.loadImage
 * and sends each string through loadText, and both helpers hide a view whose value is empty. Row
 * taps go to the ItemClickAdapter listener along with the judge and its position.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.information;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Judge;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class CompetitionJudgeAdapter extends ItemClickAdapter<Judge, CompetitionJudgeAdapter.JudgeViewHolder> {

    private Picasso mPicasso;

    public CompetitionJudgeAdapter(Activity activity, Picasso picasso) {
        super(activity);
        mPicasso = picasso;
    }

    @Override
    public JudgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_judge, parent, false);
        return new JudgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JudgeViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class JudgeViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        protected ImageView imageView;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_name)
        protected TextView textViewName;

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_description)
        protected TextView textViewDescription;

        @BindView(R.id.textView_position)
        protected TextView textViewPosition;

        public JudgeViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Judge judge) {
            // The listener is set on the whole row at every bind, not once in the constructor, so
            // a listener registered after holders were created still takes effect from the next
            // bind.
            if (getListener() != null) {
                itemView.setOnClickListener(v -> getListener()
                        .onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }

            loadImage(judge.getImage(), imageView);
            loadText(judge.getName(), textViewName);
            loadText(judge.getDescription(), textViewDescription);
            loadText(judge.getPosition(), textViewPosition);
        }

        /**
         * When Utils.isEmpty rejects the photo, the image view is removed from the layout with
         * GONE and its drawable is cleared, so a recycled row does not keep the previous judge's
         * photo.
         */
        private void loadImage(final String photo, ImageView view) {
            if (!Utils.isEmpty(photo)) {
                AppUtils.loadImage(mPicasso, photo, view);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                view.setImageDrawable(null);
            }
        }

        /**
         * Empty text uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
         * Setting the text to null clears whatever a recycled row showed before.
         */
        private void loadText(final String text, TextView view) {
            if (!Utils.isEmpty(text)) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
                view.setText(null);
            }
        }
    }
}
