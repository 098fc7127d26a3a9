package camera

import android.hardware.camera2.CameraCharacteristics

/** Read access to a camera's characteristics by key. */
class CameraPropertyMap(private val characteristics: CameraCharacteristics) {
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}
