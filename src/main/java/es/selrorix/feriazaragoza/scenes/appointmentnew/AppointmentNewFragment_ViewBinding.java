/*
 * Connects the fragment's select-date and create-appointment buttons to its click handlers, and
 * undoes this on unbind. The constructor looks up each button by id; findRequiredView fails if the
 * id is absent. It keeps each view in a field so unbind can remove the listener later. unbind may
 * run once only: target is nulled first, so a second call throws IllegalStateException.
 */
package es.selrorix.feriazaragoza.scenes.appointmentnew;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.selrorix.feriazaragoza.enomaq2017.R;

public final class AppointmentNewFragment_ViewBinding implements Unbinder {
    private AppointmentNewFragment target;

    private View view7f080065;

    private View view7f08005b;

    @UiThread
    public AppointmentNewFragment_ViewBinding(final AppointmentNewFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_selectDate, "method 'onSelectDateClick'");
        view7f080065 = view;
        // The anonymous listener captures the constructor's target parameter rather than the
        // field, so only removing the listeners in unbind stops clicks from reaching the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_createAppointment, "method 'onCreateAppointmentClick'");
        view7f08005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateAppointmentClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener also drops that listener's reference to the fragment.
        view7f080065.setOnClickListener(null);
        view7f080065 = null;
        view7f08005b.setOnClickListener(null);
        view7f08005b = null;
    }
}
