/*
 * Searches activities as the user types and lists the matches. The repository is built from the
 * fragment's Realm in onCreate. onActivityCreated then sets up the toolbar and the list, runs a
 * first search with the current text and hooks up the listeners. Each text change runs the search
 * again and shows either the list or the empty message. Taps open an activity's detail, and the
 * favourite control flips the item in place.
 */
package es.selrorix.feriazaragoza.scenes.activitiessearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.KeyboardUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.scenes.activities.ActivitiesAdapter;

import io.realm.RealmResults;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class ActivitiesSearchFragment extends BaseRealmFragment implements TextWatcher {

    private ActivityRepository mActivityRepository;
    private ActivitiesAdapter mAdapter;
    private Lazy<Picasso> mPicasso;

    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.et_search)
    protected TextView editTextSearch;

    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;

    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_empty)
    protected TextView mTextViewEmpty;

    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    public ActivitiesSearchFragment() {
        // Picasso is only injected lazily here; it is not used in this fragment's own code.
        mPicasso = KoinJavaComponent.inject(Picasso.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_activities_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onActivityCreated runs the first search.
        mActivityRepository = new ActivityRepository(getRealm());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar(toolbar);
        setTitle("");

        // The adapter must exist before the first search gives it items and before the click
        // listeners below are set on it.
        setupRecyclerView();
        loadFromRepository();

        mAdapter.setOnItemClickListener((item, position, view) -> Navigation.findNavController(view).navigate(ActivitiesSearchFragmentDirections.actionActivityDetail(item.getId())));
        mAdapter.setOnFavoriteItemClickListener((item, position, view) -> {
            // The item is changed and then passed back at the same position so only that row is
            // redrawn.
            item.flipFavorite();
            mAdapter.updateItem(position, item);
        });

        // The watcher is added after the first search, so every later keystroke runs a new query
        // through onTextChanged.
        editTextSearch.addTextChangedListener(this);
        editTextSearch.requestFocus();
        KeyboardUtilsKt.openKeyboard(getActivity(), editTextSearch);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the soft keyboard opened in onActivityCreated when the screen stops.
        KeyboardUtilsKt.closeKeyboard(getActivity());
    }

    private void loadFromRepository() {
        RealmResults<Activity> result = mActivityRepository.search(editTextSearch.getText().toString());

        // On an empty result the adapter keeps the previous matches but the list is hidden and the
        // empty message is shown.
        if (!Utils.isEmpty(result)) {
            mAdapter.setItems(result);
            visibilityList();
        } else {
            visibilityEmpty();
        }
    }

    private void visibilityEmpty() {
        mProgressBar.setVisibility(View.GONE);
        mTextViewEmpty.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void visibilityList() {
        mProgressBar.setVisibility(View.GONE);
        mTextViewEmpty.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new ActivitiesAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every change, so typing "abc" runs three searches, one for each prefix.
        loadFromRepository();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Buscador de actividades";
    }
}
