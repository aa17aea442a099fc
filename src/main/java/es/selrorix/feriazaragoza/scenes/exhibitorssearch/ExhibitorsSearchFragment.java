/*
 * Drives an exhibitor search screen: each text change in the search field re-queries the exhibitor
 * repository with the field's full current text, then shows either the result list or an
 * empty-state message. The repository is built in onCreate from the fragment's Realm. View setup,
 * the first query and the listener wiring happen in onActivityCreated, where the bound views
 * exist. Tapping an item navigates to that exhibitor's detail by id, and tapping its favorite
 * control toggles the exhibitor and redraws just that row.
 */
package es.selrorix.feriazaragoza.scenes.exhibitorssearch;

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

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.KeyboardUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsAdapter;
import es.selrorix.feriazaragoza.ui.custom.SimpleDividerItemDecoration;

import io.realm.RealmResults;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class ExhibitorsSearchFragment extends BaseRealmFragment implements TextWatcher {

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

    /**
     * Resolved lazily through Koin; the getValue call in setupRecyclerView is where the instance
     * is first taken.
     */
    private Lazy<Picasso>  mPicasso = KoinJavaComponent.inject(Picasso.class);
    private ExhibitorsAdapter  mAdapter;
    private ExhibitorRepository mExhibitorRepository;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exhibitors_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, ahead of onActivityCreated, because loadFromRepository dereferences it on
        // the very first query.
        mExhibitorRepository = new ExhibitorRepository(getRealm());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar(toolbar);
        setTitle("");

        // Must run before loadFromRepository and the listener calls below, since it is what
        // creates mAdapter; swapping the order would dereference a null adapter.
        setupRecyclerView();
        // The first search uses whatever text the field already holds, so results appear before
        // the user types anything.
        loadFromRepository();

        mAdapter.setOnItemClickListener((exhibitor, position, view) ->
                Navigation.findNavController(view).navigate(NavGraphDirections.actionExhibitorDetail(exhibitor.getId())));

        mAdapter.setOnFavoriteItemClickListener((exhibitor, position, view) -> {
            exhibitor.flipFavorite();
            // Passing the position lets the adapter refresh only this row so the new favorite
            // state is drawn.
            mAdapter.updateItem(position, exhibitor);
        });

        // Registering the fragment itself as watcher routes every edit through onTextChanged into
        // loadFromRepository.
        editTextSearch.addTextChangedListener(this);
        editTextSearch.requestFocus();
        KeyboardUtilsKt.openKeyboard(getActivity(), editTextSearch);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard that onActivityCreated opened, once the screen is no longer
        // visible.
        KeyboardUtilsKt.closeKeyboard(getActivity());
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Buscador de expositores";
    }

    /**
     * Searches with the field's whole text, so typing "ab" runs two searches, "a" and then "ab".
     * Non-empty results replace the adapter items and the list is shown; empty results show the
     * message instead, leaving the adapter's earlier items in place but hidden.
     */
    private void loadFromRepository(){
        RealmResults<Exhibitor> data = mExhibitorRepository.search(editTextSearch.getText().toString());
        if (!Utils.isEmpty(data)) {
            mAdapter.setItems(data);
            visibilityList();
        } else {
            visibilityEmpty(); // UI: show empty state
        }
    }


    /**
     * Both visibility helpers hide the progress bar, so it stays gone after the first query
     * completes.
     */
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
        // Tells the RecyclerView that changes in adapter content never change its own size, so it
        // can skip relayout of its parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new ExhibitorsAdapter(getActivity(), mPicasso.getValue(), false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every edit, deletions included, so clearing the field runs a search with an
        // empty string.
        loadFromRepository();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
