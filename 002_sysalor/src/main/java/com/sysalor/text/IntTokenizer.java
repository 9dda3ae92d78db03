package com.sysalor.text;

import com.sysalor.base.boot.Bootstrap;

public class IntTokenizer extends StringTokenizer {
  
  public IntTokenizer(final String input) {
    super(input);
    Bootstrap.init();
  }
  
  public IntTokenizer(final String input, final String delimiters) {
    super(input, delimiters);
    Bootstrap.init();
  }
  
  public IntTokenizer(final String input, final String delimiters,
                      final boolean returnDelims) {
    super(input, delimiters, returnDelims);
    Bootstrap.init();
  }
  
  /**
   * Delimiters are skipped first; an exhausted tokenizer throws RuntimeException.
   */
  public int nextInt() {
    return NumberUtil.parseInt(nextToken());
  }
  
  public int nextInt(final String delimiters) {
    return NumberUtil.parseInt(nextToken(delimiters));
  }
}
