package com.pelvatix.sdk.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible results available for handling {@link CompletionCallback}-derived
 * results.
 */
public enum ResultCode {
    /** Operation was successful. */
    RESULT_SUCCESS(0),
    /** Operation failed. */
    RESULT_FAILURE(-1);

    /**
     * Sized to the number of constants. It is filled by the static block below, which runs after
     * all constants exist.
     */
    private static final Map<Integer, ResultCode> codesByValue = new HashMap<Integer, ResultCode>(
            values().length);

    /**
     * Example: RESULT_SUCCESS is 0 and RESULT_FAILURE is -1.
     */
    int code;

    ResultCode(final int code) {
        this.code = code;
    }

    /**
     * Obtains an integer code representation of this result.
     * 
     * @return the integer code
     */
    public int getCode() {
        return this.code;
    }

    /**
     * Indicates whether this result represents a successful completion.
     * 
     * @return true if successful, false otherwise.
     */
    public boolean isSuccess() {
        return this == RESULT_SUCCESS;
    }

    /**
     * Obtains an enum instance from an integer code.
     * 
     * @param resultCode
     *            Integer retrieved from other code.
     * @return Enum-backed object indicating the detailed result code, or
     *         <code>null</code> if the code could not be mapped to a known
     *         result instance.
     */
    public static ResultCode fromCode(final int resultCode) {
        // A code with no constant, such as 1, returns null rather than throwing.
        return codesByValue.get(resultCode);
    }

    static {
        // Codes must be unique; a duplicate would replace the earlier constant in the map.
        for (final ResultCode code : values()) {
            codesByValue.put(code.getCode(), code);
        }
    }

}
