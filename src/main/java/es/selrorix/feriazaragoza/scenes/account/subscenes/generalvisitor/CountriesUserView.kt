/*
 * Pairs a list of countries with a user so both travel as one value; both fields can be
 * reassigned.
 */
package es.selrorix.feriazaragoza.scenes.account.subscenes.generalvisitor

import es.selrorix.feriazaragoza.modelextranet.entities.Country
import es.selrorix.feriazaragoza.modelextranet.entities.User

data class CountriesUserView(var countries: List<Country>, var user: User)
