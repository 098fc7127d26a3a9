/*
 * Receives the last focused view id (0 once focus clears) and committed amounts.
 */
package app.listeners;

public interface CartCallback {
   void setLastFocused(int id);

   void setAmount(long amount);
}
