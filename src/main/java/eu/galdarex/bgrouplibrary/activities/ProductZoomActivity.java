/*
 * Shows a full-screen image viewer: the toolbar is hidden, imagesData is filled from the intent,
 * and ProductZoomFragment is placed in android.R.id.content. The images come either from a
 * serialized Product under PRODUCT or from a JSON image list under IMAGE_LIST. Either way they are
 * paired with CLICKED_PRODUCT_INDEX, which defaults to 0.
 */
package eu.galdarex.bgrouplibrary.activities;

import com.google.gson.reflect.TypeToken;
import app.ui4.ProductOrVouchers;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.ProductZoomFragment;

import java.lang.reflect.Type;
import java.util.List;

public class ProductZoomActivity extends BaseActivity {
    public final MutableLiveData imagesData = new MutableLiveData();

    public ProductZoomActivity() {
        super();
    }

    @Override
    public final int getContainerId() {
        return android.R.id.content;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar().hide();
        // PRODUCT wins when both extras are present; with neither extra, imagesData keeps no
        // value.
        if (this.getIntent().hasExtra("PRODUCT")) {
            this.imagesData.setValue(new ProductOrVouchers((Product) this.getIntent().getSerializableExtra("PRODUCT"),
                    this.getIntent().getIntExtra("CLICKED_PRODUCT_INDEX", 0)));
        } else if (this.getIntent().hasExtra("IMAGE_LIST")) {
            // The anonymous TypeToken subclass keeps List<Image> as the generic type, so Gson
            // builds Image elements rather than generic maps.
            Type listType = new TypeToken<List<Image>>() {}.getType();
            Gson gson = new Gson();
            List productImages = gson.fromJson(this.getIntent().getStringExtra("IMAGE_LIST"), listType);
            this.imagesData.setValue(new ProductOrVouchers(productImages, this.getIntent().getIntExtra("CLICKED_PRODUCT_INDEX", 0)));
        }


        // If showFragment throws, the exception is dropped, leaving a screen with no fragment.
        try {
            this.showFragment(ProductZoomFragment.class, null, null);
        } catch (Exception e) {
        }

    }
}
