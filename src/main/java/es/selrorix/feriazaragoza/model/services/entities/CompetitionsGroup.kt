/*
 * Holds the competitions, categories, participants and judges that arrive together for one contest
 * edition from a single request, so callers get all four lists at once.
 */
package es.selrorix.feriazaragoza.model.services.entities

import es.selrorix.feriazaragoza.model.entities.Category
import es.selrorix.feriazaragoza.model.entities.Competition
import es.selrorix.feriazaragoza.model.entities.Judge
import es.selrorix.feriazaragoza.model.entities.Participant

data class CompetitionsGroup(
        var competitions: List<Competition>,
        var categories: List<Category>,
        var participants: List<Participant>,
        var judges: List<Judge>
)
