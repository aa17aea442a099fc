package es.selrorix.feriazaragoza.menu.transitions

import es.selrorix.feriazaragoza.R

/** [TransitionAnimation] which "slides" up the view when it's entering and
 *  down when it's exiting.
 */
class SlideTransitionAnimation : TransitionAnimation (
    R.anim.slide_up_enter,
    android.R.anim.fade_out,
    android.R.anim.fade_in,
    R.anim.slide_down_pop_exit
)
