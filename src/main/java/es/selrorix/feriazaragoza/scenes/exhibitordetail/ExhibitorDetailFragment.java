/*
 * Shows one exhibitor's details, loaded from Realm by the id in its navigation arguments. It lets
 * the user mark the exhibitor as a favorite, open its image, address, phone, email and web links,
 * or ask for an appointment. onCreate builds the repositories on the base class's Realm and
 * resolves mExhibitor, which every later method reads. onResume rebuilds every view through
 * setData, so the screen re-reads the stored object each time it comes to the foreground. An
 * appointment request from a signed-out user goes to sign-in, carrying the action id and
 * JSON-serialized arguments of the route back to this exhibitor.
 */
package es.selrorix.feriazaragoza.scenes.exhibitordetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.extensions.StringUtilsKt;
import es.selrorix.feriazaragoza.menu.transitions.SlideTransitionAnimation;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.entities.Stand;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.repositories.StandRepository;
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

import kotlin.Lazy;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import org.koin.java.standalone.KoinJavaComponent;

public class ExhibitorDetailFragment extends BaseRealmFragment {

    /**
     * Koin injects these lazily, so nothing is resolved until getValue() is first called at the
     * point of use.
     */
    private Lazy<IAuthManager> mAuthManager = KoinJavaComponent.inject(IAuthManager.class);
    private Lazy<ExtranetPrefsManager> mExtranetPrefsManager = KoinJavaComponent.inject(ExtranetPrefsManager.class);
    private Lazy<Picasso> mPicasso = KoinJavaComponent.inject(Picasso.class);
    private Lazy<Gson> mGson = KoinJavaComponent.inject(Gson.class);
    /**
     * The repositories and mExhibitor are set only in onCreate, and only when arguments are
     * present.
     */
    private ExhibitorRepository mExhibitorRepository;
    private StandRepository mStandRepository;
    private Exhibitor mExhibitor;

