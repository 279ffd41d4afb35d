package br.anima.sol.saripaar;

/**
 * Base for a validation check on a value of type T. It keeps the message reported when isValid
 * returns false.
 */
public abstract class Rule<T> {

    private String mFailureMessage;

    public Rule(String failureMessage) {
        this.mFailureMessage = failureMessage;
    }

    /**
     * @param value field value to be validated
     * @return true if validation success, false otherwise
     */
    public abstract boolean isValid(T value);

    public String getFailureMessage() {
        return mFailureMessage;
    }

    /**
     * Replaces the message given at construction for later failures.
     */
    public void setFailureMessage(String message) {
        this.mFailureMessage = message;
    }
}
