/*
 * Picks a random popup ad of the given type and opens the popup destination through the fragment's
 * nav controller, passing the ad's image and url. The default Realm is opened for the lookup and
 * closed afterwards.
 */
package es.selrorix.feriazaragoza.ads

import android.support.v4.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import es.selrorix.feriazaragoza.R
import es.selrorix.feriazaragoza.model.entities.Ad
import es.selrorix.feriazaragoza.model.repositories.AdRepository
import es.selrorix.feriazaragoza.scenes.popup.PopupActivityArgs
import io.realm.Realm

class AdsUtils {

    companion object {

        fun showPopup(fragment: Fragment, adType: Ad.Type) {
            val realm = Realm.getDefaultInstance()
            AdRepository(realm).getRandomAdCheckingTimesShown(adType, Ad.Behavior.Popup)?.let { ad ->
                val adUnmanaged = realm.copyFromRealm(ad)
                ad.incrementTimesShown()
                NavHostFragment.findNavController(fragment).navigate(R.id.destination_popup,
                        PopupActivityArgs.Builder(adUnmanaged.image, adUnmanaged.url).build().toBundle())
            }
            realm.close()
        }

    }

}
