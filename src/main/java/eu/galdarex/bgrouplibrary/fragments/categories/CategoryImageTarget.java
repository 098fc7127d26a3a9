package eu.galdarex.bgrouplibrary.fragments.categories;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Glide target that records the path of a downloaded category image and then releases itself.
 */
public final class CategoryImageTarget extends SimpleTarget<File> {

    public final CategoryCommonFragment fragment;
    public final String key;

    public CategoryImageTarget(CategoryCommonFragment fragment, String key) {
        super();
        this.fragment = fragment;
        this.key = key;
    }

    /**
     * The resource is the downloaded file. Its absolute path is stored in the shared
     * images map under key. The target then drops itself from the fragment's mTargets.
     */
    @Override
    public final void onResourceReady(File resource, Transition<? super File> transition) {
        File file = resource;
        CategoryCommonFragment.images.put(key, file.getAbsolutePath());
        fragment.mTargets.remove(this);
    }
}
