/*
 * Keeps this device's FCM token registered with two backends, one for the configured contest
 * edition and one for the signed-in extranet user. Each intent reads the token kept in both
 * preference stores; if either is empty, it first fetches the current token from Firebase and
 * writes it into both stores. Each check then compares a remote token (the latest one known) with
 * a local token (the last one uploaded) and uploads only when they differ. Uploads run on the io
 * scheduler, and their subscriptions go into one shared CompositeDisposable.
 */
package es.selrorix.feriazaragoza.messaging

import android.app.IntentService
import android.content.Intent

import com.google.firebase.iid.FirebaseInstanceId

import es.selrorix.feriazaragoza.common.Utils
import es.selrorix.feriazaragoza.model.ConfigManager
import es.selrorix.feriazaragoza.model.PrefsManager
import es.selrorix.feriazaragoza.model.services.NotificationTokensService
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager
import es.selrorix.feriazaragoza.modelextranet.services.NotificationTokensService as ExtranetNotificationTokensService

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.android.ext.android.inject

import timber.log.Timber

class UploadFcmTokensService : IntentService("UploadFcmTokensService") {
    //region Attributes
    private val compositeDisposable = CompositeDisposable()
    /**
     * Koin resolves these lazily, on first access, and not when the service is created.
     */
    private val mPrefsManager: PrefsManager by inject()
    private val mKukkiaNotificationTokensService: NotificationTokensService by inject()
    private val mExtranetPrefsManager: ExtranetPrefsManager by inject()
    private val mExtranetNotificationTokensService: ExtranetNotificationTokensService by inject()
    private val mAuthManager: IAuthManager by inject()
    private val mConfigManager: ConfigManager by inject()
    //endregion

    //region Lifecycle
    override fun onHandleIntent(intent: Intent?) {
        // Obtengo la información de los preferences
        var kukkiaRemoteToken = mPrefsManager.getString(PrefsManager.Keys.RemoteFcmToken)
        var extranetRemoteToken = mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetRemoteFcmToken)

        // Si la información es incompleta, la obtengo el token remoto y lo valido
        if (Utils.isEmpty(kukkiaRemoteToken) || Utils.isEmpty(extranetRemoteToken)) {
            // The Firebase lookup is asynchronous, so both checks run inside the success listener
            // to see the newly stored token. No failure listener is attached, so a failed lookup
            // uploads nothing in this run.
            FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener { instanceIdResult ->
                        mPrefsManager.setString(PrefsManager.Keys.RemoteFcmToken, instanceIdResult.token)
                        // The same token goes into both stores, so both checks compare against one
                        // value.
                        mExtranetPrefsManager.setString(ExtranetPrefsManager.Keys.ExtranetRemoteFcmToken, instanceIdResult.token)
                        checkFcmKukkiaTokenRegistration()
                        checkFcmExtranetTokenRegistration()
                    }
        }
        else {
            // Both stores already hold a token, so the checks use the stored values without asking
            // Firebase again.
            checkFcmKukkiaTokenRegistration()
            checkFcmExtranetTokenRegistration()
        }
    }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
    //endregion

    //region Private functions
    private fun checkFcmKukkiaTokenRegistration() {
        val remoteToken = mPrefsManager.getString(PrefsManager.Keys.RemoteFcmToken)
        val localToken = mPrefsManager.getString(PrefsManager.Keys.LocalFcmToken)
        Timber.i("Kukkia - remoteToken: $remoteToken")
        Timber.i("Kukkia - localToken: $localToken")
        val contestEditionId = mConfigManager.contestEditionId
        // A negative edition id means there is no valid edition. The local token stays unchanged,
        // so a later run will try again.
        if (contestEditionId < 0) {
            Timber.i("Error subiendo el token - No hay edición de evento válida: $contestEditionId")
            return
        }
        // Remote "A" with local empty uploads, remote "A" with local "A" skips, and remote "B"
        // with local "A" uploads. An empty remote token never uploads.
        if (!Utils.isEmpty(remoteToken) && (Utils.isEmpty(localToken) || remoteToken != localToken)) {
            Timber.d("Subiendo token Fcm de Kukkia")
            val disposable = mKukkiaNotificationTokensService
                    .createNotificationTokenForMultipleContestEdition(remoteToken, listOf(mConfigManager.contestEditionId))
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        Timber.d("Subido token Fcm de Kukkia")
                        // The local token is stored only after the server accepts it. After a
                        // failure, remote and local still differ, so the next intent retries.
                        mPrefsManager.setString(PrefsManager.Keys.LocalFcmToken, remoteToken)
                    }, { error ->
                        Timber.e(error, "Kukkia - Error subiendo el token de Kukkia")
                    })

            addDisposable(disposable)
        }
    }

    private fun checkFcmExtranetTokenRegistration() {
        // The upload registers the token for the authenticated user, so it is skipped while signed
        // out. In that case the local token stays as it was.
        if (mAuthManager.isUserSignedIn()) {
            val remoteToken = mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetRemoteFcmToken)
            val localToken = mExtranetPrefsManager.getString(ExtranetPrefsManager.Keys.ExtranetLocalFcmToken)

            Timber.i("Extranet - remoteToken: $remoteToken")
            Timber.i("Extranet - localToken: $localToken")

            if (!Utils.isEmpty(remoteToken) && (Utils.isEmpty(localToken) || remoteToken != localToken)) {
                Timber.d("Subiendo token Fcm de Extranet")
                val disposable = mExtranetNotificationTokensService
                        .createNotificationTokenForAuthenticatedUser(remoteToken)
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            Timber.d("Subido token Fcm de Extranet")
                            // As with the other backend, this success write is what stops later
                            // runs from uploading the same token again.
                            mExtranetPrefsManager.setString(ExtranetPrefsManager.Keys.ExtranetLocalFcmToken, remoteToken)
                        }, { error ->
                            Timber.e(error, "Extranet - Error subiendo el token de Extranet")
                        })

                addDisposable(disposable)
            }
        }
    }
    //endregion
}
