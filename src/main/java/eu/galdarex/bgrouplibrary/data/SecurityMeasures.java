/*
 * Gson-mapped security settings: an optional PIN, a PIN alternative from the PinAlternative
 * constants, one enabled flag per Barrier constant and an advertised flag. By default there is no
 * PIN, the alternative is NONE and all three barriers are enabled.
 */
package eu.galdarex.bgrouplibrary.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SecurityMeasures {

  @SerializedName("pin")
  private String mPin = null;

  @SerializedName("alternative")
  private int mAlternative = PinAlternative.NONE;

  /**
   * Indexed by the Barrier constants 0 to 2, so isBarrierEnabled(Barrier.ORDERING) reads slot 1.
   * Any other index makes both barrier methods throw ArrayIndexOutOfBoundsException.
   */
  @SerializedName("barriers")
  private boolean[] mBarriers = new boolean[] {true, true, true};

  @SerializedName("advertised")
  private boolean advertised;

  public int getAlternative() {
    return mAlternative;
  }

  public String getPin() {
    return mPin;
  }

  /**
   * False for both a null and an empty PIN.
   */
  public boolean hasPin() {
    return !TextUtils.isEmpty(mPin);
  }

  public boolean isAdvertised() {
    return advertised;
  }

  public boolean isBarrierEnabled(int pBarrier) {
    return mBarriers[pBarrier];
  }

  public void setAdvertised(boolean pAdvertised) {
    advertised = pAdvertised;
  }

  /**
   * The value is stored without checking it against the PinAlternative constants.
   */
  public void setAlternative(int pAlternative) {
    mAlternative = pAlternative;
  }

  public void setBarrierEnabled(int pBarrier, boolean pEnable) {
    this.mBarriers[pBarrier] = pEnable;
  }

  public void setPin(String pPin) {
    mPin = pPin;
  }

  public static class Barrier {
    public static final int ORDER_HISTORY = 0;
    public static final int ORDERING = 1;
    public static final int ORDER_APPROVAL = 2;
  }

  public static class PinAlternative {
    public static final int NONE = 0;
    public static final int FINGERPRINT = 1;
  }

  public SecurityMeasures() {
  }
}
