package es.selrorix.feriazaragoza.adapters.base;

import android.app.Activity;
import android.view.View;

import javax.annotation.Nonnull;

/**
 * Clase abstracta utilizada para simplificar el desarrollo de los {@link RecyclerView.Adapter} que capturan eventos de pulsación sobre sus items
 * @param <T> Tipo de item utilizado en el {@link RecyclerView}
 * @param <U> Clase que enlaza los items al {@link RecyclerView}
 */
abstract public class ItemClickAdapter<T, U extends BaseAdapter.BaseViewHolder> extends BaseAdapter<T, U> {

	public interface OnItemClickListener<T> {
		void onItemClick(@Nonnull T item, int adapterPosition, View view);
	}

	/**
	 * This is null until set, so subclasses must check getListener() before calling it. This class
	 * only stores it and never calls it.
	 */
	private OnItemClickListener<? super T> listener;

	public ItemClickAdapter(Activity context) {
		super(context);
	}

	public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
		this.listener = listener;
	}

	public OnItemClickListener<? super T> getListener() {
		return listener;
	}
}
