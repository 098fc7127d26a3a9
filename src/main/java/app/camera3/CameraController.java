/*
 * Holds the shared state for one camera decoding run: the camera session, the frame source
 * factory, the handler that receives results, a lock object, a running flag and the current
 * framing rectangle. Two callbacks are built in the constructor and each is handed this
 * controller.
 */
package app.camera3;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import privacy.CcpaConfig;

public final class CameraController {
    public final Object lock;
    public Handler handler;
    public HandlerThread handlerThread;
    public final camera.CameraSession cameraManager;
    public final Handler resultHandler;
    public Rect framingRect;
    public final handlers.IndexedCallback frameCallback;
    public boolean running;
    public final CcpaConfig decodeCallback;
    public FrameSourceFactory frameProcessor;

    public CameraController(camera.CameraSession cameraManager, FrameSourceFactory frameSourceFactory, Handler resultHandler) {
        this.lock = new Object();
        this.running = false;
        // The frame callback is created with this controller and index 1, before the remaining
        // fields are stored.
        this.frameCallback = new handlers.IndexedCallback(this, 1);
        this.decodeCallback = new CcpaConfig(this);
        results.ResultUtils.ensureMainThread();
        this.cameraManager = cameraManager;
        this.frameProcessor = frameSourceFactory;
        this.resultHandler = resultHandler;
    }
}
