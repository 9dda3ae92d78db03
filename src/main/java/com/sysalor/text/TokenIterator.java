/*
 * Declares three methods, hasNext, count and reset, with no implementation here.
 */
package com.sysalor.text;

public interface TokenIterator {
  public boolean hasNext();
  public int count();
  public void reset();
}
