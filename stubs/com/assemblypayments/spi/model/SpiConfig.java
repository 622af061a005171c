// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

/**
 * The two flags with both getX() and isX() are read from Kotlin both as x and as isX.
 */
public class SpiConfig {

    private boolean promptForCustomerCopyOnEftpos;
    private boolean signatureFlowOnEftpos;
    private boolean printMerchantCopy;

    public boolean getPromptForCustomerCopyOnEftpos() {
        return promptForCustomerCopyOnEftpos;
    }

    public boolean isPromptForCustomerCopyOnEftpos() {
        return promptForCustomerCopyOnEftpos;
    }

    public void setPromptForCustomerCopyOnEftpos(boolean promptForCustomerCopyOnEftpos) {
        this.promptForCustomerCopyOnEftpos = promptForCustomerCopyOnEftpos;
    }

    public boolean getSignatureFlowOnEftpos() {
        return signatureFlowOnEftpos;
    }

    public boolean isSignatureFlowOnEftpos() {
        return signatureFlowOnEftpos;
    }

    public void setSignatureFlowOnEftpos(boolean signatureFlowOnEftpos) {
        this.signatureFlowOnEftpos = signatureFlowOnEftpos;
    }

    public boolean getPrintMerchantCopy() {
        return printMerchantCopy;
    }

    public void setPrintMerchantCopy(boolean printMerchantCopy) {
        this.printMerchantCopy = printMerchantCopy;
    }
}