    /**
     * ButterKnife fills these fields from the inflated layout through
     * ExhibitorDetailFragment_ViewBinding, and they are nulled again on unbind.
     */
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.toolbar) protected Toolbar toolbar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.imageView_header) protected ImageView imageViewHeader;
    @BindView(R.id.collapsing_toolbar) protected CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.textView_categories) protected TextView textViewCategories;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_stands) protected DataFieldView dataFieldViewStands;
    @BindView(R.id.dataFieldView_businessName) protected DataFieldView dataFieldViewBusinessName;
    @BindView(R.id.dataFieldView_address) protected DataFieldView dataFieldViewAddress;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_contact) protected DataFieldView dataFieldViewContact;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_phone) protected DataFieldView dataFieldViewPhone;
    @BindView(R.id.dataFieldView_fax) protected DataFieldView dataFieldViewFax;
    @BindView(es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_email) protected DataFieldView dataFieldViewEmail;
    @BindView (R.id.container_urls) protected LinearLayout containerUrls;
    @BindView(R.id.fab_newAppointment) protected FloatingActionButton fabNewAppointment;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exhibitor_detail;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Ficha de expositor";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required. fromBundle throws IllegalArgumentException if exhibitor_id is
        // missing, and nothing here catches it.
        if (getArguments() != null) {
            mExhibitorRepository = new ExhibitorRepository(getRealm());
            mStandRepository = new StandRepository(getRealm());

            ExhibitorDetailFragmentArgs args = ExhibitorDetailFragmentArgs.fromBundle(getArguments());
            mExhibitor = mExhibitorRepository.findById(args.getExhibitorId());

            // The favorite menu is enabled only on the path where an exhibitor was looked up.
            setHasOptionsMenu(true);
        } else {
            // Without arguments, the toast is shown only if the host is a BaseActivity, and the
            // fragment then pops back.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity)getActivity()).showToast(getString(R.string.error_load_exhibitor));
            }

            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar is handed to the base class only once the host activity exists.
        setupActionBar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rendering here rather than in onCreate means that changes made while the screen was in
        // the background, such as a favorite flag, show up on return.
        setData();
    }


    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_exhibitor, menu);

        // The favorite item is assumed to be the first item of menu_exhibitor.
        MenuItem item = menu.getItem(0);

        if (mExhibitor.isFavorite()) {
            item.setIcon(R.drawable.ic_favorite);
        } else {
            item.setIcon(R.drawable.ic_favorite_outline);
        }
    }

    /**
     * Only the favorite item is handled here. The flag is toggled on the exhibitor, and
     * invalidating the menu makes onCreateOptionsMenu run again and pick the icon from the new
     * flag. Returning true marks the event as consumed.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.menu_favorite) {
            return super.onOptionsItemSelected(item);
        }

        // Flip favorite
        mExhibitor.flipFavorite();

        // And invalidate option menu
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
        return true;
    }


    @OnClick (es.selrorix.feriazaragoza.enomaq2017.R.id.imageView_header)
    public void onHeaderClick () {
        // The image viewer receives the image URL and the exhibitor name under the extra keys
        // "url_image" and "title".
        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
        intent.putExtra("url_image", mExhibitor.getImage());
        intent.putExtra("title", mExhibitor.getName());
        startActivity(intent);
    }

    @OnClick (R.id.dataFieldView_address)
    public void onAddressClick () {
        // Opening the address joins its parts with spaces, while setData joins them with newlines
        // for display.
        StringUtilsKt.openAddress(mExhibitor.getAddressFormatted(" "), getActivity());
    }

    @OnClick (es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_phone)
    public void onPhoneClick () {
        StringUtilsKt.makeCall(mExhibitor.getPhone(), getActivity());
    }

    @OnClick (es.selrorix.feriazaragoza.enomaq2017.R.id.dataFieldView_email)
    public void onEmailClick () {
        StringUtilsKt.sendEmail(mExhibitor.getEmail(), getActivity());
    }

    @OnClick(R.id.fab_newAppointment)
    public void onNewAppointmentClick () {
        // A signed-out user is sent to sign-in instead of the appointment screen.
        if (!mAuthManager.getValue().isUserSignedIn()) {
            SlideTransitionAnimation transitionAnimation = new SlideTransitionAnimation();
            NavOptions navOptions = new NavOptions.Builder()
                    .setEnterAnim(transitionAnimation.getEnterAnim())
                    .setExitAnim(transitionAnimation.getExitAnim())
                    .setPopEnterAnim(transitionAnimation.getPopEnterAnim())
                    .setPopExitAnim(transitionAnimation.getPopExitAnim())
                    .build();

            // The route back to this exhibitor is built first. Its action id and its arguments
            // Bundle, serialized by Gson, become the two arguments of the sign-in action.
            NavGraphDirections.ActionExhibitorDetail action = NavGraphDirections.actionExhibitorDetail(mExhibitor.getId());
            NavGraphDirections.ActionSignIn actionSignIn = NavGraphDirections.actionSignIn(action.getActionId(), mGson.getValue().toJson(action.getArguments()));
            NavHostFragment.findNavController(this).navigate(actionSignIn, navOptions);
            return;
        }

        // A user whose stored extranet role equals "exhibitor" only gets a toast. Any other
        // signed-in role goes on to the appointment form.
        if ("exhibitor".equals(mExtranetPrefsManager.getValue().getString(ExtranetPrefsManager.Keys.ExtranetUserRole))) {
            Toast.makeText(getActivity(), R.string.only_visitors_can_ask_for_appointments, Toast.LENGTH_LONG).show();
        } else {
            ExhibitorDetailFragmentDirections.ActionAppointmentNew action =
                    ExhibitorDetailFragmentDirections.actionAppointmentNew(mGson.getValue().toJson(getRealm().copyFromRealm(mExhibitor)));
            NavHostFragment.findNavController(this).navigate(action);
        }
    }

    /**
     * Fills each view from mExhibitor or hides it when its value is empty, so the layout never
     * shows blank rows. It is called on every resume, so each branch resets state that an earlier
     * pass may have set.
     */
    private void setData () {
        if (!Utils.isEmpty(mExhibitor.getImage())) {
            AppUtils.loadImage(mPicasso.getValue(), mExhibitor.getImage(), imageViewHeader);
            imageViewHeader.setVisibility(View.VISIBLE);
        } else {
            imageViewHeader.setVisibility(View.GONE);
            // The drawable is cleared so an image from an earlier pass does not linger in the
            // hidden view.
            imageViewHeader.setImageDrawable(null);
        }

        if (!Utils.isEmpty(mExhibitor.getCategories())) {
            textViewCategories.setText(mExhibitor.getSpannableCategories(ContextCompat.getColor(getActivity(), R.color.color_secondary_text)));
        } else {
            textViewCategories.setText(null);
        }

        // When no stand is found for the exhibitor, an empty name is used, and setText then hides
        // the stands row.
        Stand stand = mStandRepository.findByExhibitor(mExhibitor.getId());
        String standName = stand != null ? stand.getName() : "";

        setText(dataFieldViewStands, standName);
        setText(dataFieldViewBusinessName, mExhibitor.getBusinessName());
        setText(dataFieldViewAddress, mExhibitor.getAddressFormatted("\n"));
        setText(dataFieldViewContact, mExhibitor.getContact());
        setText(dataFieldViewPhone, mExhibitor.getPhone());
        setText(dataFieldViewFax, mExhibitor.getFax());
        setText(dataFieldViewEmail, mExhibitor.getEmail());

        // Website rows are rebuilt after the fixed fields, inside their own container.
        renderDynamicUrlDataFieldViews();

        mCollapsingToolbar.setTitle(mExhibitor.getName());

        // With a fax number, the phone row drops its divider and the fax row loses its icon.
        // Without one, setText has already hidden the fax row, the phone row keeps its divider,
        // and the fax row gets the phone icon.
        if (!Utils.isEmpty(mExhibitor.getFax())) {
            dataFieldViewPhone.setDividerVisible(false);
            dataFieldViewFax.setImageDrawable(null);
        } else {
            dataFieldViewPhone.setDividerVisible(true);
            dataFieldViewFax.setImageResource(R.drawable.ic_phone);
        }

        // The appointment button appears only for exhibitors that have a reference.
        if (Utils.isEmpty(mExhibitor.getReference())) {
            fabNewAppointment.setVisibility(View.GONE);
        } else {
            fabNewAppointment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one clickable DataFieldView for each semicolon-separated entry in the homepage field.
     * For example, "a.com;b.com" gives two rows: the first is captioned with the homepage string
     * and the browser icon, and the second with the link string. String.split drops trailing empty
     * entries, so "a.com;" gives one row.
     */
    private void renderDynamicUrlDataFieldViews () {
        // Earlier rows are cleared first, because setData runs on every resume and rows would
        // otherwise pile up.
        containerUrls.removeAllViews();

        if (Utils.isEmpty(mExhibitor.getHomepage())) return;

        // The accent colour and both captions are read once and shared by all rows.
        int accentColor = AppUtils.getColorFromAttribute(getContext(), R.attr.colorAccent);
        final String homepage = getString(R.string.homepage);
        final String link = getString(R.string.link_extra);

        final String [] urls = mExhibitor.getHomepage().split(";");
        Stream.of(urls).forEachIndexed((index, url) -> {
            DataFieldView dataFieldView = new DataFieldView(getActivity());
            dataFieldView.setCaptionColor(accentColor);
            dataFieldView.setImageColor(accentColor);
            // Each row's listener captures its own url, so a tap opens that entry.
            dataFieldView.setOnClickListener(v -> StringUtilsKt.openUrlChromeCustomTabs(url, getActivity()));
            if (index == 0) {
                dataFieldView.setCaptionText(homepage);
                dataFieldView.setText(url);
            } else {
                dataFieldView.setCaptionText(link);
                dataFieldView.setText(url);
            }
            // Only the first row gets an icon.
            if (index == 0) dataFieldView.setImageResource(R.drawable.ic_browser);
            // Only the last row shows a divider. For example, with three URLs only index 2 shows
            // one.
            dataFieldView.setDividerVisible(urls.length - 1 == index);

            containerUrls.addView(dataFieldView);
        });
    }

    /**
     * An empty value hides the field and clears its old text. A non-empty value sets the text and
     * makes the field visible.
     */
    private void setText (final DataFieldView dataFieldView, final String text) {
        if (!Utils.isEmpty(text)) {
            dataFieldView.setText(text);
            dataFieldView.setVisibility(View.VISIBLE);
        } else {
            dataFieldView.setVisibility(View.GONE);
            dataFieldView.setText(null);
        }
    }

}
