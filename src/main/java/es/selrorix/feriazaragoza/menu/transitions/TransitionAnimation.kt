package es.selrorix.feriazaragoza.menu.transitions

/** The four animation resources of a navigation: enter, exit, pop enter and pop exit. */
abstract class TransitionAnimation(
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int
)
