/*
 * Formats floats in Spanish style: euro currency with spaces removed, and percentages with two
 * decimals and a comma, e.g. 12.5f becomes "12,50%".
 */
package es.selrorix.feriazaragoza.extensions

import java.text.NumberFormat
import java.util.Locale

fun Float.toCurrency() = NumberFormat.getCurrencyInstance(Locale("es", "ES")).format(this).replace(" ", "")

fun Float.toPercentage() = "%1$.2f%%".format(this).replace(".", ",")
