// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads a compiled navigation graph: <navigation app:startDestination> holding <fragment> and
 * <activity> destinations (android:id, android:name, android:label), their <argument>s
 * (android:name, app:argType, android:defaultValue) and <action>s (android:id, app:destination);
 * actions directly under <navigation> are global. Attributes are found by their
 * local name, so the app needs no styleable for them, only the attr declarations aapt asks for.
 */
final class NavInflater {
    private NavInflater() {
    }

    static NavGraph inflate(Context context, int graphResId) {
        Resources res = context.getResources();
        XmlResourceParser parser = res.getXml(graphResId);
        try {
            NavGraph graph = null;
            NavDestination destination = null;
            NavAction action = null;
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        // Every <navigation> tag becomes the graph here, so a nested one replaces
                        // the outer graph; the library inflates a nested <navigation> as a child
                        // graph of its parent.
                        case "navigation":
                            graph = new NavGraph(ref(parser, "id"), ref(parser, "startDestination"));
                            destination = graph;
                            break;
                        case "fragment":
                        case "activity":
                            String name = value(parser, "name");
                            if (name != null && name.startsWith(".")) {
                                name = context.getPackageName() + name;
                            }
                            destination = new NavDestination(ref(parser, "id"), label(res, parser), name,
                                    "activity".equals(parser.getName()));
                            graph.addDestination(destination);
                            break;
                        case "argument":
                            putDefault(action != null ? action.defaultArguments : destination.mDefaultArguments, parser);
                            break;
                        case "action":
                            action = new NavAction(ref(parser, "destination"));
                            destination.mActions.put(ref(parser, "id"), action);
                            break;
                        // Tags such as <deepLink> and <include>, which the library reads, are
                        // skipped here.
                        default:
                            break;
                    }
                } else if (type == XmlPullParser.END_TAG) {
                    if ("action".equals(parser.getName())) {
                        action = null;
                    } else if ("fragment".equals(parser.getName()) || "activity".equals(parser.getName())) {
                        destination = graph;
                    }
                }
            }
            if (graph == null) {
                throw new IllegalArgumentException("No <navigation> root in " + res.getResourceName(graphResId));
            }
            return graph;
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Cannot read navigation graph " + res.getResourceName(graphResId), e);
        } finally {
            parser.close();
        }
    }

    private static int index(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String value(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i < 0 ? null : parser.getAttributeValue(i);
    }

    private static int ref(XmlResourceParser parser, String name) {
        int i = index(parser, name);
        return i < 0 ? 0 : parser.getAttributeResourceValue(i, 0);
    }

    private static CharSequence label(Resources res, XmlResourceParser parser) {
        int i = index(parser, "label");
        if (i < 0) {
            return null;
        }
        int resId = parser.getAttributeResourceValue(i, 0);
        return resId != 0 ? res.getText(resId) : parser.getAttributeValue(i);
    }

    /** Puts an <argument>'s android:defaultValue, typed by app:argType, into the defaults. */
    private static void putDefault(Bundle defaults, XmlResourceParser parser) {
        String name = value(parser, "name");
        int i = index(parser, "defaultValue");
        if (name == null || i < 0) {
            return;
        }
        String value = parser.getAttributeValue(i);
        String argType = value(parser, "argType");
        if ("integer".equals(argType)) {
            defaults.putInt(name, Integer.decode(value));
        } else if ("reference".equals(argType)) {
            defaults.putInt(name, parser.getAttributeResourceValue(i, 0));
        } else if ("boolean".equals(argType)) {
            defaults.putBoolean(name, Boolean.parseBoolean(value));
        } else if ("float".equals(argType)) {
            defaults.putFloat(name, Float.parseFloat(value));
        } else if ("long".equals(argType)) {
            defaults.putLong(name, Long.parseLong(value.endsWith("L") ? value.substring(0, value.length() - 1) : value));
        } else {
            // "@null" compiles to an empty reference.
            defaults.putString(name, "@null".equals(value) || "@0".equals(value) ? null : value);
        }
    }
}
