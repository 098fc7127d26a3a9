package eu.galdarex.bgrouplibrary.fragments.categories;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Glide target that records the path of a downloaded category image and then releases itself.
 */
public final class CategoryImageTarget extends SimpleTarget {

    public final CategoryCommonFragment fragment;
    public final String key;

    public CategoryImageTarget(CategoryCommonFragment fragment, String key) {
        super();
        this.fragment = fragment;
        this.key = key;
    }

    /**
     * The resource must be a File, or the cast throws. Its absolute path is stored in the shared
     * images map under key. The target then drops itself from the fragment's mTargets.
     */
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        File file = (File) resource;
        CategoryCommonFragment.images.put(key, file.getAbsolutePath());
        fragment.mTargets.remove(this);
    }
}
