/*
 * Sets the theme and layout, binds the list and sets the toolbar title, then at once starts
 * SplashActivity and finishes, so this screen is not kept. Its item handler stores the chosen
 * ContestEditionResource in AppUtils before it opens SplashActivity, and onResume clears that
 * choice.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.selrorix.feriazaragoza.ContestEditionResource;
import es.selrorix.feriazaragoza.adapters.ContestEditionAdapter;
import es.selrorix.feriazaragoza.adapters.base.ItemClickAdapter;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

public class ContestEditionsActivity extends BaseActivity implements ItemClickAdapter.OnItemClickListener<ContestEditionResource> {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    private ContestEditionAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate, so the window is built with AppTheme.
        setTheme(es.selrorix.feriazaragoza.R.style.AppTheme);

        super.onCreate(savedInstanceState);

        getTheme().applyStyle(es.selrorix.feriazaragoza.R.style.AppTheme, true);

        setContentView(es.selrorix.feriazaragoza.R.layout.activity_contest_editions);

        ButterKnife.bind(this);

        setupToolbar();

        // Starts the splash screen and finishes this one in the same onCreate, which leaves no
        // entry for it on the back stack.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the selection each time the screen comes to the front means a return here
        // starts with no edition chosen until onItemClick picks one.
        AppUtils.setContestEditionSelected(null);

    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(es.selrorix.feriazaragoza.R.string.contest_editions));
    }

    @Override
    public void onItemClick(ContestEditionResource item, int position, View sharedImageView) {
        // Stored before SplashActivity is started, so the choice is already set when it opens.
        AppUtils.setContestEditionSelected(item);

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Selección de certamen";
    }
}
