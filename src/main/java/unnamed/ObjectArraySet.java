/*
 * Keeps a set of objects in two parallel arrays: hashes holds each element's hash code sorted
 * ascending, and array holds the element at the same index. A lookup binary-searches the hash
 * array and then scans the run of equal hashes with equals, so add, remove and contains cost one
 * search plus a shift of later entries. Arrays of length 4 and 8 are recycled through two static
 * pools shared by all instances and guarded by the class lock: allocArrays takes from them and
 * recycle returns to them. Iteration goes through an ArrayMapColumns view built on first use.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ObjectArraySet<E> implements Collection<E>, Set<E> {
   /**
    * Caches of small array objects to avoid spamming garbage.  The cache
    * Object[] variable is a pointer to a linked list of array objects.
    * The first entry in the array is a pointer to the next array in the
    * list; the second entry is a pointer to the int[] hash code array for it.
    */
   public static Object[] pool4;
   /**
    * Number of arrays held in pool4; recycle stops adding once it reaches 10.
    */
   public static int pool4Size;
   /**
    * Head of the pooled length-8 arrays, chained the same way as pool4.
    */
   public static Object[] pool8;
   public static int pool8Size;

   /**
    * Shared zero-length arrays used by every empty set. recycle ignores them because their length
    * is neither 4 nor 8.
    */
   public static final int[] EMPTY_INTS = new int[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];

   /**
    * Built on the first call to iterator and reused afterwards.
    */
   public ColumnsBase<E, E> collections;

   /**
    * The contents of the set.
    */
   public int[] hashes = EMPTY_INTS;
   /**
    * The element at each index matches the hash code at the same index of hashes; only the first
    * size slots are meaningful.
    */
   public Object[] array = EMPTY_OBJECTS;

   /**
    * The current number of entries in the set.
    */
   public int size = 0;

   /**
    * Returns a pair of arrays to the matching pool if that pool holds fewer than 10 entries;
    * arrays of any other length are dropped. Slot 0 of the object array becomes the link to the
    * previous head and slot 1 holds the hash array, so both arrays travel together.
    */
   public static void recycle(int[] hashes, Object[] array, int size) {
      if (hashes.length == 8) {
         synchronized (ObjectArraySet.class) {
            if (pool8Size < 10) {
               array[0] = pool8;
               array[1] = hashes;

               // Clears element references from slot size-1 down to slot 2 so pooled arrays keep
               // no elements alive. Slots 0 and 1 already hold the links.
               for (int i = size - 1; i >= 2; --i) {
                  array[i] = null;
               }

               pool8 = array;
               ++pool8Size;
            }
         }
      } else if (hashes.length == 4) {
         synchronized (ObjectArraySet.class) {
            if (pool4Size < 10) {
               array[0] = pool4;
               array[1] = hashes;

               for (int i = size - 1; i >= 2; --i) {
                  array[i] = null;
               }

               pool4 = array;
               ++pool4Size;
            }
         }
      }
   }

   /**
    * Sets hashes and array to new storage of the given capacity without copying; the caller copies
    * the old entries. For a capacity of 4 or 8 it pops a pooled pair when one exists, and
    * otherwise it allocates.
    */
   public final void allocArrays(int capacity) {
      if (capacity == 8) {
         synchronized (ObjectArraySet.class) {
            if (pool8 != null) {
               Object[] cached = pool8;
               this.array = cached;
               pool8 = (Object[]) cached[0];
               this.hashes = (int[]) cached[1];
               // The link slots are cleared so the reused array starts with no stale references.
               // The hash array keeps its old values, which are overwritten later.
               cached[1] = null;
               cached[0] = null;
               --pool8Size;
               return;
            }
         }
      } else if (capacity == 4) {
         synchronized (ObjectArraySet.class) {
            if (pool4 != null) {
               Object[] cached = pool4;
               this.array = cached;
               pool4 = (Object[]) cached[0];
               this.hashes = (int[]) cached[1];
               cached[1] = null;
               cached[0] = null;
               --pool4Size;
               return;
            }
         }
      }

      this.hashes = new int[capacity];
      this.array = new Object[capacity];
   }

   /**
    * Null is stored with hash 0. On a miss the search result is the bitwise complement of the
    * insertion point, which keeps hashes sorted after the insert.
    */
   @Override
   public boolean add(E value) {
      int index;
      int hash;
      if (value == null) {
         index = this.indexOfNull();
         hash = 0;
      } else {
         hash = value.hashCode();
         index = this.indexOfKey(value, hash);
      }

      if (index >= 0) {
         return false;
      } else {
         index = ~index;
         int count = this.size;
         // Grows only when full. Sizes below 4 grow to 4, sizes 4 to 7 grow to 8, and 8 or more
         // grow by half: a full set of 8 goes to 12, then 12 goes to 18.
         if (count >= this.hashes.length) {
            if (count >= 8) {
               count += count >> 1;
            } else if (count >= 4) {
               count = 8;
            } else {
               count = 4;
            }

            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            this.allocArrays(count);
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
               // When the set is full, size equals the old length, so copying the whole old arrays
               // moves every entry.
               System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
               System.arraycopy(oldArray, 0, this.array, 0, oldArray.length);
            }

            // The old arrays go back to a pool only if their length was 4 or 8.
            recycle(oldHashes, oldArray, this.size);
         }

         count = this.size;
         // Inserting before the end shifts the tail one slot right. For example, inserting at
         // index 1 of a set of size 3 moves entries 1 and 2 to slots 2 and 3.
         if (index < count) {
            int[] currentHashes = this.hashes;
            System.arraycopy(currentHashes, index, currentHashes, index + 1, count - index);
            Object[] currentArray = this.array;
            System.arraycopy(currentArray, index, currentArray, index + 1, this.size - index);
         }

         this.hashes[index] = hash;
         this.array[index] = value;
         ++this.size;
         return true;
      }
   }

   @Override
   public boolean addAll(Collection<? extends E> collection) {
      // Grows once to hold every incoming element, counting duplicates, so the loop below does not
      // reallocate. The add calls in the loop skip values already present.
      int required = this.size + collection.size();
      int[] oldHashes = this.hashes;
      if (oldHashes.length < required) {
         Object[] oldArray = this.array;
         this.allocArrays(required);
         if (this.size > 0) {
            System.arraycopy(oldHashes, 0, this.hashes, 0, this.size);
            System.arraycopy(oldArray, 0, this.array, 0, this.size);
         }

         recycle(oldHashes, oldArray, this.size);
      }

      boolean changed = false;

      for (E value : collection) {
         changed |= this.add(value);
      }

      return changed;
   }

   /**
    * Finds key among the entries that have the same hash. After the binary search lands on any
    * slot of the equal-hash run, it scans forward and then backward with equals. With no match it
    * returns the complement of the slot after the run, so a new key joins the end of its collision
    * run: hashes [3,5,5,9] and an unequal key with hash 5 give ~3, and add places the key at index
    * 3.
    */
   public final int indexOfKey(Object key, int hash) {
      int count = this.size;
      if (count == 0) {
         return -1;
      } else {
         int index = ArrayUtils.binarySearch(this.hashes, count, hash);
         if (index < 0) {
            // A negative search result means no entry has this hash; it is passed back for add to
            // invert.
            return index;
         } else if (key.equals(this.array[index])) {
            return index;
         } else {
            int end;
            for (end = index + 1; end < count && this.hashes[end] == hash; ++end) {
               if (key.equals(this.array[end])) {
                  return end;
               }
            }

            --index;

            while (index >= 0 && this.hashes[index] == hash) {
               if (key.equals(this.array[index])) {
                  return index;
               }

               --index;
            }

            return ~end;
         }
      }
   }

   @Override
   public void clear() {
      int count = this.size;
      if (count != 0) {
         recycle(this.hashes, this.array, count);
         this.hashes = EMPTY_INTS;
         this.array = EMPTY_OBJECTS;
         this.size = 0;
      }
   }

   @Override
   public boolean contains(Object value) {
      return this.indexOf(value) >= 0;
   }

   @Override
   public boolean containsAll(Collection<?> collection) {
      Iterator<?> iterator = collection.iterator();

      while (iterator.hasNext()) {
         if (!this.contains(iterator.next())) {
            return false;
         }
      }

      return true;
   }

   /**
    * Same search as indexOfKey, but for a null element, which always has hash 0. Non-null elements
    * whose hashCode is 0 share that run and are skipped by the identity check.
    */
   public final int indexOfNull() {
      int count = this.size;
      if (count == 0) {
         return -1;
      } else {
         int index = ArrayUtils.binarySearch(this.hashes, count, 0);
         if (index < 0) {
            return index;
         } else if (this.array[index] == null) {
            return index;
         } else {
            int end;
            for (end = index + 1; end < count && this.hashes[end] == 0; ++end) {
               if (this.array[end] == null) {
                  return end;
               }
            }

            for (index += -1; index >= 0 && this.hashes[index] == 0; --index) {
               if (this.array[index] == null) {
                  return index;
               }
            }

            return ~end;
         }
      }
   }

   /**
    * Removes and returns the element at index, which must be below size. Removing the last element
    * empties the set and recycles the arrays, a large and mostly empty array is replaced by a
    * smaller one, and otherwise the later entries shift left.
    */
   @SuppressWarnings("unchecked")
   public E removeAt(int index) {
      Object[] currentArray = this.array;
      Object removed = currentArray[index];
      int count = this.size;
      if (count <= 1) {
         recycle(this.hashes, currentArray, count);
         this.hashes = EMPTY_INTS;
         this.array = EMPTY_OBJECTS;
         this.size = 0;
      } else {
         int[] currentHashes = this.hashes;
         // Shrinks only when the capacity exceeds 8 and fewer than a third of it is used, measured
         // before removal. The new capacity is 8 for up to 8 entries, and otherwise the size plus
         // half: a capacity of 36 holding 11 entries becomes 16, which holds 10 after the removal.
         if (currentHashes.length > 8 && count < currentHashes.length / 3) {
            // Shrink the storage when it is mostly unused
            if (count > 8) {
               count += count >> 1;
            } else {
               count = 8;
            }

            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            this.allocArrays(count);
            --this.size;
            // Entries before index are copied as they are. Entries after it are copied one slot
            // left, which drops the removed one.
            if (index > 0) {
               System.arraycopy(oldHashes, 0, this.hashes, 0, index);
               System.arraycopy(oldArray, 0, this.array, 0, index);
            }

            count = this.size;
            if (index < count) {
               System.arraycopy(oldHashes, index + 1, this.hashes, index, count - index);
               System.arraycopy(oldArray, index + 1, this.array, index, this.size - index);
            }
         } else {
            count = this.size - 1;
            this.size = count;
            if (index < count) {
               int[] hashesToShift = this.hashes;
               System.arraycopy(hashesToShift, index + 1, hashesToShift, index, count - index);
               Object[] arrayToShift = this.array;
               System.arraycopy(arrayToShift, index + 1, arrayToShift, index, this.size - index);
            }

            // The vacated last slot is cleared so the array does not keep a second reference to
            // the shifted element.
            this.array[this.size] = null;
         }
      }

      return (E) removed;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof Set) {
         Set<?> set = (Set<?>) other;
         if (this.size != set.size()) {
            return false;
         }

         int i = 0;

         // Every element of this set must be in the other set; with equal sizes that makes the two
         // sets equal. A NullPointerException or ClassCastException from the other set's contains
         // counts as not equal.
         while (true) {
            try {
               if (i >= this.size) {
                  return true;
               }

               if (!set.contains(this.array[i])) {
                  return false;
               }
            } catch (NullPointerException e) {
               return false;
            } catch (ClassCastException e) {
               return false;
            }

            ++i;
         }
      } else {
         return false;
      }
   }

   /**
    * Sum of the stored hash codes, with null counting as 0. Overflow wraps, and the result matches
    * the Set rule of summing the element hash codes.
    */
   @Override
   public int hashCode() {
      int[] currentHashes = this.hashes;
      int count = this.size;
      int i = 0;

      int result;
      for (result = 0; i < count; ++i) {
         result += currentHashes[i];
      }

      return result;
   }

   public int indexOf(Object value) {
      return value == null ? this.indexOfNull() : this.indexOfKey(value, value.hashCode());
   }

   @Override
   public boolean isEmpty() {
      return this.size <= 0;
   }

   @Override
   public Iterator<E> iterator() {
      // The columns helper and its key-set view are built once and reused, so each call returns a
      // new iterator over the same view.
      if (this.collections == null) {
         this.collections = new ArrayMapColumns(this);
      }

      ColumnsBase<E, E> columns = this.collections;
      if (columns.keySet == null) {
         columns.keySet = columns.new KeySet();
      }

      return columns.keySet.iterator();
   }

   @Override
   public boolean remove(Object value) {
      int index = this.indexOf(value);
      if (index >= 0) {
         this.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean removeAll(Collection<?> collection) {
      boolean changed = false;

      for (Object value : collection) {
         changed |= this.remove(value);
      }

      return changed;
   }

   @Override
   public boolean retainAll(Collection<?> collection) {
      boolean changed = false;

      // Runs from the end so that removing at i does not shift any index not yet visited.
      for (int i = this.size - 1; i >= 0; --i) {
         if (!collection.contains(this.array[i])) {
            this.removeAt(i);
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public int size() {
      return this.size;
   }

   @Override
   public Object[] toArray() {
      Object[] result = new Object[this.size];
      System.arraycopy(this.array, 0, result, 0, this.size);
      return result;
   }

   @Override
   public String toString() {
      if (this.isEmpty()) {
         return "{}";
      } else {
         // The initial capacity assumes about 14 characters per element.
         StringBuilder builder = new StringBuilder(this.size * 14);
         builder.append('{');

         for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            Object value = this.array[i];
            // A set that contains itself prints "(this Set)" instead of recursing.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Set)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T> T[] toArray(T[] target) {
      T[] result = target;
      // A target that is too small is replaced by a new array of the same component type, with
      // length exactly size.
      if (target.length < this.size) {
         result = (T[]) Array.newInstance(target.getClass().getComponentType(), this.size);
      }

      System.arraycopy(this.array, 0, result, 0, this.size);
      // When the target has room left over, the slot right after the last element is set to null,
      // as the Collection contract asks.
      if (result.length > this.size) {
         result[this.size] = null;
      }

      return result;
   }
}
