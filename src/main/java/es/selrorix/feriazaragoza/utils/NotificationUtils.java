/*
 * Builds and routes push notifications from inside a context wrapper. Construction registers two
 * notification channels, and data from a remote message becomes either an appointment notification
 * or a standard one. Each kind is then turned into a NotificationCompat builder on its own
 * channel. Standard notifications open a link or the main screen, while appointment notifications
 * reopen the app through the splash screen carrying the appointment as JSON. Gson, used for both
 * parsing and serialising, comes lazily from Koin, and saveNotification stores a record through a
 * Realm repository.
 */
package es.selrorix.feriazaragoza.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.messaging.entities.AppointmentNotification;
import es.selrorix.feriazaragoza.messaging.entities.BaseNotification;
import es.selrorix.feriazaragoza.messaging.entities.StandardNotification;
import es.selrorix.feriazaragoza.model.entities.Notification;
import es.selrorix.feriazaragoza.model.repositories.NotificationRepository;
import es.selrorix.feriazaragoza.modelextranet.entities.Appointment;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;

import io.realm.Realm;

import kotlin.Lazy;

import org.koin.java.standalone.KoinJavaComponent;

public class NotificationUtils extends ContextWrapper {
    /**
     * The system stores channels by id, so renaming an id registers a new channel and leaves the
     * old one in the device settings.
     */
    public static final String DEFAULT_CHANNEL_ID = "es.selrorix.feriazaragoza.enomaq2017.DEFAULT";
    public static final String AGENDA_CHANNEL_ID = "es.selrorix.feriazaragoza.enomaq2017.AGENDA";

    /**
     * Koin resolves the Gson instance only on the first getValue call, not when this object is
     * constructed.
     */
    private Lazy<Gson> mGson = KoinJavaComponent.inject(Gson.class);
    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        // This runs on every construction. Registering a channel id that already exists does not
        // reset it, so a channel importance changed by the user is kept.
        createChannels();
    }

    @TargetApi(26)
    public void createChannels() {
        // Notification channels exist only from API 26; on older versions the builders ignore the
        // channel id passed to them.
        if (Build.VERSION.SDK_INT < 26) return;

        NotificationChannel defaultChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, getString(R.string.messaging_default_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        defaultChannel.enableLights(true);
        defaultChannel.enableVibration(true);
        defaultChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        defaultChannel.setLightColor(AppUtils.getColorFromAttribute(this, R.attr.colorPrimary));

        NotificationChannel agendaChannel = new NotificationChannel(AGENDA_CHANNEL_ID, getString(R.string.messaging_agenda_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        agendaChannel.enableLights(true);
        agendaChannel.enableVibration(true);
        agendaChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        agendaChannel.setLightColor(AppUtils.getColorFromAttribute(this, R.attr.colorPrimary));

        getManager().createNotificationChannel(defaultChannel);
        getManager().createNotificationChannel(agendaChannel);
    }

    public NotificationManager getManager() {
        if (mManager == null)
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return mManager;
    }

    public NotificationCompat.Builder getDefaultChannelNotification(StandardNotification notification) {
        Intent intent;
        // A non-empty url opens in whatever app handles ACTION_VIEW; otherwise the main activity
        // is launched.
        if (!Utils.isEmpty(notification.getUrl()))
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.checkUrlScheme(notification.getUrl())));
        else
            intent = new Intent(getApplicationContext(), MainActivity.class);

        return new NotificationCompat.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getContent())
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getContent()))
            .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true);
    }

    public NotificationCompat.Builder getAgendaChannelNotification(AppointmentNotification notification) {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // The appointment is passed as JSON in the "param_appointment" extra. The appointment id is
        // the request code, as it is the notification's id, so each pending agenda notification
        // keeps its own PendingIntent and extra.
        intent.putExtra(MainActivity.PARAM_APPOINTMENT, mGson.getValue().toJson(notification.getAppointment()));

        return new NotificationCompat.Builder(getApplicationContext(), AGENDA_CHANNEL_ID)
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getContent())
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getContent()))
            .setContentIntent(PendingIntent.getActivity(this, notification.getAppointment().getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true);
    }

    public BaseNotification getNotificationFromRemoteMessage(RemoteMessage remoteMessage){
        // A missing title or content key gives a null value, and a missing type counts as
        // "standard".
        BaseNotification base = new BaseNotification(remoteMessage.getData().get("title"),
                remoteMessage.getData().get("content"),
                remoteMessage.getData().containsKey("type") ? remoteMessage.getData().get("type") : "standard");

        // Only the exact type "appointment" takes this branch, which parses the JSON under
        // "entity". Any other type, such as "promo", becomes a standard notification.
        if ("appointment".equals(base.getType())) {
            Appointment appointment = mGson.getValue().fromJson(remoteMessage.getData().get("entity"), Appointment.class);
            return new AppointmentNotification(base, appointment);
        }
        else {
            // The standard branch needs a numeric "id": a missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            return new StandardNotification(base,
                    Integer.valueOf(remoteMessage.getData().get("id")),
                    remoteMessage.getData().get("url"));
        }
    }

    public Notification saveNotification(Notification notification) {
        // Returns null when saving throws.
        try {
            // Each call opens its own default Realm instance. The inner finally closes it even
            // when create throws. The outer catch then turns that failure, or a failure to open
            // Realm, into a null result.
            Realm realm = Realm.getDefaultInstance();
            try {
                new NotificationRepository(realm).create(notification);
            } finally {
                realm.close();
            }
        }
        catch (Exception ex) {
            return null;
        }

        // On success, the same object that was passed in is returned.
        return notification;
    }
}
