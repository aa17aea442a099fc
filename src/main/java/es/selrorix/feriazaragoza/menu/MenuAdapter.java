/*
 * Shows contest menu items as list rows of an icon and a title. Rows are inflated from one layout
 * and filled by the holder's bind method. Items of type "link" get a browser icon, while every
 * other type is looked up in the MenuController, which must be set before any non-link row is
 * bound. Row clicks go to the adapter's listener with the item, its position and the row view.
 */
package es.selrorix.feriazaragoza.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Contest;

public class MenuAdapter extends ItemClickAdapter<Contest.MenuItem, MenuAdapter.MenuViewHolder> {

    private MenuController mMenuController;


    public MenuAdapter(Activity context) {
        super(context);
    }

    public void setMenuController(MenuController menuController) {
        this.mMenuController = menuController;
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
    }


    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(getItem(position));

    }

    public class MenuViewHolder extends BaseAdapter.BaseViewHolder {

        @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView)
        ImageView imageView;

        @BindView(R.id.textView)
        TextView textView;


        public MenuViewHolder(View itemView) {
            super(itemView);

            // The listener is checked when the holder is created, so one set after rows exist is
            // not attached to them. The position is read at click time, so it follows later moves.
            if (MenuAdapter.this.getListener() != null) {
                itemView.setOnClickListener((v) -> MenuAdapter.this.getListener().onItemClick(MenuAdapter.this.getItem(getAdapterPosition()), getAdapterPosition(), itemView));
            }
        }

        public void bind(Contest.MenuItem item) {
            // Every item needs a non-null type, since the type is the receiver of equals.
            if (item.getType().equals("link")) {
                textView.setText(item.getName());
                imageView.setImageResource(R.drawable.ic_browser);
            } else {
                SystemMenuItem menuItem = mMenuController.getMenuItem(item.getType());

                // For a type the controller does not know, the item's own name is shown with no
                // icon, so a recycled row keeps nothing of the item it showed before.
                if (menuItem != null) {
                    imageView.setImageResource(menuItem.getIcon());
                    // A null or empty item name falls back to the controller's title string
                    // resource.
                    textView.setText(!Utils.isEmpty(item.getName()) ? item.getName() : getContext().getString(menuItem.getTitle()));
                } else {
                    imageView.setImageDrawable(null);
                    textView.setText(item.getName());
                }
            }
        }
    }

}
