/*
 * Builds the navigation actions that start from the news screen. actionNewsDetail creates a local
 * ActionNewsDetail holding the news id, and the other factories forward to their graph-wide
 * counterparts in NavGraphDirections. ActionNewsDetail keeps its argument in a map under the key
 * news_id, turns it into a Bundle for the navigation library, and bases equality, hashing and its
 * text form on that id and the action id.
 */
package es.selrorix.feriazaragoza.scenes.news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class NewsFragmentDirections {
  private NewsFragmentDirections() {
  }

  public static ActionNewsDetail actionNewsDetail(int newsId) {
    return new ActionNewsDetail(newsId);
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

  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, @Nullable String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }

  public static class ActionNewsDetail implements NavDirections {
    /**
     * Raw map from argument name to boxed value. The constructor always puts news_id, so getNewsId
     * can unbox it without a null check.
     */
    private final HashMap arguments = new HashMap();

    private ActionNewsDetail(int newsId) {
      this.arguments.put("news_id", newsId);
    }

    /**
     * Overwrites the stored id and returns this, so calls can be chained before navigating.
     */
    @NonNull
    public ActionNewsDetail setNewsId(int newsId) {
      this.arguments.put("news_id", newsId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Copies the id into a fresh Bundle; for example, newsId 42 gives a Bundle holding the int
      // news_id = 42.
      if (arguments.containsKey("news_id")) {
        int newsId = (Integer) arguments.get("news_id");
        __result.putInt("news_id", newsId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_newsDetail;
    }

    @SuppressWarnings("unchecked")
    public int getNewsId() {
      return (int) arguments.get("news_id");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionNewsDetail that = (ActionNewsDetail) object;
      // Two actions are equal only if both hold news_id, their ids match and their action ids
      // match.
      if (arguments.containsKey("news_id") != that.arguments.containsKey("news_id")) {
        return false;
      }
      if (getNewsId() != that.getNewsId()) {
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
      // Combines the fields with multiplier 31: newsId 5 gives 31 * 1 + 5 = 36, and the next step
      // gives 31 * 36 + actionId.
      result = 31 * result + getNewsId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNewsDetail(actionId=" + getActionId() + "){"
          + "newsId=" + getNewsId()
          + "}";
    }
  }
}
