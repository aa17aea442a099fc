/*
 * Builds the navigation actions used from the competitions list. The detail action carries a
 * competition id under the "competition_id" key, and the four other actions are delegated to
 * NavGraphDirections. ActionCompetitionDetail stores its argument in a map, copies it into a
 * Bundle for navigation, and is compared and hashed by competition id and action id.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class CompetitionsFragmentDirections {
  /**
   * Private, so the class is used only through its static factory methods.
   */
  private CompetitionsFragmentDirections() {
  }

  public static ActionCompetitionDetail actionCompetitionDetail(int competitionId) {
    return new ActionCompetitionDetail(competitionId);
  }

  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    return NavGraphDirections.actionExhibitorDetail(exhibitorId);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int activityId) {
    return NavGraphDirections.actionActivityDetail(activityId);
  }

  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination,
      String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }

  public static class ActionCompetitionDetail implements NavDirections {
    /**
     * A raw map holding a boxed Integer under the "competition_id" key; the constructor always
     * fills it.
     */
    private final HashMap arguments = new HashMap();

    private ActionCompetitionDetail(int competitionId) {
      this.arguments.put("competition_id", competitionId);
    }

    /**
     * Overwrites the stored id and returns this, so calls can be chained.
     */
    public ActionCompetitionDetail setCompetitionId(int competitionId) {
      this.arguments.put("competition_id", competitionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The key is always present because the constructor puts it, so the Bundle always carries
      // the id.
      if (this.arguments.containsKey("competition_id")) {
        int competitionId = (Integer) this.arguments.get("competition_id");
        __outArguments.putInt("competition_id", competitionId);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.action_competitionDetail;
    }

    public int getCompetitionId() {
      // Unboxes the stored Integer; the constructor guarantees the key is there, so the value is
      // not null.
      return (int) this.arguments.get("competition_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCompetitionDetail that = (ActionCompetitionDetail) object;
      // Key presence is compared first, then the id values, then the action ids.
      if (this.arguments.containsKey("competition_id") != that.arguments.containsKey("competition_id")) {
        return false;
      }
      if (getCompetitionId() != that.getCompetitionId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For competition id 5 this gives 31 * 1 + 5 = 36, and the next line gives 31 * 36 + the
      // action id.
      result = 31 * result + getCompetitionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCompetitionDetail(actionId=" + getActionId() + "){"
          + "competitionId=" + getCompetitionId()
          + "}";
    }
  }
}
