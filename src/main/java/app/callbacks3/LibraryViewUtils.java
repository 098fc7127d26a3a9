/*
 * Static helpers that map small integer codes to names, view visibility changes and bracket
 * characters, add a tag's computed size to sizes already known, and build or register annotation
 * objects for encoders. The methods keep no state of their own and work only from their arguments.
 * The view methods act on the View passed in, and the annotation methods write into the maps and
 * registry holder the caller supplies. visibilityToState and computeState turn a view's current
 * visibility into the codes 2, 3 and 4.
 */
package app.callbacks3;

import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.B_2;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_common.zzbc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfe;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn;

import encoding.FieldEntry;

import app.core3.ButtonTypeMapper;

import registry.RegistryHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

/**
 * The outlined helpers of library code that the shrinker merged into ViewUtils: ConstraintLayout
 * anchor names, the fragment manager's view state changes, JSON bracket kinds, protobuf field
 * sizes, ML Kit and Firebase encoder annotations, binder parcels, RecyclerView and fragment names
 * in messages. No job goes through them and their shrunk types are not in this build, so this file
 * stays out of it.
 */
public abstract class LibraryViewUtils extends ViewUtils {
    /**
     * Codes 1 to 9 each have a fixed name; any other code reaches throw null, which raises a
     * NullPointerException.
     */
    public static String visibilityToString(int state) {
        switch (state) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                throw null;
        }
    }

    /**
     * The state is first mapped through ButtonTypeMapper.indexOf. Index 0 detaches the view from
     * its parent, 1 makes it VISIBLE, 2 GONE and 3 INVISIBLE, and any other index leaves the view
     * untouched.
     */
    public static final void applyVisibility(View view, int state) {
        int index = ButtonTypeMapper.indexOf(state);
        if (index != 0) {
            if (index == 1) {
                // These toString calls run only when verbose logging is enabled for the
                // FragmentManager tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            } else if (index != 2) {
                if (index != 3) {
                    return;
                }
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.INVISIBLE);
                return;
            } else {
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.GONE);
                return;
            }
        }
        // Index 0 removes the view instead of changing its visibility, and a view with no parent
        // is left as it is.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                view.toString();
                parent.toString();
            }
            parent.removeView(view);
        }
    }

    /**
     * VISIBLE gives 2, GONE 3 and INVISIBLE 4; any other value throws IllegalArgumentException
     * with the value in its message.
     */
    public static int visibilityToState(int visibility) {
        if (visibility == View.VISIBLE) {
            return 2;
        }
        if (visibility != View.INVISIBLE) {
            if (visibility == View.GONE) {
                return 3;
            }
            throw new IllegalArgumentException(
                    "Unknown visibility " + visibility);
        }
        return 4;
    }

    /**
     * A fully transparent view that still reports VISIBLE counts as invisible. Alpha 0 with
     * VISIBLE gives 4, the same code as INVISIBLE, while alpha 0.5 with VISIBLE gives 2.
     */
    public static int computeState(View view) {
        return view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE ? 4 : visibilityToState(view.getVisibility());
    }

    /**
     * Kinds 1 and 3 open with a brace and kinds 2 and 4 with a square bracket. closeBracket uses
     * the same kinds, so openBracket(k) and closeBracket(k) form a matching pair; for example,
     * kind 3 gives { and }.
     */
    public static char openBracket(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        throw null;
                    }
                    return '[';
                }
                return '{';
            }
            return '[';
        }
        return '{';
    }

    /**
     * Kinds outside 1 to 4 throw here, as they do in openBracket.
     */
    public static char closeBracket(int kind) {
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        throw null;
                    }
                    return ']';
                }
                return '}';
            }
            return ']';
        }
        return '}';
    }

    /**
     * The result is the size computed for the tag plus the two given sizes. For example, a tag
     * size of 1 with 4 and 2 gives 7.
     */
    public static int sizeOf3(int tag, int first, int second) {
        return zzdn.zzA(tag) + first + second;
    }

    /**
     * This is the same sum as sizeOf3 with a third size added, but the tag's size comes from the
     * datastore protobuf class, not from the class sizeOf3 calls.
     */
    public static int sizeOf4(int tag, int first, int second, int third) {
        return androidx.datastore.preferences.protobuf.k_2.M(tag) + first + second + third;
    }

    /**
     * The built annotation is added to the registry holder before build is called, so the returned
     * entry includes it along with whatever the holder already held.
     */
    public static FieldEntry buildEntry(int tag, RegistryHolder registryHolder) {
        zzay builder = new zzay();
        builder.zza(tag);
        registryHolder.addProperty(builder.zzb());
        return registryHolder.build();
    }

    /**
     * The parcel is recycled as soon as its binder is read, so the caller must not read from or
     * reuse it afterwards.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Each call uses a fresh builder, so each call returns a separate annotation for the tag.
     */
    public static zzbc buildAnnotation(int tag) {
        zzay builder = new zzay();
        builder.zza(tag);
        return builder.zzb();
    }

    /**
     * The map is keyed by the key's annotation type, so any value already stored under that type
     * is replaced. The returned annotation is built from the tag alone and does not depend on key
     * or value.
     */
    public static zzbc putAnnotationAndBuild(zzbc key, HashMap map, zzbc value, HashMap other, int tag) {
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap(other));
        zzay builder = new zzay();
        builder.zza(tag);
        return builder.zzb();
    }

    public static zzfe buildVisionAnnotation(int tag) {
        zzfa builder = new zzfa();
        builder.zza(tag);
        return builder.zzb();
    }

    public static zzfe putVisionAnnotationAndBuild(zzfe key, HashMap map, zzfe value, HashMap other, int tag) {
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap(other));
        zzfa builder = new zzfa();
        builder.zza(tag);
        return builder.zzb();
    }

    /**
     * The builder is changed in place, and its full contents are returned, including anything
     * appended before this call.
     */
    public static String appendViewId(RecyclerView rv, StringBuilder builder) {
        builder.append(rv.C());
        return builder.toString();
    }

    /**
     * StringBuilder.append(Object) writes String.valueOf of its argument, so a null fragment
     * appears as the text null between prefix and suffix.
     */
    public static String concatWithFragment(String prefix, B_2 fragment, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(fragment);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * This does the same map write as putAnnotationAndBuild without building a new annotation.
     */
    public static void putAnnotation(zzbc key, HashMap map, zzbc value, HashMap other) {
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap(other));
    }

    public static void putVisionAnnotation(zzfe key, HashMap map, zzfe value, HashMap other) {
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap(other));
    }

    /**
     * This mirrors buildEntry but uses the vision builder type.
     */
    public static FieldEntry buildVisionEntry(int tag, RegistryHolder registryHolder) {
        zzfa builder = new zzfa();
        builder.zza(tag);
        registryHolder.addProperty(builder.zzb());
        return registryHolder.build();
    }
}
