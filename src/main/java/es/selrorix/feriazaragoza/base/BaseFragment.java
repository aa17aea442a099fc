/*
 * Common fragment base that inflates the subclass layout and binds its ButterKnife views, reports
 * the screen to Firebase Analytics on creation, and collects Rx subscriptions that are disposed
 * when the view is destroyed. Action bar and title helpers act only when the host is MainActivity,
 * and willBeDisplayed and willBeHidden fade the container that holds the fragment's view.
 */
package es.selrorix.feriazaragoza.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

abstract public class BaseFragment extends Fragment {

	protected final String TAG = getClass().getSimpleName();
	private CompositeDisposable compositeDisposable;

	public BaseFragment() {
		compositeDisposable = new CompositeDisposable();
	}

	/**
	 * Layout inflated by onCreateView; every subclass must supply one.
	 */
	protected abstract int getLayoutResource();

	protected boolean trackScreenOnGoogleAnalytics() {
        return true;
    }

	protected boolean trackScreenOnFirebaseAnalytics() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (getActivity() != null) {
			// Skipped when the fragment is not attached or when a subclass opts out.
			if (trackScreenOnFirebaseAnalytics()) {
				FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), getScreenNameForAnalytics(), null);
			}
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResource(), container, false);
		// Binding happens here, so injected views are usable only after onCreateView.
		ButterKnife.bind(this, view);
		return view;
	}

    protected void setupActionBar(Toolbar toolbar) {
        setupActionBar(toolbar, null);
    }

    protected void setupActionBar(Toolbar toolbar, String title) {
        // In any other host these helpers do nothing.
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setupActionBar(toolbar, title);
        }
    }

    protected void setTitle(String title) {
        if(getActivity() instanceof MainActivity) {
            getActivity().setTitle(title);
        }
    }

    protected void setTitle(int titleId) {
        if(getActivity() instanceof MainActivity) {
            getActivity().setTitle(titleId);
        }
    }

	public void willBeDisplayed() {
		// Without a view there is no container to animate, so the call is ignored.
		if(getFragmentContainer() != null) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			getFragmentContainer().startAnimation(anim);
		}
	}

	public void willBeHidden() {
		if(getFragmentContainer() != null) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			getFragmentContainer().startAnimation(anim);
		}
	}

	public void addDisposable(Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared rather than disposed, so the same container accepts new subscriptions after the
		// view is recreated.
		compositeDisposable.clear();
	}

	/**
	 * The view, which must exist: throws IllegalStateException before onCreateView or after
	 * onDestroyView (support Fragment 28 lacks this method).
	 */
	public final View requireView() {
		View view = getView();
		if (view == null) {
			throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
		}
		return view;
	}

	public View getFragmentContainer() {
		// Parent of the root view, that is the container it was added to; null before the view
		// exists or after it is destroyed.
		return getView() != null ? (ViewGroup)getView().getParent() : null;
	}

	/**
	 * Defaults to the class name; override to report another.
	 */
	protected String getScreenNameForAnalytics() {
		return TAG;
	}
}
