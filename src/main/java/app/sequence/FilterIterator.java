/*
 * Lazily walks the source of a nested sequence and yields only the items that the visible-question
 * predicate accepts. nextState caches the look-ahead: -1 means not yet searched, 1 means an item
 * is buffered and 0 means the source is exhausted.
 */
package app.sequence;

import eu.galdarex.bgrouplibrary.R;

import collections.SequenceWrapper;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.ui4.VisibleQuestionPredicate;

import markers.CollectionMarker;

public final class FilterIterator implements Iterator, CollectionMarker {
   public Object nextItem;
   public final Iterator iterator;
   public int nextState = -1;
   public final SequenceWrapper sequence;

   public FilterIterator(SequenceWrapper sequence) {
      this.sequence = sequence;
      // Unwraps two levels: the wrapper's source is itself a wrapper whose source must be
      // Iterable, otherwise the casts throw.
      this.iterator = ((Iterable)((SequenceWrapper)sequence.source).source).iterator();
   }

   /**
    * Skips rejected items until it finds a match or reaches the end; it is only called while the
    * state is -1.
    */
   public final void findNext() {
      while(true) {
         Iterator iterator = this.iterator;
         if(!iterator.hasNext()) {
            this.nextState = 0;
            return;
         }

         Object item = iterator.next();
         if((Boolean) VisibleQuestionPredicate.INSTANCE.invoke(item)) {
            this.nextItem = item;
            this.nextState = 1;
            return;
         }
      }
   }

   @Override
   public boolean hasNext() {
      if(this.nextState == -1) {
         this.findNext();
      }

      if(this.nextState == 1) {
         return true;
      } else {
         return false;
      }
   }

   @Override  // java.util.Iterator
   public Object next() {
      if(this.nextState == -1) {
         this.findNext();
      }

      if(this.nextState != 0) {
         Object item = this.nextItem;
         // Clearing the buffer and resetting to -1 makes the next call search again, so calling
         // next repeatedly without hasNext still works.
         this.nextItem = null;
         this.nextState = -1;
         return item;
      } else {
         throw new NoSuchElementException();
      }
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
