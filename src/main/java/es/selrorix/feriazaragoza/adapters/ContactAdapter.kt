/*
 * Contact list adapter that also acts as a SectionIndexer for first-letter fast scrolling.
 * getSections rebuilds both the section names and mSectionPositions, so getPositionForSection is
 * valid only after getSections has run on the current items. Each row shows the name plus either
 * an exhibitor label with the stand or a visitor label.
 */
package es.selrorix.feriazaragoza.adapters

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.adapters.base.BaseAdapter
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter
import es.selrorix.feriazaragoza.extensions.normalize
import es.selrorix.feriazaragoza.modelextranet.entities.Contact

class ContactAdapter(context: Activity) : ItemClickAdapter<Contact, ContactAdapter.ContactViewHolder>(context),
		SectionIndexer {

	/**
	 * Holds the adapter position of the first item in each section, in the same order as the array
	 * getSections returns.
	 */
	private val mSectionPositions = ArrayList<Int>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)

		return ContactViewHolder(view)
	}

	override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item)
	}

	override fun getSections(): Array<String> {
		val sections = ArrayList<String>()
		mSectionPositions.clear()
		for (i in items.indices) {
			// The key is the name's first character, uppercased and normalized. A null name
			// becomes the string "null" first, and an empty name throws. Keys keep first-seen
			// order, so unsorted items A, B, A give sections A, B at positions 0, 1.
			val name = items[i].name?.get(0).toString().toUpperCase().normalize()
			if (!sections.contains(name)) {
				sections.add(name)
				mSectionPositions.add(i)
			}
		}

		return sections.toTypedArray()
	}

	override fun getPositionForSection(sectionIndex: Int): Int = mSectionPositions[sectionIndex]

	/**
	 * Always reports the first section, whatever the position.
	 */
	override fun getSectionForPosition(position: Int): Int = 0

	inner class ContactViewHolder(itemView: View) : BaseAdapter<Contact, ContactViewHolder>.BaseViewHolder(itemView) {

		init {
			itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
				listener?.onItemClick(getItem(adapterPosition), adapterPosition, itemView)
			}
		}

		fun bind(contact: Contact) {
			itemView.findViewById<TextView>(R.id.textView_name).text = contact.name
			if (contact.isExhibitor)
				itemView.findViewById<TextView>(R.id.textView_description).text = "Expositor" +
						if (contact.stand != null && contact.stand!!.isNotEmpty())
							" / " + contact.stand!!
						else
							""
			else
				itemView.findViewById<TextView>(R.id.textView_description).text = "Visitante"
		}

	}


}
