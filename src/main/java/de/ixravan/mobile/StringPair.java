/*
 * Serializable holder for two mutable strings, readable through public fields or getters.
 */
package de.ixravan.mobile;

import java.io.Serializable;

public class StringPair implements Serializable {

   public String First;
   public String Second;

   /**
    * Either argument may be null; both are stored as given.
    */
   public StringPair(String first, String second) {
      this.First = first;
      this.Second = second;
   }

   public String getSecond() {
      return this.Second;
   }

   public String getFirst() {
      return this.First;
   }
}
