/*
 * Holds a gender array and finds the first gender whose code equals the given one, returning null
 * for a null array, a null code or no match.
 */
package eu.galdarex.bgrouplibrary.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class GenderData implements Serializable {

  Gender[] genders;

  @Nullable
  public Gender getGender(String pCode) {
    if (genders != null && pCode != null) {
      for (Gender gender : genders)
        if (gender.getCode().equals(pCode)) return gender;
    }
    return null;
  }

  @Nullable
  public Gender[] getGenders() {
    return genders;
  }
}
