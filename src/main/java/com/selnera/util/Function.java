package com.selnera.util;

import com.mojang.serialization.Codec;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/**
 * A reactor response curve of the incoming flux {@code x}, written as an arithmetic expression
 * ({@code "x / 10"}, {@code "sqrt(x) * 2"}, …) and evaluated by {@link ArithmeticExpression}.
 */
public record Function(String expression) {

	public static final Codec<Function> CODEC = Codec.STRING.xmap(Function::new, Function::expression);

	/** The curve's value at flux {@code x}. */
	public double apply(double x) {
		String value = new BigDecimal(x, MathContext.DECIMAL64).toPlainString();
		return ArithmeticExpression.evaluate(expression.toLowerCase(Locale.ROOT).replaceAll("(?<![a-z])x(?![a-z])", "(" + value + ")"));
	}

	/** The curve as shown in tooltips, with the flux written {@code %FLUX%}. */
	public String getLabelForFuel() {
		return expression.replaceAll("(?<![a-z])x(?![a-z])", "%FLUX%");
	}

	/**
	 * How the curve grows, judged from its slopes between fluxes 0, 100 and 200: faster than
	 * linear is dangerous, slower is safe.
	 */
	public String getDangerFromFuel() {
		double low = apply(100) - apply(0), high = apply(200) - apply(100);
		if (high > low * 1.01) return "DANGEROUS";
		if (high < low * 0.99) return "SAFE";
		return "MEDIUM";
	}
}
