/*
 * Pairs an optional competitions group with an optional exhibitor group view in one mutable data
 * holder.
 */
package es.selrorix.feriazaragoza.scenes.competitions

import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorGroupView

data class CompetitionsGroupView(var competitionsGroup: CompetitionsGroup?,
                                 var exhibitorGroupView: ExhibitorGroupView?)
