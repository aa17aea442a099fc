// Stand-in for net.opacapp:multiline-collapsingtoolbar (not served on Maven Central): only the members this app calls.
// Written from the callers: the support CollapsingToolbarLayout it extends gives setTitle and the XML attributes.
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsing toolbar of the detail screens; the title is the one set with setTitle.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
