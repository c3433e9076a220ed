package com.selnera.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Powers with a negative exponent, and powers with no real value, evaluate instead of throwing. */
class ArithmeticExpressionTest {
    @Test
    void negativeExponentsAndNaNPowersEvaluate() {
        assertEquals(0.5, ArithmeticExpression.evaluate("2^-1"), 1e-12);
        assertTrue(Double.isNaN(ArithmeticExpression.evaluate("(0-1)^0.5")));
    }
}
