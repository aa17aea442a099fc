/*
 * Fragment base that holds the default Realm instance for the fragment's whole lifetime, opening
 * it in onCreate and closing it in onDestroy, so it outlives view recreation.
 */
package es.selrorix.feriazaragoza.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

abstract public class BaseRealmFragment extends BaseFragment {

	private Realm realm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realm = Realm.getDefaultInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		realm.close();
		super.onDestroy();
	}

	/**
	 * Null before onCreate has run.
	 */
	public Realm getRealm() {
		return realm;
	}
}
