package br.anima.sol.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike the other rules here, message has non-empty default text, so a failure still reports
 * something when message is not given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Password {
    /**
     * @return error message to be displayed when rule fails.
     */
    String message() default "Password is required";

    /**
     * The string resource for the error message. If set, overrides the string from 'message' attribute.
     *
     * @return string resource of the error message
     */
    int messageResId() default 0;


    /**
     * @return Order in which rule should be attempted
     */
    int order();
}
