/*
 * Common activity base that tracks the screen in Firebase Analytics, applies the theme of the
 * selected contest edition and holds Rx subscriptions until onDestroy. While resumed it listens to
 * a Firestore version document and, when that document asks for a check and names a version other
 * than the one hardcoded here, shows a non-cancelable dialog that sends the user to the store
 * listing. The listener is replaced on each onResume and removed, together with any dialog, in
 * onDestroy. It also offers toast, snackbar and transition-finish helpers.
 */
package es.selrorix.feriazaragoza.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import es.selrorix.feriazaragoza.utils.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

abstract public class BaseActivity extends AppCompatActivity {

	/**
	 * Simple class name of the concrete subclass, used as the default analytics screen name.
	 */
	protected final String TAG = getClass().getSimpleName();
	private CompositeDisposable compositeDisposable;
	/**
	 * The listener registration and the dialog are kept so they can be replaced or torn down
	 * later.
	 */
	private ListenerRegistration mFirebaseListener = null;
	private AlertDialog mUpdateAlertDialog = null;

	public BaseActivity() {
		compositeDisposable = new CompositeDisposable();
	}

	/**
	 * Subclasses that call showSnackbar(String) must override this to supply the Snackbar anchor.
	 */
	protected View getParentView() {
		throw new UnsupportedOperationException("Should override getParentView() method to call this method");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics sending screen name
		FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getScreenNameForAnalytics(), null);
		// Aplicar el tema correspondiente al evento seleccionado
		if(AppUtils.getContestEditionSelected() != null) {
			// Looks up a style named AppTheme plus the edition's style by name at runtime and
			// overlays it on the current theme, forcing its values over existing ones.
			int styleId = getResources().getIdentifier("AppTheme." + AppUtils.getContestEditionSelected().getStyle(), "style", getPackageName());
			getTheme().applyStyle(styleId, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drops the previous registration so repeated resumes never stack listeners.
		if(mFirebaseListener != null) {
			mFirebaseListener.remove();
			mFirebaseListener = null;
		}
		mFirebaseListener = FirebaseFirestore.getInstance().collection("versions").document("17").addSnapshotListener((documentSnapshot, e) -> {
            // On a Firestore error nothing changes, and any dialog already shown stays up.
            if(e != null) {
                return;
            }
            if(documentSnapshot != null && documentSnapshot.exists()) {
                String version = documentSnapshot.getString("version");
                String message = documentSnapshot.getString("message");
                boolean check = false;
                // getBoolean returns a Boolean that may be null; it is unboxed only after the null
                // check, so a missing field means no check.
                if(documentSnapshot.getBoolean("check") != null) {
                    check = documentSnapshot.getBoolean("check");
                }
                // Example: check true and version "2.5.0" show the dialog, while an equal version,
                // check false or a missing document fall through and dismiss it.
                if(check && version != null && !"2.4.4".equals(version)) {
                    // A newer snapshot replaces the dialog instead of stacking a second one.
                    if(mUpdateAlertDialog != null) {
                        mUpdateAlertDialog.dismiss();
                    }
                    mUpdateAlertDialog = new AlertDialog.Builder(this).setTitle("Actualización disponible").setCancelable(false).setMessage(message == null || message.isEmpty() ? "Para garantizar el correcto funcionamiento de la app es necesario actualizarla" : message)
                            .setPositiveButton("Actualizar", (dialog, which) -> {
                                final String appPackageName = getPackageName();
                                try {
                                    // Opens the store app through a market: URI; if no activity
                                    // handles it, the web listing is opened instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }).show();
                    return;
                }
            }
            if(mUpdateAlertDialog != null) {
                mUpdateAlertDialog.dismiss();
            }
        });
	}

	protected void addDisposable(Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear() disposes every subscription added through addDisposable.
		compositeDisposable.clear();
		if(mFirebaseListener != null) {
			mFirebaseListener.remove();
			mFirebaseListener = null;
		}
		if(mUpdateAlertDialog != null) {
			mUpdateAlertDialog.dismiss();
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text, int length) {
		Toast.makeText(this, text, length).show();
	}

	public void showToast(Toast toast) {
		toast.show();
	}

	public void showSnackbar(String text) {
		Snackbar.make(getParentView(), text, Snackbar.LENGTH_SHORT).show();
	}

	public void showSnackbar(String text, View parentView) {
		Snackbar.make(parentView, text, Snackbar.LENGTH_SHORT).show();
	}

	public void showSnackbar(View parentView, String text, int length) {
		Snackbar.make(parentView, text, length).show();
	}

	public void showSnackbar(Snackbar snackbar) {
		snackbar.show();
	}

	/**
	 * finishAfterTransition exists only from Lollipop on, so older versions simply finish.
	 */
	public void finishTransition() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAfterTransition();
		} else {
			finish();
		}
	}

	/**
	 * Subclasses may override this to report a different screen name.
	 */
	protected String getScreenNameForAnalytics() {
		return TAG;
	}
}
