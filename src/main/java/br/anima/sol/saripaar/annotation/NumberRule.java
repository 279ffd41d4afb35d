package br.anima.sol.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumberRule {

    /**
     * type has no default, so every use must state it.
     */
    enum NumberType {
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE
    }


    /***
     *
     * @return NumberType
     */
    NumberType type();

    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative
     * value. gt and eq default to Double.MAX_VALUE.
     */
    double lt() default Double.MIN_VALUE;

    double gt() default Double.MAX_VALUE;

    double eq() default Double.MAX_VALUE;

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
