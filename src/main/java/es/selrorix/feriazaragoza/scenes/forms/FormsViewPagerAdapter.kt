/*
 * Pages through a list of forms, one FormsFragment per form. setItems fills both lists, encodes
 * each form to JSON for its fragment and notifies observers. The page count then follows the form
 * list.
 */
package es.selrorix.feriazaragoza.scenes.forms

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.google.gson.Gson

import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.modelextranet.entities.Form

import java.util.ArrayList

class FormsViewPagerAdapter(fragmentManager: FragmentManager,
                            private val context: Context,
                            private val gson: Gson)
    : FragmentStatePagerAdapter(fragmentManager) {

    private var mFormList: List<Form> = ArrayList()
    private var mFragmentList: List<FormsFragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFormList.size
    }

    /**
     * With several forms the titles are numbered from one, e.g. position 0 of 3 gives the form
     * string plus " 1". A single form gets the bare string.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return if (count > 1)
            "${context.getString(R.string.form)} ${position.plus(1)}"
        else
            context.getString(R.string.form)
    }

    fun setItems(formList: List<Form>) {
        mFormList = formList
        // Fragments are built eagerly in form order, so index n in getItem matches form n.
        mFragmentList = formList.mapTo(ArrayList(formList.size)) {
            FormsFragment.newInstance(gson.toJson(it))
        }
        notifyDataSetChanged()
    }
}
