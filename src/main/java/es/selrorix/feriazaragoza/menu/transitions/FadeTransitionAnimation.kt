package es.selrorix.feriazaragoza.menu.transitions

/** [TransitionAnimation] which fades the view when it's entering or exiting. */
class FadeTransitionAnimation : TransitionAnimation (
    android.R.anim.fade_in,
    android.R.anim.fade_out,
    android.R.anim.fade_in,
    android.R.anim.fade_out
)
