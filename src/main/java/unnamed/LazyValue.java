/*
 * Computes a value once, on first request, from a thunk, then caches it and drops the thunk.
 * toString reports the cached value without ever triggering the computation.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements LazyRef, Serializable {
   public Thunk initializer;
   public Object value;

   public LazyValue(Thunk initializer) {
      this.initializer = initializer;
      this.value = Sentinels.UNINITIALIZED;
   }

   public final Object getValue() {
      if (this.value == Sentinels.UNINITIALIZED) {
         Thunk init = this.initializer;
         // If call() throws, value stays UNINITIALIZED and the initializer is kept, so the next
         // getValue retries.
         this.value = init.call();
         // Dropping the thunk after success releases whatever it captured.
         this.initializer = null;
      }

      return this.value;
   }

   public final String toString() {
      // The sentinel check comes first, so printing an unread LazyValue never runs the
      // initializer.
      return this.value != Sentinels.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
