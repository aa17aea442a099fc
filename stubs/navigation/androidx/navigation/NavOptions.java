// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

/**
 * How a navigation runs: the destination to pop back to first (-1 for none) and the four
 * animations (-1 for none).
 */
public final class NavOptions {
    private final int mPopUpTo;
    private final boolean mPopUpToInclusive;
    private final int mEnterAnim;
    private final int mExitAnim;
    private final int mPopEnterAnim;
    private final int mPopExitAnim;

    NavOptions(int popUpTo, boolean popUpToInclusive, int enterAnim, int exitAnim,
            int popEnterAnim, int popExitAnim) {
        mPopUpTo = popUpTo;
        mPopUpToInclusive = popUpToInclusive;
        mEnterAnim = enterAnim;
        mExitAnim = exitAnim;
        mPopEnterAnim = popEnterAnim;
        mPopExitAnim = popExitAnim;
    }

    public int getPopUpTo() {
        return mPopUpTo;
    }

    public boolean isPopUpToInclusive() {
        return mPopUpToInclusive;
    }

    public int getEnterAnim() {
        return mEnterAnim;
    }

    public int getExitAnim() {
        return mExitAnim;
    }

    public int getPopEnterAnim() {
        return mPopEnterAnim;
    }

    public int getPopExitAnim() {
        return mPopExitAnim;
    }

    /**
     * Unlike the library's builder, this one has no setLaunchSingleTop; only the pop-up-to target
     * and the four animations can be set.
     */
    public static final class Builder {
        private int mPopUpTo = -1;
        private boolean mPopUpToInclusive;
        private int mEnterAnim = -1;
        private int mExitAnim = -1;
        private int mPopEnterAnim = -1;
        private int mPopExitAnim = -1;

        public Builder setPopUpTo(int destinationId, boolean inclusive) {
            mPopUpTo = destinationId;
            mPopUpToInclusive = inclusive;
            return this;
        }

        public Builder setEnterAnim(int enterAnim) {
            mEnterAnim = enterAnim;
            return this;
        }

        public Builder setExitAnim(int exitAnim) {
            mExitAnim = exitAnim;
            return this;
        }

        public Builder setPopEnterAnim(int popEnterAnim) {
            mPopEnterAnim = popEnterAnim;
            return this;
        }

        public Builder setPopExitAnim(int popExitAnim) {
            mPopExitAnim = popExitAnim;
            return this;
        }

        public NavOptions build() {
            return new NavOptions(mPopUpTo, mPopUpToInclusive, mEnterAnim, mExitAnim,
                    mPopEnterAnim, mPopExitAnim);
        }
    }
}
