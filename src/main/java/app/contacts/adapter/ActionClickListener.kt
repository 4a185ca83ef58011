package app.contacts.adapter

import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * Handles the row buttons: type 0 opens the dialer, type 1 opens an SMS composer
 * for the contact at [position].
 */
class ActionClickListener(
        private val type: Int,
        private val position: Int,
        private val adapter: ContactAdapter
) : View.OnClickListener {

    /**
     * position is looked up at click time, so contactList must still hold that index.
     */
    override fun onClick(view: View?) {

        when (type) {

            0 -> {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", adapter.contactList[position].phoneNumber, null)
                ).apply {
                    // NEW_TASK lets this start from a non-Activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Like the SMS branch, starts only when some app handles the dial action.
                if (intent.resolveActivity(adapter.context.packageManager) != null) {
                    adapter.context.startActivity(intent)
                }
            }

            1 -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("smsto:" + adapter.contactList[position].phoneNumber)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Starts only when some app handles smsto:. Otherwise the tap does nothing.
                if (intent.resolveActivity(adapter.context.packageManager) != null) {
                    adapter.context.startActivity(intent)
                }
            }
        }
    }
}
