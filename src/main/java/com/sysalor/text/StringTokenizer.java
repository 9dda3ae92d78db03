package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

/**
 * Splits a string on single delimiter characters, keeping one position so tokens are read once,
 * unless reset or setString is called.
 */
public class StringTokenizer {
  private String input, delimiters;
  private int length, position;
  private boolean returnDelims;
  private NodeList charTable;
  
  // Symbol characters of a UK keyboard layout
  public static final String SYMBOLS = " !\"£$%^&*()-_=+[{]};:'@#~,<.>/?`¬\\|";
  
  
  public StringTokenizer(final String input) {
    this(input, " \t\n\r\f");
  }
  
  public StringTokenizer(final String input, final String delimiters) {
    this(input, delimiters, false);
  }
  
  public StringTokenizer(final String input, final String delimiters,
                         final boolean returnDelims) {
    super();
    LicenseGuard.start();
    this.position = 0;
    this.input = input;
    this.length = input.length();
    this.delimiters = delimiters;
    this.returnDelims = returnDelims;
    // The delimiter lookup is keyed on the low byte of each character, so a hit is confirmed
    // against the delimiters themselves: characters above 0xFF can share a low byte with one.
    buildCharTable(delimiters);
  }
  
  private void buildCharTable(final String delimiters) {
    charTable = new NodeList(delimiters.length());
    for(int i=0; i<delimiters.length(); i++) {
      final byte key[] = new byte[1];
      key[0] = (byte)delimiters.charAt(i);
      // a repeated char, or one sharing its low byte, has its key in the table already
      if (charTable.find(key[0]) == null)
        charTable.insertSorted(new TrieNode(null, key));
    }
  }
  
  /**
   * Counts from the current position without moving it, using the same scanning rules as
   * nextToken.
   */
  public int countTokens() {
    int count = 0;
    for(int i=position; i<length; ) {
      // skip any initial delimiters
      while(!returnDelims && i<length &&
              delimiters.indexOf(input.charAt(i)) >= 0)
        i++;
      if (i>=length) break;
      // One or more characters followed by delimiter
      final int start = i;
      while(i<length && delimiters.indexOf(input.charAt(i))<0)
        i++;
      // With returnDelims, a run of zero non-delimiters means the current character is a
      // delimiter, so it is returned as a one-character token.
      if (returnDelims && start==i &&
            delimiters.indexOf(input.charAt(i))>=0)
        i++;
      count++;
    }
    return count;
  }
  
  public boolean hasMoreTokens() {
    // check for remaining tokens
    // (single tokens and/or delimiters)
    skipDelimiters();
    return (position<length);
  }
  
  /**
   * Runs of adjacent delimiters are skipped when they are not returned, so empty tokens are never
   * produced.
   */
  public String nextToken() {
    // Return next delimited token from the String, or a single
    // delimiter when delimiters are returned. Throws an exception
    // when no token remains
    skipDelimiters();
    if (position>=length)
      throw new RuntimeException("no such element");
    int start=position;
    while(position<length &&
            (charTable.find((byte)input.charAt(position)) == null ||
             delimiters.indexOf(input.charAt(position))<0))
      position++;
    if (returnDelims && start==position &&
        delimiters.indexOf(input.charAt(position))>=0)
      position++;
    return input.substring(start, position);
  }
  
  /**
   * The new delimiter set is kept for every later call, not just this one.
   */
  public String nextToken(final String delimiters) {
    this.delimiters = delimiters;
    buildCharTable(delimiters);
    return nextToken();
  }
  
  public void reset() {
    position=0;
  }
  
  /**
   * The delimiters stay the same and only the position is reset.
   */
  public void setString(final String input) {
    position=0;
    this.input = input;
    this.length = input.length();
  }
  
  // Internal methods
  private void skipDelimiters() {
    // Advance past delimiter characters unless delimiters
    // are returned as tokens
    while(!returnDelims && position<length &&
            charTable.find((byte)input.charAt(position)) != null &&
            delimiters.indexOf(input.charAt(position))>=0)
      position++;
  }
}
