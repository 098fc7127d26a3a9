/*
 * Builds views during layout inflation. Factory methods return compat versions of common widgets,
 * and createView builds any other View by reflection from a class name and an optional package
 * prefix. The constructor with the (Context, AttributeSet) signature is looked up once per name,
 * then kept in a static cache shared by all instances.
 */
package app.appcompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;

public class ViewInflater {

    public static final Class[] constructorSignature = new Class[]{
            Context.class, AttributeSet.class
    };

    /**
     * A single array reused for every reflective constructor call made by this object.
     */
    public final Object[] constructorArgs = new Object[2];

    /**
     * Keyed by the bare name without its prefix, so a constructor found under one prefix is reused
     * when the same name later arrives with another prefix.
     */
    public static final androidx.collection.k_2 constructorCache =
            new androidx.collection.k_2(0);

    public static final int[] onClickAttrs = new int[]{android.R.attr.onClick};

    public static final int[] accessibilityHeadingAttrs = new int[]{android.R.attr.accessibilityHeading};

    public static final int[] paneTitleAttrs = new int[]{android.R.attr.accessibilityPaneTitle};

    public static final int[] screenReaderFocusableAttrs = new int[]{android.R.attr.screenReaderFocusable};

    public static final String[] classPrefixes = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attrs) {
        return new AppCompatAutoCompleteTextView(context, attrs);
    }

    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public n.t_2 createEditText(Context context, AttributeSet attrs) {
        return new n.t_2(context, attrs);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }

    public final View createView(Context context, String name, String prefix) {
        Constructor constructor = (Constructor) constructorCache.get(name);

        try {
            if (constructor == null) {
                // A null prefix uses the name as given, e.g. a fully qualified class name.
                final String prefixName = prefix != null ? (prefix + name) : name;

                // Passing false loads the class without running its static initializers until the
                // first instance is created. asSubclass throws for a class that is not a View.
                final Class clazz = Class.forName(prefixName, false,
                        context.getClassLoader()).asSubclass(View.class);

                constructor = clazz.getConstructor(constructorSignature);

                constructorCache.put(name, constructor);
            }

            constructor.setAccessible(true);

            return (View) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
