/*
 * Acts as a KClassSource and ClassifierSource whose Java class is AppUtils. A static initializer
 * pairs each of Function0 through Function22 with its list position and copies the pairs into a
 * class-to-index map. equals and hashCode both go through AppUtils.getBoxedClass, so equal
 * instances share a hash, and toString notes that Kotlin reflection is not available.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

public final class ClassReflectionHolder implements KClassSource, ClassifierSource {

   static {
      List functionClasses = Arrays.asList(Function0.class, Function1.class, Function2.class, Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class, Function22.class);
      Iterable iterable = (Iterable)functionClasses;
      ArrayList pairs = new ArrayList(iterable instanceof Collection ? ((Collection)iterable).size() : 10);
      int position = 0;
      int index = 0;

      for(Iterator iterator = iterable.iterator(); iterator.hasNext(); ++index) {
         Object element = iterator.next();
         // The index only goes negative if the int counter wraps past Integer.MAX_VALUE, and this
         // guard turns that into an exception.
         if (index < 0) {
            throw new ArithmeticException("Index overflow has happened.");
         }

         Class functionClass = (Class)element;
         // The list is in arity order, so each interface pairs with its own number, e.g. Function3
         // with 3.
         Integer boxedIndex = index;
         pairs.add(new ValuePair(functionClass, boxedIndex));
      }

      int size = pairs.size();
      // With no pairs no map is built; a single pair uses an immutable singleton map instead of a
      // LinkedHashMap.
      if (size != 0) {
         if (size != 1) {
            // For the 23 pairs the capacity is (int)(23 / 0.75 + 1) = 31, and 31 × 0.75 = 23.25 is
            // at least 23, so the default load factor is never exceeded.
            int capacitySource = pairs.size();
            // Capacity large enough to hold all entries without rehashing
            Map indexByClass = new LinkedHashMap(capacitySource >= 0
                  ? capacitySource < 3 ? capacitySource + 1 : capacitySource < 1073741824 ? (int)(capacitySource / 0.75F + 1.0F) : Integer.MAX_VALUE
                  : capacitySource);
            int count = pairs.size();
            // LinkedHashMap keeps insertion order, so iteration follows arity from 0 to 22.
            while (position < count) {
               ValuePair pair = (ValuePair)pairs.get(position);
               position++;
               indexByClass.put(pair.first, pair.second);
            }
         } else {
            ValuePair first = (ValuePair)pairs.get(0);
            Collections.singletonMap(first.first, first.second);
         }
      }
   }

   @Override
   public final Class getJavaClass() {
      return AppUtils.class;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ClassReflectionHolder) {
         // Only another ClassReflectionHolder can be equal, and only when both resolve to the same
         // boxed class.
         if (AppUtils.getBoxedClass(this).equals(AppUtils.getBoxedClass((KClassSource)other))) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return AppUtils.getBoxedClass(this).hashCode();
   }

   @Override
   public final String toString() {
      // Prints, for example, class unnamed.AppUtils (Kotlin reflection is not available).
      return this.getJavaClass() + " (Kotlin reflection is not available)";
   }
}
