/*
 * Holds the one required integer argument, "competition_id", for the competition detail screen and
 * converts it between a Bundle and a typed getter. fromBundle reads the key and throws when it is
 * absent. toBundle writes the key back only if the map holds it. Builder either copies an existing
 * instance or starts from an id, and build hands its map to the private constructor, which copies
 * it. All state lives in one raw HashMap keyed by the bundle key string, with boxed Integer
 * values.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CompetitionDetailFragmentArgs implements NavArgs {
  /**
   * The getters unbox with a cast, so reading the id while the key is absent throws
   * NullPointerException.
   */
  private final HashMap arguments = new HashMap();

  private CompetitionDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CompetitionDetailFragmentArgs(HashMap argumentsMap) {
    // Copies the entries so that later Builder setters cannot change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CompetitionDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CompetitionDetailFragmentArgs __result = new CompetitionDetailFragmentArgs();
    bundle.setClassLoader(CompetitionDetailFragmentArgs.class.getClassLoader());
    // A missing key is an error rather than a default, because Bundle.getInt would otherwise
    // silently return 0.
    if (bundle.containsKey("competition_id")) {
      int competitionId;
      competitionId = bundle.getInt("competition_id");
      __result.arguments.put("competition_id", competitionId);
    } else {
      throw new IllegalArgumentException("Required argument \"competition_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getCompetitionId() {
    return (int) arguments.get("competition_id");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // An empty map gives an empty Bundle, which fromBundle would then reject.
    if (arguments.containsKey("competition_id")) {
      int competitionId = (int) arguments.get("competition_id");
      __result.putInt("competition_id", competitionId);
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
    CompetitionDetailFragmentArgs that = (CompetitionDetailFragmentArgs) object;
    // An instance with the key never equals one without it; when both have the key, the unboxed
    // ints decide.
    if (arguments.containsKey("competition_id") != that.arguments.containsKey("competition_id")) {
      return false;
    }
    if (getCompetitionId() != that.getCompetitionId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // This is the usual 31-multiplier hash over the single field; for example, id 5 gives 31 * 1 +
    // 5 = 36.
    result = 31 * result + getCompetitionId();
    return result;
  }

  @Override
  public String toString() {
    return "CompetitionDetailFragmentArgs{"
        + "competitionId=" + getCompetitionId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CompetitionDetailFragmentArgs original) {
      // Starts from a copy of the original's map, so setters change only the builder.
      this.arguments.putAll(original.arguments);
    }

    public Builder(int competitionId) {
      arguments.put("competition_id", competitionId);
    }

    @NonNull
    public CompetitionDetailFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and reused after
      // build.
      CompetitionDetailFragmentArgs result = new CompetitionDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCompetitionId(int competitionId) {
      arguments.put("competition_id", competitionId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getCompetitionId() {
      return (int) arguments.get("competition_id");
    }
  }
}
