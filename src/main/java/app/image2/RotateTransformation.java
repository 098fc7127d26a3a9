/*
 * Glide bitmap transformation that rotates the input by a fixed angle. The output bitmap is sized
 * to the rotated image's bounding box plus 10%. The input is drawn centered on that canvas through
 * a matrix that moves the image's center to the origin, rotates it, then moves it to the canvas
 * center. The angle is also written into the disk cache key, so each angle is cached apart.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RotateTransformation extends BitmapTransformation {
    public final float degrees;

    public final Paint paint;

    public RotateTransformation(final float degrees) {
        // Caps the angle at 360 with no lower bound, so 450 becomes 360 while -30 stays -30.
        this.degrees = Math.min(degrees, 360f);
        this.paint = new Paint();
        // Anti-aliasing smooths the edges the rotation leaves at an angle.
        this.paint.setAntiAlias(true);
    }

    @NonNull
    @Override
    public final Bitmap transform(@NonNull final BitmapPool pool,
                                  @NonNull final Bitmap toTransform,
                                  final int outWidth,
                                  final int outHeight) {

        final float angle = degrees;

        // abs of sin and cos keeps the box sizes positive for angles in any quadrant.
        final double sin = Math.abs(Math.sin(Math.toRadians(angle)));
        final double cos = Math.abs(Math.cos(Math.toRadians(angle)));

        final double width = toTransform.getWidth();
        final double height = toTransform.getHeight();

        // Bounding box of the rotated bitmap, padded by 10%.
        final int cWidth = (int) (1.1f * Math.floor(width * cos + height * sin));
        final int cHeight = (int) (1.1f * Math.floor(height * cos + width * sin));

        // Worked case: a 100x50 input at 90 degrees gives cos near 0 and sin 1, so the box is
        // 50x100 and, after the 1.1 factor, 55x110.
        final Bitmap bitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        final Matrix matrix = new Matrix();

        // getWidth()/2 is integer division, so an odd width such as 101 shifts by 50, not 50.5.
        matrix.postTranslate(-toTransform.getWidth() / 2, -toTransform.getHeight() / 2);
        matrix.postRotate(angle);
        matrix.postTranslate(cWidth / 2, cHeight / 2);

        // The matrix steps run in order: center to origin, rotate, then to the canvas center.
        // Swapping them would rotate around the corner instead.
        canvas.drawBitmap(toTransform, matrix, paint);

        return bitmap;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        // Encodes the capped angle, so 90 becomes "rotate90.0", and different angles give
        // different disk cache keys.
        messageDigest.update(("rotate" + degrees).getBytes());
    }
}
