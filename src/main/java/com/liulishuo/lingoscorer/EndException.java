/*
 * Raised by BaseLingoScorer.end with an integer code, which is kept for callers and also shown in
 * the message as "end error = <code>".
 */
package com.liulishuo.lingoscorer;

public class EndException extends ScorerException {

  private int errorCode;

  public EndException(int errorCode) {
    super(String.format("end error = %d", errorCode));
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public interface ErrorCode {
    /**
     * Negative codes are set on the Java side: GENERIC for a null or unparsable result,
     * NOT_STARTED when end runs before a successful start; other values come from the result's
     * error field.
     */
    int ERROR_GENERIC = -1;
    int ERROR_NOT_STARTED = -2;

    int ERROR_CODE_100 = 100;
    int ERROR_CODE_101 = 101;
    int ERROR_CODE_102 = 102;
    int ERROR_CODE_103 = 103;
    int ERROR_CODE_104 = 104;
    int ERROR_CODE_105 = 105;
    int ERROR_CODE_106 = 106;
    int ERROR_CODE_107 = 107;
    int ERROR_CODE_108 = 108;
    int ERROR_CODE_109 = 109;

    int ERROR_CODE_201 = 201;
    int ERROR_CODE_202 = 202;
    int ERROR_CODE_203 = 203;
    int ERROR_CODE_204 = 204;

    int ERROR_CODE_301 = 301;

    int ERROR_CODE_401 = 401;
    int ERROR_CODE_404 = 404;
    int ERROR_CODE_405 = 405;
    int ERROR_CODE_406 = 406;
    int ERROR_CODE_407 = 407;
    int ERROR_CODE_408 = 408;
    int ERROR_CODE_409 = 409;

  }
}
