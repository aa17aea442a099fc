/*
 * Application subclass that completes BaseApp's startup by planting a ReleaseTree for Timber.
 */
package es.selrorix.feriazaragoza

import timber.log.Timber

class App : BaseApp() {

	override fun setupTimber() {
		Timber.plant(ReleaseTree())
	}

}
