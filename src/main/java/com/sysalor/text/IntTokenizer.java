/*
 * Tokenizes a string the same way as its parent and adds nextInt, which takes the next token and
 * parses it with IntParser.parseInt.
 */
package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.IntParser;

public class IntTokenizer extends StringTokenizer {
  
  public IntTokenizer(final String input) {
    super(input);
    LicenseGuard.start();
  }
  
  public IntTokenizer(final String input, final String delimiters) {
    super(input, delimiters);
    LicenseGuard.start();
  }
  
  public IntTokenizer(final String input, final String delimiters,
                      final boolean returnDelims) {
    super(input, delimiters, returnDelims);
    LicenseGuard.start();
  }
  
  public int nextInt() {
    return IntParser.parseInt(nextToken());
  }
  
  /**
   * Replaces the delimiter set for this token and all later ones before reading and parsing it.
   */
  public int nextInt(final String delimiters) {
    return IntParser.parseInt(nextToken(delimiters));
  }
}
