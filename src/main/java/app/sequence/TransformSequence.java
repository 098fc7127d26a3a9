/*
 * Sequence that pairs an item source with a selector; each iterator call creates a fresh mapping
 * iterator that reads both fields from this object.
 */
package app.sequence;

import java.util.Iterator;

import iterators.MappingIterator;

import app.productdetail.ValueSelector;

import sources.ItemSource;

public final class TransformSequence implements Sequence {
   public final ItemSource mapper;
   public final ValueSelector transformer;

   public TransformSequence(ItemSource mapper, ValueSelector transformer) {
      this.mapper = mapper;
      this.transformer = transformer;
   }

   @Override
   public Iterator iterator() {
      return new MappingIterator(this);
   }
}
