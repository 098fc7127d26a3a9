/*
 * Serves one of two roles, chosen by the constructor and kept in mode. Mode 0, from the
 * four-argument constructor, uses zza to turn a ResultHolder, a length, a zzou value and a
 * DetectionRequest into a zztr. Mode 1, from the no-argument constructor, only formats header
 * fields as text in toString. The Object and Serializable fields hold different types in each
 * mode, so each method expects the fields as its own mode's constructor leaves them.
 */
package app.image;

import com.google.android.gms.internal.mlkit_vision_text_common.zzoa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzob;
import com.google.android.gms.internal.mlkit_vision_text_common.zzoh;
import com.google.android.gms.internal.mlkit_vision_text_common.zzot;
import com.google.android.gms.internal.mlkit_vision_text_common.zzou;
import com.google.android.gms.internal.mlkit_vision_text_common.zzow;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrx;
import com.google.android.gms.internal.mlkit_vision_text_common.zzrz;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsa;
import com.google.android.gms.internal.mlkit_vision_text_common.zzsb;
import com.google.android.gms.internal.mlkit_vision_text_common.zztr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzub;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuf;

import java.io.Serializable;

import detection.DetectionRequest;
import recognition.ImageConfig;
import app.view.util.ImageSizes;
import media.MediaHeader;

public final class TextRecognitionRequest implements zzub {
    /**
     * Set to 0 or 1 by the constructors; toString picks its output from this value.
     */
    public final int mode;
    public long contentLength;
    public Object contentType;
    public Serializable contentEncoding;
    public Object imageData;

    /**
     * Mode 0: contentType holds the ResultHolder, contentEncoding holds the zzou, and imageData
     * holds the DetectionRequest that zza reads.
     */
    public TextRecognitionRequest(ResultHolder resultHolder, long j, zzou zzouVar, DetectionRequest detectionRequest) {
        this.mode = 0;
        this.contentType = resultHolder;
        this.contentLength = j;
        this.contentEncoding = zzouVar;
        this.imageData = detectionRequest;
    }

    /**
     * Mode 1: both header fields stay null and contentLength is -1, so a fresh instance prints
     * "[Chunked: false]".
     */
    public TextRecognitionRequest() {
        this.mode = 1;
        this.contentLength = -1;
    }

    @Override
    public String toString() {
        // Each present part ends with a comma, so with only a length of 120 the result is
        // "[Content-Length: 120,Chunked: false]". A length of 0 is printed, and a negative one is
        // left out.
        switch (this.mode) {
            case 1:
                StringBuilder sb = new StringBuilder("[");
                if (((MediaHeader) this.contentType) != null) {
                    sb.append("Content-Type: ");
                    sb.append(((MediaHeader) this.contentType).value);
                    sb.append(',');
                }
                if (((MediaHeader) this.contentEncoding) != null) {
                    sb.append("Content-Encoding: ");
                    sb.append(((MediaHeader) this.contentEncoding).value);
                    sb.append(',');
                }
                long j = this.contentLength;
                if (j >= 0) {
                    sb.append("Content-Length: ");
                    sb.append(j);
                    sb.append(',');
                }
                sb.append("Chunked: false]");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public zztr zza() {
        ResultHolder resultHolder = (ResultHolder) this.contentType;
        // Throws NullPointerException right away if no ResultHolder was given, before any builder
        // is filled.
        resultHolder.getClass();
        zzrx zzrxVar = new zzrx();
        zzoh zzohVar = new zzoh();
        // The first builder takes the stored length, the zzou value, ResultHolder.FORMAT and two
        // TRUE flags.
        zzohVar.zzc(this.contentLength);
        zzohVar.zzd((zzou) this.contentEncoding);
        zzohVar.zze(ResultHolder.FORMAT);
        Boolean bool = Boolean.TRUE;
        zzohVar.zza(bool);
        zzohVar.zzb(bool);
        zzrxVar.zzd(zzohVar.zzf());
        ResultHolder.LOCK.getClass();
        DetectionRequest detectionRequest = (DetectionRequest) this.imageData;
        int sizeOf = ImageSizes.sizeOf(detectionRequest);
        zzoa zzoaVar = new zzoa();
        // Maps the image format code to a zzob value: -1 to BITMAP, 35 to YUV_420_888, 842094169
        // to YV12, 16 to NV16, 17 to NV21, and any other code to UNKNOWN_FORMAT.
        int i = detectionRequest.format;
        zzob zzobVar;
        if (i != -1) {
            if (i == 35) {
                zzobVar = zzob.YUV_420_888;
            } else if (i == 842094169) {
                zzobVar = zzob.YV12;
            } else if (i != 16) {
                zzobVar = i != 17 ? zzob.UNKNOWN_FORMAT : zzob.NV21;
            } else {
                zzobVar = zzob.NV16;
            }
        } else {
            zzobVar = zzob.BITMAP;
        }
        zzoaVar.zza(zzobVar);
        zzoaVar.zzb(sizeOf);
        zzrxVar.zzc(zzoaVar.zzd());
        zzsa zzsaVar = new zzsa();
        ImageConfig configuration = resultHolder.configuration;
        // Throws NullPointerException if the holder has no configuration; that value also decides
        // thick or thin below.
        configuration.getClass();
        // The script is LATIN in every case; the configuration does not change it.
        zzsaVar.zza(zzsb.LATIN);
        zzrxVar.zze(zzsaVar.zzc());
        zzrz zzf = zzrxVar.zzf();
        zzow zzowVar = new zzow();
        zzot zzotVar;
        if (configuration.isThick()) {
            zzotVar = zzot.TYPE_THICK;
        } else {
            zzotVar = zzot.TYPE_THIN;
        }
        zzowVar.zze(zzotVar);
        zzowVar.zzh(zzf);
        // zzrz combines three parts (the zzoh, zzoa and zzsa results), and the zzot type chosen
        // from isThick goes into zzow with it.
        return zzuf.zzf(zzowVar);
    }
}
