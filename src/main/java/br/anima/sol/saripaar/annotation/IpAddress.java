package br.anima.sol.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime on fields. Only order is required. messageResId of 0 leaves message in
 * effect.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface IpAddress {


    /**
     * @return error message to be displayed when rule fails.
     */
    String message() default "";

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
