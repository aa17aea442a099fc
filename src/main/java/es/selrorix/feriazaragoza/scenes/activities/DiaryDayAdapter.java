/*
 * Shows a list of dates as day cells and keeps one of them highlighted. Binding writes the day
 * name, day number and month of each DateTime and colours the cell by whether its position equals
 * the selected index. A tap on a cell moves the selection and then forwards the date to the click
 * listener, so both the highlight and the listener follow the same position.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.utils.AppUtils;

import org.joda.time.DateTime;

public class DiaryDayAdapter extends ItemClickAdapter<DateTime, DiaryDayAdapter.DiaryDayViewHolder> {

    /**
     * RecyclerView.NO_POSITION means no cell is highlighted until setSelectedItem is first called.
     */
    private int selectedItem = RecyclerView.NO_POSITION;

    /**
     * These field initializers run after super(context), so getContext() already returns the
     * Activity passed in.
     */
    private int colorWhite = ActivityCompat.getColor(getContext(), android.R.color.white);
    private int colorPrimary = AppUtils.getColorFromAttribute(getContext(), R.attr.colorPrimary);

    public DiaryDayAdapter(Activity context) {
        super(context);
    }

    public void setSelectedItem(int selectedItem) {
        // Passing the index that is already selected does nothing, so no cell is redrawn.
        if (selectedItem != this.selectedItem) {

            // Refresh both the previously and the newly selected item
            notifyItemChanged(this.selectedItem);
            this.selectedItem = selectedItem;
            notifyItemChanged(this.selectedItem);
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }


    @Override
    public DiaryDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_day, parent, false);

        return new DiaryDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DiaryDayViewHolder viewHolder, final int position) {

        DateTime dateTime = getItem(position);
        // For a date in March, "EEEE" gives the full day name, capitalized here, "d" gives the
        // number without a leading zero and "MMMM" gives the full month name.
        viewHolder.tvDay.setText(Utils.capitalize(dateTime.toString("EEEE")));
        viewHolder.tvNumber.setText(dateTime.toString("d"));
        viewHolder.tvMonth.setText(dateTime.toString("MMMM"));

        // The selected cell swaps the two colours: primary background with white text, while every
        // other cell has a white background with primary text.
        if (selectedItem == position) {
            // Checked
            viewHolder.relativeLayoutContainer.setBackgroundColor(colorPrimary);

            viewHolder.tvDay.setTextColor(colorWhite);
            viewHolder.tvNumber.setTextColor(colorWhite);
            viewHolder.tvMonth.setTextColor(colorWhite);
        } else {
            // Unchecked
            viewHolder.relativeLayoutContainer.setBackgroundColor(colorWhite);

            viewHolder.tvDay.setTextColor(colorPrimary);
            viewHolder.tvNumber.setTextColor(colorPrimary);
            viewHolder.tvMonth.setTextColor(colorPrimary);
        }
    }


    public class DiaryDayViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(R.id.fl_container)
        protected FrameLayout frameLayoutContainer;
        @BindView(R.id.rl_container)
        protected RelativeLayout relativeLayoutContainer;

        @BindView(R.id.tv_day)
        protected TextView tvDay;
        @BindView(R.id.tv_number)
        protected TextView tvNumber;
        @BindView(R.id.tv_month)
        protected TextView tvMonth;

        public DiaryDayViewHolder(View view) {
            super(view);

            view.setOnClickListener(v -> {
                // The selection changes before the listener runs, so a listener that reads
                // getSelectedItem sees the tapped position.
                setSelectedItem(getAdapterPosition());

                // Item click
                if (getListener() != null) {
                    getListener().onItemClick(getItem(getAdapterPosition()), getAdapterPosition(), view);
                }
            });
        }
    }
}
