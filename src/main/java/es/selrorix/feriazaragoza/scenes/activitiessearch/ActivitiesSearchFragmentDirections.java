package es.selrorix.feriazaragoza.scenes.activitiessearch;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

/**
 * Navigation actions for this screen. Each one only delegates to the matching global action in
 * NavGraphDirections.
 */
public class ActivitiesSearchFragmentDirections {
    private ActivitiesSearchFragmentDirections() {
    }

    public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int param0) {
        return NavGraphDirections.actionExhibitorDetail(param0);
    }

    /**
     * param0 is the activity id, passed by ActivitiesSearchFragment from item.getId().
     */
    public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int param0) {
        return NavGraphDirections.actionActivityDetail(param0);
    }

    public static NavDirections actionCart() {
        return NavGraphDirections.actionCart();
    }

    public static NavGraphDirections.ActionSignIn actionSignIn(int param0, String param1) {
        return NavGraphDirections.actionSignIn(param0, param1);
    }
}
