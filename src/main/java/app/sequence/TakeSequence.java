/*
 * Sequence view that limits another sequence to a maximum count, with iteration handed to a take
 * iterator built over this object.
 */
package app.sequence;

import collections.TakeIterator;

import java.util.Iterator;

public final class TakeSequence implements Sequence {
   public final int count;
   public final Sequence sequence;

   public TakeSequence(Sequence sequence, int count) {
      this.sequence = sequence;
      this.count = count;
      // Zero is allowed. A negative count fails here, so -2 gives "count must be non-negative, but
      // was -2.".
      if(this.count < 0) {
         StringBuilder sb = new StringBuilder();
         sb.append("count must be non-negative, but was ");
         sb.append(this.count);
         sb.append('.');
         throw new IllegalArgumentException(sb.toString().toString());
      }
   }

   @Override
   public Iterator iterator() {
      return new TakeIterator(this);
   }
}
