/*
 * List adapter that shows comments as text plus a formatted date and reports taps through the
 * ItemClickAdapter listener. Each row is inflated from item_comment. The view holder attaches its
 * click handler once, when it is created, and fills the text fields on every bind.
 */
package es.selrorix.feriazaragoza.adapters

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.modelextranet.entities.Comment

class CommentAdapter(context: Activity) : ItemClickAdapter<Comment, CommentAdapter.CommentViewHolder>(context) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)

		return CommentViewHolder(view)
	}

	override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item)
	}

	inner class CommentViewHolder(itemView: View) : BaseAdapter<Comment, CommentViewHolder>.BaseViewHolder(itemView) {

		init {
			// Reads adapterPosition at tap time, so the reported item matches what the recycled
			// holder currently shows. With no listener set, taps are ignored.
			itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
				listener?.onItemClick(getItem(adapterPosition), adapterPosition, itemView)
			}
		}

		fun bind(comment: Comment) {
			itemView.findViewById<TextView>(R.id.textView_text).text = comment.text
			itemView.findViewById<TextView>(R.id.textView_date).text =
					comment.getDateTime().toString("dd/MM/yyyy - HH:mm")
		}

	}

}
