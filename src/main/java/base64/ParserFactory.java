/*
 * Creates parser-side state from default feature flags and options that are computed once, when
 * the class loads. The static block folds type codes and enabled entries into two bit masks. Every
 * instance copies these masks and the shared default options into its own final fields.
 * obtainBuffer checks the factory mask: with the chosen bit set, it hands out one buffer per
 * thread, held through a soft reference so the garbage collector may reclaim it, and otherwise it
 * allocates a new buffer on each call.
 */
package base64;

import app.adapters.CompositeHandler;
import app.core3.ButtonTypeMapper;
import app.dispatch.ViewStringHelpers;

import options.ParserOptions;
import events.EventData;

import buffers.BufferPool;
import buffers.ParserDefaults;
import buffers.RecyclableBuffer;

import codec.BaseSerializer;
import codec.ParserDelegate;

import refs.ReferenceTracker;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class ParserFactory extends BaseSerializer {
    public static final int DEFAULT_FACTORY_FEATURE_FLAGS;
    public static final int DEFAULT_PARSER_FEATURE_FLAGS;
    public static final ParserOptions defaultOptions;
    public final int _factoryFeatures = DEFAULT_FACTORY_FEATURE_FLAGS;
    public final int _parserFeatures = DEFAULT_PARSER_FEATURE_FLAGS;
    public final ParserOptions _options = defaultOptions;
    public BookmarkCreateItem delegate;
    public final char quoteChar;

    static {
        // Each type code is turned into its bit and OR-ed into the mask, so a duplicate code
        // leaves the mask unchanged.
        int[] typeCodes = ButtonTypeMapper.getTypeCodes(4);
        int factoryFlags = 0;
        for (int typeCode : typeCodes) {
            if (typeCode == 0) {
                throw null;
            }
            factoryFlags |= ViewStringHelpers.toBitFlag(typeCode);
        }
        DEFAULT_FACTORY_FEATURE_FLAGS = factoryFlags;
        for (AppInfoViewHolder appInfoViewHolder : AppInfoViewHolder.values()) {
            boolean enabled = appInfoViewHolder.enabled;
        }
        int parserFlags = 0;
        // Only entries whose enabled flag is set add their flag bits, so with none enabled the
        // parser mask is 0.
        for (ListItem listItem : ListItem.values()) {
            if (listItem.enabled) {
                parserFlags |= listItem.flag;
            }
        }
        DEFAULT_PARSER_FEATURE_FLAGS = parserFlags;
        defaultOptions = ParserDefaults.options;
    }

    public ParserFactory(ParserDelegate parserDelegate) {
        System.currentTimeMillis();
        new AtomicReference<>(new CompositeHandler(12));
        System.currentTimeMillis();
        new AtomicReference<>(new EventData(11));
        this.delegate = parserDelegate;
        this.quoteChar = '\"';
    }

    public RecyclableBuffer obtainBuffer() {
        // Recycling depends on _factoryFeatures containing the bit that toBitFlag gives for code
        // 4.
        if ((ViewStringHelpers.toBitFlag(4) & this._factoryFeatures) != 0) {
            // reuse a per-thread buffer held through a soft reference
            ThreadLocal recyclerRef = BufferPool.recyclerRef;
            SoftReference reference = (SoftReference) recyclerRef.get();
            RecyclableBuffer buffer;
            // A thread with no reference yet and a thread whose buffer was already collected both
            // end up allocating a new buffer below.
            if (reference == null) {
                buffer = null;
            } else {
                buffer = (RecyclableBuffer) reference.get();
            }
            if (buffer == null) {
                buffer = new RecyclableBuffer();
                ReferenceTracker tracker = BufferPool.refTracker;
                SoftReference newReference;
                // With a tracker, the new reference is registered with the tracker's queue and
                // map. Cleared references are then polled off the queue and removed, so the map
                // does not keep entries for buffers that are gone.
                if (tracker != null) {
                    ReferenceQueue queue;
                    newReference = new SoftReference<>(buffer, queue = (ReferenceQueue) tracker.refQueue);
                    ConcurrentHashMap trackedRefs = (ConcurrentHashMap) tracker.trackedRefs;
                    trackedRefs.put(newReference, Boolean.TRUE);
                    // drop entries whose buffers were already collected
                    while (true) {
                        SoftReference cleared = (SoftReference) queue.poll();
                        if (cleared == null) {
                            break;
                        }
                        trackedRefs.remove(cleared);
                    }
                } else {
                    newReference = new SoftReference<>(buffer);
                }
                // Storing the reference makes later calls on this thread return the same buffer
                // until the garbage collector clears it.
                recyclerRef.set(newReference);
            }
            return buffer;
        }
        return new RecyclableBuffer();
    }

    public BookmarkCreateItem getDelegate() {
        return this.delegate;
    }
}
