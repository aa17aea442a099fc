/*
 * Truncates a Joda DateTime to midnight of the same day, keeping its zone.
 */
package es.selrorix.feriazaragoza.extensions

import org.joda.time.DateTime

fun DateTime.removeTime() = withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
