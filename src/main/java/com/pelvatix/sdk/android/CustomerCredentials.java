package com.pelvatix.sdk.android;

import java.security.InvalidParameterException;

public class CustomerCredentials {

    private String customerId;
    private String customerSecret;

    /**
     * Values are stored unchecked, here and in the setters; validity is only checked by isValid()
     * and validate().
     */
    public CustomerCredentials(String customerId, String customerSecret) {

        setCustomerId(customerId);
        setCustomerSecret(customerSecret);
    }

    public String getCustomerId() {

        return customerId;
    }

    public void setCustomerId(String customerId) {

        this.customerId = customerId;
    }

    public String getCustomerSecret() {

        return customerSecret;
    }

    public void setCustomerSecret(String customerSecret) {

        this.customerSecret = customerSecret;
    }

    /**
     * Verify that this object contains valid customer credentials (ID/secret pair).
     *
     * @return true if customer ID/secret pair are not empty, false otherwise.
     */
    public boolean isValid() {

        return isNotEmpty(getCustomerId()) && isNotEmpty(getCustomerSecret());
    }

    /**
     * Assert that this object contains valid customer credentials.
     * If a valid pair of customer ID/secret is not specified, this method throws an InvalidParameterException.
     */
    public void validate() {

        if (!isValid()) {
            throw new InvalidParameterException("Pelvatix SDK expects a valid customer ID / customer secret pair");
        }
    }

    /**
     * Only null and the empty string count as empty; whitespace-only values pass.
     */
    private static boolean isNotEmpty(String value) {

        return value != null && !value.equals("");
    }
}
