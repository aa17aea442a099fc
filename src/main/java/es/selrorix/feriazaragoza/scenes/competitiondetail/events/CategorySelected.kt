/*
 * Event carrying the tab index that CompetitionDetailFragment selects when it is posted.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail.events

data class CategorySelected(var index: Int)
