/*
 * Shows one activity, looked up in Realm by the id in the fragment arguments, and refills the
 * detail views from it on every resume. It also lets the user mark the activity as a favourite,
 * share it, open its location plan or attached document in the PDF viewer, and add it to a device
 * calendar. onCreate must run first, because it builds the repository and resolves mActivity,
 * which setData, the menu callbacks and every click handler read. Adding to the calendar checks
 * the permission first. If the permission is missing, it is requested, and
 * onRequestPermissionsResult re-enters the same flow once it is granted.
 */
package es.selrorix.feriazaragoza.scenes.activitydetail;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import es.selrorix.datafieldview.DataFieldView;
import es.selrorix.feriazaragoza.base.BaseActivity;
import es.selrorix.feriazaragoza.base.BaseRealmFragment;
import es.selrorix.feriazaragoza.calendar.Calendar;
import es.selrorix.feriazaragoza.calendar.CalendarManager;
import es.selrorix.feriazaragoza.calendar.CalendarUtils;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.enomaq2017.R;
import es.selrorix.feriazaragoza.extensions.ActivityUtilsKt;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import java.util.List;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class ActivityDetailFragment extends BaseRealmFragment {

    /**
     * Request code passed along when the calendar permission is requested.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_CALENDAR = 1;


    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.textView_name)
    protected TextView textViewName;
    @BindView(R.id.tv_description)
    protected TextView textViewDescription;

    @BindView(R.id.dataFieldView_date)
    protected DataFieldView dataFieldViewDate;
    @BindView(R.id.dataFieldView_hour)
    protected DataFieldView dataFieldViewTime;
    @BindView(R.id.dataFieldView_organizer)
    protected DataFieldView dataFieldViewOrganizer;
    @BindView(R.id.dataFieldView_location)
    protected DataFieldView dataFieldViewLocation;
    @BindView(R.id.dataFieldView_document)
    protected DataFieldView dataFieldViewDocument;


    /**
     * Koin resolves the calendar manager only on the first getValue() call, so it is looked up the
     * first time the calendar flow needs it.
     */
    private Lazy<CalendarManager> mCalendarManager = KoinJavaComponent.inject(CalendarManager.class);

    /**
     * The activity being displayed. onCreate sets it, and the menu, click handlers and setData all
     * read it, so they rely on a record having been found for the id.
     */
    private Activity mActivity;
    private ActivityRepository mActivityRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Built after super.onCreate, so it uses the Realm the base fragment hands out through
        // getRealm().
        mActivityRepository = new ActivityRepository(getRealm());

        // The warning needs the host to be a BaseActivity; with any other host nothing is shown
        // here.
        if(getArguments() == null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.error_load_activity));
        }

        // fromBundle throws IllegalArgumentException when the bundle has no "activity_id" entry.
        ActivityDetailFragmentArgs args = ActivityDetailFragmentArgs.fromBundle(getArguments());

        mActivity = mActivityRepository.findById(args.getActivityId());

        // Without this, the system would not call onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_activity_detail;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Ficha de actividad";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bound toolbar is available here, since onActivityCreated runs after the fragment's
        // view has been created.
        setupActionBar(toolbar);
    }

    @Override
    public void onResume() {

        super.onResume();

        // The views are refilled on every resume, not only on the first display.
        setData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The permissions and results arrays are not read; the calendar permission is checked
        // again directly, and if it is granted the add-to-calendar flow the user started
        // continues.
        if (!CalendarUtils.isCalendarPermissionGranted(getActivity())) {
            Toast.makeText(getActivity(), "Para poder añadir eventos al calendario debe aceptar los permisos", Toast.LENGTH_SHORT).show();
            return;
        }

        onAddToCalendarClick();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_activity, menu);

        MenuItem itemFavorite = menu.findItem(R.id.menu_favorite);

        // The icon follows the current favourite flag. After flipping it, onOptionsItemSelected
        // invalidates the menu, so this method runs again and the icon swaps.
        if (mActivity.isFavorite()) {
            itemFavorite.setIcon(R.drawable.ic_favorite);
        } else {
            itemFavorite.setIcon(R.drawable.ic_favorite_outline);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_favorite) {
            mActivity.flipFavorite();
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            return true;
        } else if (itemId == R.id.menu_share) {
            // When the activity has a URL, that URL is shared; otherwise the description is shared
            // as the text.
            if (!Utils.isEmpty(mActivity.getUrl())) {
                ActivityUtilsKt.shareTextUrl(getActivity(), mActivity.getName(), mActivity.getUrl());
            } else {
                ActivityUtilsKt.shareTextUrl(getActivity(), mActivity.getName(), mActivity.getDescription());
            }
            return true;
        }
        // Items not handled here go to the base fragment.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs from the button and again after a permission grant. In order, it checks the permission,
     * reads the calendars, offers them in a dialog, inserts the event into the chosen calendar and
     * confirms with a snackbar.
     */
    @OnClick(R.id.button_addToCalendar)
    public void onAddToCalendarClick() {

        // Comprobar si la aplicación tiene permisos para acceder al calendario
        if (!CalendarUtils.isCalendarPermissionGranted(getActivity())) {
            // La aplicación no tiene permitido acceder al calendario, entonces solicitamos
            // los permisos
            CalendarUtils.askForCalendarPermission(this, MY_PERMISSIONS_REQUEST_ACCESS_CALENDAR);
            // The answer arrives in onRequestPermissionsResult, which calls this method again.
            return;
        }

        // Si llegamos aquí es que podemos acceder al calendario
        // Acceso al calendario
        final List<Calendar> calendars = mCalendarManager.getValue().getCalendars();
        // With no calendars the chooser would be an empty list, so the user gets a message
        // instead.
        if (calendars.size() == 0) {
            Toast.makeText(getActivity(), "No hay calendarios disponibles", Toast.LENGTH_LONG).show();
            return;
        }

        // Creamos un dialogo para elegir el calendario
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_calendar_add);
        builder.setTitle(R.string.choose_calendar);

        // Rellenamos la lista con los nombres de los calendarios
        final ArrayAdapter<Calendar> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        // Each row shows the text ArrayAdapter takes from the Calendar, in the same order as the
        // calendars list.
        arrayAdapter.addAll(calendars);

        // Si presiona cancelar en el diálogo
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        // Si hace click en algún calendario
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            // which is the position of the tapped row, so it indexes the adapter filled just
            // above.
            Calendar calendar = arrayAdapter.getItem(which);
            if (calendar == null) {
                Toast.makeText(getActivity(), R.string.error_adding_event, Toast.LENGTH_LONG).show();
                return;
            }
            // Insertamos los datos en el calendario
            long eventId = mCalendarManager.getValue().insertEvent(
                calendar.getId(),
                mActivity.getCalendarStartingTime(),
                mActivity.getCalendarEndingTime(),
                mActivity.getName(),
                mActivity.getCalendarDescription(),
                mActivity.getCalendarLocation()
            );
            // A result of -1 is treated as a failed insert. Any other value is kept as the event
            // id that the snackbar action opens.
            if (eventId == -1) {
                Toast.makeText(getActivity(), R.string.error_adding_event, Toast.LENGTH_LONG).show();
                return;
            }

            // Todo ha ido bien, entonces creamos un mensage flotante con un boton para
            // ver el evento añadido al calendario
            Snackbar snackbar = Snackbar.make(getFragmentContainer(), R.string.event_added_to_calendar,
                Snackbar.LENGTH_LONG);
            // Tapping the action starts the intent built for the inserted event id, opening that
            // event.
            snackbar.setAction(R.string.see_event, v -> startActivity(mCalendarManager.getValue().getEventIntent(eventId)));

            // Mostramos el mensaje
            snackbar.show();

        });
        builder.show();

    }

    @OnClick(R.id.dataFieldView_location)
    public void onLocationClick() {
        // setData hides this field when the activity has no location, so a click only reaches here
        // when a location is shown.
        PdfViewerActivity.Companion.navigate(getActivity(), mActivity.getLocation().getPdf(), mActivity.getLocation().getName());
    }

    @OnClick(R.id.dataFieldView_document)
    public void onDocumentClick() {
        // Like the location field, this field is hidden when there is no document, so a click
        // implies a document is set.
        PdfViewerActivity.Companion.navigate(getActivity(), mActivity.getDocument(), mActivity.getDocumentName());
    }

    /**
     * Copies the activity into the views, hiding each optional field that has no value.
     */
    private void setData() {
        setTitle(mActivity.getName());
        textViewName.setText(mActivity.getName());

        textViewDescription.setText(mActivity.getDescription());
        // Makes links in the description text tappable.
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        // The HTML rendering replaces the plain text set above. API 24 and later use the overload
        // with a flags argument; older versions use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            textViewDescription.setText(Html.fromHtml(mActivity.getDescriptionHtml(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewDescription.setText(Html.fromHtml(mActivity.getDescriptionHtml()));
        }

        dataFieldViewDate.setText(Utils.getDate(mActivity.getDate()));

        // With both times, a range is shown. With only a start, that single time is shown. With
        // only an end, "00:00" is used as the start. With neither, the row is hidden.
        if(!Utils.isEmpty(mActivity.getTimeStart()) && !Utils.isEmpty(mActivity.getTimeEnd())) {
            dataFieldViewTime.setText(getString(R.string.schedule_formatted,
                    Utils.getTime(mActivity.getTimeStart()), Utils.getTime(mActivity.getTimeEnd())));
        } else if(!Utils.isEmpty(mActivity.getTimeStart())){
            dataFieldViewTime.setText(Utils.getTime(mActivity.getTimeStart()));
        } else if(!Utils.isEmpty(mActivity.getTimeEnd())){
            dataFieldViewTime.setText(getString(R.string.schedule_formatted,
                    "00:00", Utils.getTime(mActivity.getTimeEnd())));
        } else {
            dataFieldViewTime.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(mActivity.getOrganizer())) {
            dataFieldViewOrganizer.setText(mActivity.getOrganizer());
        } else {
            dataFieldViewOrganizer.setVisibility(View.GONE);
        }

        // The location and document rows are hidden when the related value is null, which also
        // keeps their click handlers out of reach.
        if(mActivity.getLocation() != null) {
            dataFieldViewLocation.setText(mActivity.getLocation().getName());
        } else {
            dataFieldViewLocation.setVisibility(View.GONE);
        }

        if(mActivity.getDocument() != null) {
            dataFieldViewDocument.setText(mActivity.getDocumentName());
        } else {
            dataFieldViewDocument.setVisibility(View.GONE);
        }
    }

}
