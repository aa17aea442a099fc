/*
 * Builds date and time picker dialogs preset from a Joda DateTime. The date picker opens on the
 * given day and is bounded by optional minimum and maximum dates, each defaulting to the current
 * moment. The time picker uses the 24-hour format.
 */
package es.selrorix.feriazaragoza.extensions

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import org.joda.time.DateTime

fun newDatePickerDialog(
    context: Context, dateTime: DateTime, minDateTime: DateTime? = null,
    maxDateTime: DateTime? = null, listener: DatePickerDialog.OnDateSetListener
): DatePickerDialog {
    // DatePickerDialog months are zero-based, Joda months start at 1
    val datePickerDialog = DatePickerDialog(
        context, listener, dateTime.year, dateTime.monthOfYear - 1, dateTime.dayOfMonth)
    val now = DateTime.now()
    // With neither bound given, both minimum and maximum equal now, so only today can be chosen.
    datePickerDialog.datePicker.minDate = (minDateTime ?: now).millis
    datePickerDialog.datePicker.maxDate = (maxDateTime ?: now).millis
    return datePickerDialog
}

fun newTimePickerDialog(
    context: Context, dateTime: DateTime, listener: TimePickerDialog.OnTimeSetListener
): TimePickerDialog {
    return TimePickerDialog(
        context, listener, dateTime.hourOfDay, dateTime.minuteOfHour, true)
}
