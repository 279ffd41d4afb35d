package br.anima.sol.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * pattern defaults to ".", which matches any single character. A non-zero patternResId replaces
 * pattern, and trim is on unless disabled.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Regex {
    /**
     * @return regular expression (regex) 'pattern' to compare text with.
     */
    String pattern() default ".";

    /**
     * The string resource for the regular expression (regex) 'pattern' to compare text with.
     * If set, overrides the string from 'pattern' attribute.
     *
     * @return string resource of the regular expression pattern.
     */
    int patternResId() default 0;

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

    /**
     * @return Should trim whitespaces from within TextView value ?
     */
    boolean trim() default true;
}
