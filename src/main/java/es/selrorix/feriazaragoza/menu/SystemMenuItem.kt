package es.selrorix.feriazaragoza.menu

/** One of the items that can be selected from the navigation menu.
 *  It has an [id], an [icon] and a [title].
 */
data class SystemMenuItem(
    val id: Int,
    val icon: Int,
    val title: Int,
    val requiresLogin: Boolean = false,
    val requiredRole: String? = null
)
