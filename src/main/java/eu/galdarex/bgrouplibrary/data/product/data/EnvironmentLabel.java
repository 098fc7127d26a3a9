/*
 * Lists the environment labels, and Gson maps each lowercase JSON string to its constant through
 * SerializedName.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EnvironmentLabel implements Serializable {

    @SerializedName("climate")
    CLIMATE,

    @SerializedName("eco")
    ECO,

    @SerializedName("resident")
    RESIDENT,

    @SerializedName("user")
    USER;

    // region Static Fields
    private static final EnumEntries<EnvironmentLabel> ENTRIES = EnumEntriesKt.enumEntries(values());
    // endregion

    public static EnumEntries<EnvironmentLabel> getEntries() {
        return ENTRIES;
    }
}
