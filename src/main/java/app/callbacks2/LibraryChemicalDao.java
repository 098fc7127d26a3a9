/*
 * Keeps a set of collaborators in the fields inherited from ChemicalDao, built as kind 8, and
 * answers two reads. The constructor stores the arguments, seeds a shared AtomicReference from the
 * logger argument and starts a fresh TaskCompletionSource. loadCachedSettings reads a JSON file
 * named by the disk cache argument, parses it and hands back the parsed value unless the flag
 * checks or its time field reject it. getCurrentSettings returns whatever that AtomicReference
 * holds.
 */
package app.callbacks2;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import C1.V_2;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.lifecycle.MutableLiveData;
import com.google.android.gms.tasks.TaskCompletionSource;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList;
import eu.galdarex.bgrouplibrary.data.db.chemical.CMVideoDatasDataConverter;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.database.Database_Impl;
import eu.galdarex.bgrouplibrary.repository.AddressSets;
import eu.galdarex.bgrouplibrary.repository.UserDepartmentKey;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.views.TableLayoutBgroup;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;

/**
 * The settings-holder role (kind 8) of ChemicalDao: the crash reporter's settings controller, its
 * cached settings file and current settings. Its types are library internals that are not in the
 * tree, so this file stays out of the build.
 */
public final class LibraryChemicalDao extends ChemicalDao {

    public LibraryChemicalDao(Context context, W4.e_2 aPIClient, C5.b_2 jsonCustomisedLogger, K0.h_2 settingsSaver, W4.a_2 diskSettingsCache, Db.w_2 currentPropertiesSupplier, O4.u_2 settingsProvider) {
        super(8);
        // The local and resultRef name the same AtomicReference, so the set at the constructor's
        // end fills the value that getCurrentSettings reads.
        AtomicReference atomicReference = new AtomicReference<>();
        this.resultRef = atomicReference;
        // taskRef starts out holding an unfinished TaskCompletionSource.
        this.taskRef = new AtomicReference<>(new TaskCompletionSource());
        this.database = context;
        this.firstAdapter = aPIClient;
        this.converter = jsonCustomisedLogger;
        this.detailAdapter = settingsSaver;
        this.secondAdapter = diskSettingsCache;
        this.thirdAdapter = currentPropertiesSupplier;
        this.holder = settingsProvider;
        atomicReference.set(C5.b_2.q(jsonCustomisedLogger));
    }

    /**
     * Returns null when the flag check with 2 passes, when the file is missing or its text is not
     * JSON, or when anything throws; the outer catch swallows every exception.
     */
    public final W4.c_2 loadCachedSettings(int flags) {
        W4.c_2 settings = null;
        try {
            if (!t.r_2.a(2, flags)) {
                W4.a_2 settingsCache = (W4.a_2) this.secondAdapter;
                FileInputStream fileInputStream = null;
                JSONObject jsonObject;
                try {
                    File file = settingsCache.a;
                    if (file.exists()) {
                        fileInputStream = new FileInputStream(file);
                        // If reading or parsing fails, jsonObject stays null; the finally hands
                        // the stream to O4.g_2.b on every path, including null when the file is
                        // missing.
                        jsonObject = new JSONObject(O4.g_2.i(fileInputStream));
                    } else {
                        fileInputStream = null;
                        jsonObject = null;
                    }
                } catch (Exception e2) {
                    jsonObject = null;
                } finally {
                    O4.g_2.b(fileInputStream);
                }
                if (jsonObject != null) {
                    K0.h_2 settingsParser = (K0.h_2) this.detailAdapter;
                    // the settings format version picks the parser
                    W4.c_2 parsed = (jsonObject.getInt("settings_version") != 3 ? new C5.b_2(22) : new V3.e_2(22))
                            .j((C5.b_2) settingsParser.o, jsonObject);
                    jsonObject.toString();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The parsed value's c field is compared with the clock: with c one
                    // millisecond before now and the check with 3 failing, settings is still null
                    // and null comes back; if the check passes, the value is returned even though
                    // it has run out.
                    if (!t.r_2.a(3, flags) && parsed.c < currentTimeMillis) {
                        return settings;
                    }
                    settings = parsed;
                }
            }
        } catch (Exception e4) {
        }
        return settings;
    }

    public final W4.c_2 getCurrentSettings() {
        // Returns the value set at construction unless something has set the reference since.
        return (W4.c_2) ((AtomicReference) this.resultRef).get();
    }
}
