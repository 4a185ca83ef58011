/*
 * Supplies a list view with contact rows and connects each row's dial and SMS buttons to
 * ActionClickListener. getView inflates a row only when no recycled view is passed in. It caches
 * the row's child views in a ViewHolder kept in the row's tag. Then it fills in the name and
 * number from contactList at that position.
 */
package app.contacts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import mk.dimitar.simcontacts.R

class ContactAdapter(
        val context: Context,
        var contactList: ArrayList<ContactObject>
) : BaseAdapter() {

    /**
     * Cached child views of one row, so a recycled row skips the findViewById lookups.
     */
    inner class ViewHolder {
        var nameView: TextView? = null

        var numberView: TextView? = null

        var dialButton: AppCompatImageView? = null

        var smsButton: AppCompatImageView? = null
    }

    override fun getCount(): Int {
        return this.contactList.size
    }

    override fun getItem(position: Int): Any {
        return this.contactList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val result: View

        if (view == null) {
            holder = ViewHolder()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            result = inflater.inflate(R.layout.contact_item, parent, false)
            holder.nameView = result.findViewById(R.id.txtName)
            holder.numberView = result.findViewById(R.id.txtNumber)
            holder.dialButton = result.findViewById(R.id.btnDial)
            holder.smsButton = result.findViewById(R.id.btnSms)
            result.tag = holder
        } else {
            // Works only on views this method tagged, because any other tag makes the cast throw.
            holder = view.tag as ViewHolder
            result = view
        }

        val contact = contactList[position]
        holder.nameView!!.text = contact.displayName
        holder.numberView!!.text = contact.phoneNumber

        // Set on every bind, since a recycled row would otherwise keep a listener bound to its old
        // position.
        holder.dialButton!!.setOnClickListener(ActionClickListener(0, position, this))
        holder.smsButton!!.setOnClickListener(ActionClickListener(1, position, this))

        return result
    }
}
