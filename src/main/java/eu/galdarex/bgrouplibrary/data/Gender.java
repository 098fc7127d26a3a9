/*
 * Serializable gender option with a code, a name and a salutation, where Gson fills the salutation
 * from the JSON key localizedName. Equality and hashing use all three fields through their
 * getters, with two nulls counting as equal.
 */
package eu.galdarex.bgrouplibrary.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Gender implements Serializable {

  private String code;
  private String name;
  @SerializedName("localizedName")
  private String salutation;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes means a subclass instance never equals a Gender.
    if (o == null || getClass() != o.getClass()) return false;
    Gender gender = (Gender) o;
    return Objects.equals(getName(), gender.getName()) &&
            Objects.equals(getCode(), gender.getCode()) &&
            Objects.equals(getSalutation(), gender.getSalutation());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getName(), getCode(), getSalutation());
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public String getSalutation() {
    return salutation;
  }
}
