/*
 * Gives this screen named navigation actions. Each method returns the matching app-wide action
 * from NavGraphDirections with the same arguments, so this screen can use them without building
 * its own.
 */
package es.selrorix.feriazaragoza.scenes.activitiessearch;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class ActivitiesSearchFragmentDirections {
    private ActivitiesSearchFragmentDirections() {
    }

    /**
     * The exhibitor and activity actions each take the id of the item to open.
     */
    public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
        return NavGraphDirections.actionExhibitorDetail(exhibitorId);
    }

    /**
     * activityId is passed by ActivitiesSearchFragment from item.getId().
     */
    public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int activityId) {
        return NavGraphDirections.actionActivityDetail(activityId);
    }

    public static NavDirections actionCart() {
        return NavGraphDirections.actionCart();
    }

    /**
     * The sign-in action takes a destination and its arguments, the screen to return to after
     * signing in.
     */
    public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
        return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
    }
}
