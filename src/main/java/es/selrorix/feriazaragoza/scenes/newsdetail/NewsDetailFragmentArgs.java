/*
 * Holds the single navigation argument "news_id" in a map keyed by the argument name, and converts
 * it to and from a Bundle. fromBundle copies the int from the bundle or throws when the key is
 * absent; Builder makes an instance from a bare id or from a copy of an existing one. Every
 * construction path puts the key, so getNewsId, which unboxes the stored value, finds it set.
 */
package es.selrorix.feriazaragoza.scenes.newsdetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NewsDetailFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to its boxed value; "news_id" maps to an Integer.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private NewsDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NewsDetailFragmentArgs(HashMap args) {
    this.arguments.putAll(args);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NewsDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NewsDetailFragmentArgs result = new NewsDetailFragmentArgs();
    // The class loader is set before any read, so the bundle's values unparcel with this app's
    // classes.
    bundle.setClassLoader(NewsDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("news_id")) {
      int newsId;
      newsId = bundle.getInt("news_id");
      result.arguments.put("news_id", newsId);
    } else {
      throw new IllegalArgumentException("Required argument \"news_id\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings({"unchecked","GetterOnBuilder"})
  public int getNewsId() {
    return (int) arguments.get("news_id");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when it is present, so an instance without it turns into an empty
    // bundle.
    if (arguments.containsKey("news_id")) {
      int newsId = (int) arguments.get("news_id");
      __result.putInt("news_id", newsId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NewsDetailFragmentArgs that = (NewsDetailFragmentArgs) object;
    // Presence of the key is compared first, then the unboxed id values.
    if (arguments.containsKey("news_id") != that.arguments.containsKey("news_id")) {
      return false;
    }
    if (getNewsId() != that.getNewsId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one argument the hash is 31 plus the id; for id 7 it is 38.
    result = 31 * result + getNewsId();
    return result;
  }

  @Override
  public String toString() {
    return "NewsDetailFragmentArgs{"
        + "newsId=" + getNewsId()
        + "}";
  }

  /**
   * Collects arguments in its own map and hands a copy to each instance built, so later setNewsId
   * calls do not change an instance already returned.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull NewsDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(int newsId) {
      this.arguments.put("news_id", newsId);
    }

    @NonNull
    public NewsDetailFragmentArgs build() {
      NewsDetailFragmentArgs result = new NewsDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public NewsDetailFragmentArgs.Builder setNewsId(int newsId) {
      this.arguments.put("news_id", newsId);
      return this;
    }
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getNewsId() {
      return (int) arguments.get("news_id");
    }
  }
}
