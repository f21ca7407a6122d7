/*
 * Runs a native start through a visitor and parses the returned array, where index 0 is the code
 * and index 1 the handle. check() then turns failures into StartScoreException, asking the visitor
 * for details.
 */
package com.liulishuo.lingoscorer;

class ScorerStartResult {
    interface IScorerVisitor {
        long[] start();

        int getErrorCode(long nativeHandle);

        String getErrorMsg(long nativeHandle);
    }

    private long[] result;
    private long code;
    private long nativeHandle;
    private IScorerVisitor visitor;

    private ScorerStartResult(IScorerVisitor visitor) {
        // The start call happens inside construction, so creating the result already starts the
        // engine.
        this(visitor.start());
        this.visitor = visitor;
    }

    private ScorerStartResult(long[] result) {
        this.result = result;
        parseResult();
    }

    public static ScorerStartResult create(IScorerVisitor visitor) {
        if (visitor == null) {
            return null;
        }
        return new ScorerStartResult(visitor);
    }

    private void parseResult() {
        if (this.result == null) {
            return;
        }
        this.code = this.result[0];
        if (this.result.length < 2) {
            return;
        }
        this.nativeHandle = this.result[1];
    }

    public long getCode() {
        return code;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    void check() throws StartScoreException {
        if (result == null) {
            throw new StartScoreException("start exception");
        }
        // Non-negative codes pass, even with no handle; for example, {5} leaves the handle at 0.
        if (code >= 0) {
            return;
        }
        if(result.length < 2){
            throw new StartScoreException("native start error");
        }
        if(this.visitor == null){
            throw new StartScoreException("start error no native method visitor");
        }
        // For example, {-3, 42} asks the visitor for the code and message of handle 42, while {-3}
        // alone throws without them.
        final int errorCode = this.visitor.getErrorCode(nativeHandle);
        final String errorMsg = this.visitor.getErrorMsg(nativeHandle);
        throw new StartScoreException("native start error",errorCode,errorMsg);

    }

}
