/*
 * Holds a fixed table of fuel parameters keyed by string id, plus the math that turns an input
 * value and an enrichment value into a reaction output. get builds a Stats record for a known id.
 * react scales the input by enrichmentMultiplier, chosen by the record's Depletion, then shapes
 * the result with the record's Curve. inputType and outputFastRatio are separate id lookups that
 * fall back to SLOW and 1 for any id they do not list, including ids that get does not know. No
 * state is shared and no method has side effects.
 */
package com.selnera;

final class HbmRbmkFuelData {
	
	enum Curve { PASSIVE, LOG_TEN, PLATEAU, ARCH, SIGMOID, SQUARE_ROOT, LINEAR, QUADRATIC, EXPERIMENTAL }
	enum Depletion { LINEAR, RAISING, BOOSTED, GENTLE, STATIC }
	enum NeutronType { SLOW, FAST, ANY }
	
	/**
	 * Fields are positional, so each direct constructor call below must keep this order; only
	 * rbmk_fuel_uzh sets nonzero heat coefficients.
	 */
	record Stats(
			double yield,
			double reactivity,
			double selfRate,
			Curve curve,
			Depletion depletion,
			double xenonGeneration,
			double xenonBurn,
			double heat,
			double meltingPoint,
			double diffusion,
			double heatCoefficientStart,
			double heatCoefficientLength
			) {
		/**
		 * Maps enrichment to a factor by the Depletion mode; with enrichment 0.5, RAISING gives
		 * 0.5 + sin(π/2)·0.5 = 1.0, GENTLE gives 0.5 + 1/3 ≈ 0.833, and STATIC always gives 1
		 * whatever the enrichment.
		 */
		double enrichmentMultiplier(double enrichment) {
			return switch (depletion) {
				case LINEAR -> enrichment;
				case RAISING -> enrichment + Math.sin(enrichment * Math.PI) * 0.5;
				// BOOSTED adds sin((e−1)²·π), which is 0 at e = 1, so a full rod returns exactly
				// 1.
				case BOOSTED -> enrichment + Math.sin((enrichment - 1) * (enrichment - 1) * Math.PI);
				case GENTLE -> enrichment + Math.sin(enrichment * Math.PI) / 3;
				case STATIC -> 1D;
			};
		}
		
		double react(double input, double enrichment) {
			// Every curve except PASSIVE reads this scaled value, so the input matters to all of
			// them but PASSIVE.
			double normalized = input * enrichmentMultiplier(enrichment);
			return switch (curve) {
				// PASSIVE ignores the input and reactivity, giving a constant selfRate·enrichment
				// output.
				case PASSIVE -> selfRate * enrichment;
				// With normalized 99, log10(100) = 2, halved to 1, so the output equals
				// reactivity.
				case LOG_TEN -> Math.log10(normalized + 1D) * 0.5D * reactivity;
				case PLATEAU -> (1D - Math.exp(-normalized / 25D)) * reactivity;
				// Rises to a peak of 25·reactivity at normalized 5000, falls back to 0 at 10000,
				// and is clamped to 0 beyond that.
				case ARCH -> Math.max((normalized - (normalized * normalized) / 10_000D) / 100D * reactivity, 0D);
				// Output is half of reactivity at normalized 50 and approaches the full reactivity
				// above it.
				case SIGMOID -> reactivity / (1D + Math.exp(-(normalized - 50D) / 10D));
				// Negative inputs are clamped to 0 before the root; normalized 100 gives
				// √100·reactivity/10 = reactivity.
				case SQUARE_ROOT -> Math.sqrt(Math.max(0D, normalized)) * reactivity / 10D;
				// LINEAR and QUADRATIC both return exactly reactivity at normalized 100 and differ
				// below and above it.
				case LINEAR -> normalized / 100D * reactivity;
				case QUADRATIC -> (normalized * normalized) / 10_000D * reactivity;
				case EXPERIMENTAL -> normalized * (Math.sin(normalized) + 1D) * reactivity;
			};
		}
	}
	
	/**
	 * Any id that is not listed, unknown ids included, accepts SLOW.
	 */
	static NeutronType inputType(String id) {
		return switch (id) {
			case "rbmk_fuel_hen", "rbmk_fuel_hea241" -> NeutronType.FAST;
			case "rbmk_fuel_men" -> NeutronType.ANY;
			default -> NeutronType.SLOW;
		};
	}
	
	/**
	 * Returns 0 for the four listed ids and 1 for every other id.
	 */
	static double outputFastRatio(String id) {
		return switch (id) {
			case "rbmk_fuel_les", "rbmk_fuel_po210be", "rbmk_fuel_ra226be", "rbmk_fuel_pu238be" -> 0D;
			default -> 1D;
		};
	}
	
	/**
	 * Shorthand that fixes xenonGeneration 0.5, xenonBurn 50, diffusion 0.02 and zero heat
	 * coefficients; ids needing other values call the constructor directly.
	 */
	private static Stats fuel(double yield, double reactivity, double selfRate, Curve curve, Depletion depletion, double heat, double meltingPoint) {
		return new Stats(yield, reactivity, selfRate, curve, depletion, 0.5D, 50D, heat, meltingPoint, 0.02D, 0D, 0D);
	}
	
	/**
	 * Returns null for an unknown id, so every caller must check before use.
	 */
	static Stats get(String id) {
		return switch (id) {
			case "rbmk_fuel_ueu" -> fuel(1.0E8D, 15D, 0D, Curve.LOG_TEN, Depletion.RAISING, 0.65D, 2865D);
			case "rbmk_fuel_meu" -> fuel(1.0E8D, 20D, 0D, Curve.LOG_TEN, Depletion.RAISING, 0.65D, 2865D);
			case "rbmk_fuel_heu233" -> fuel(1.0E8D, 27.5D, 0D, Curve.LINEAR, Depletion.GENTLE, 1.25D, 2865D);
			case "rbmk_fuel_heu235" -> fuel(1.0E8D, 50D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1D, 2865D);
			case "rbmk_fuel_uzh" -> new Stats(5.0E7D, 30D, 0D, Curve.LOG_TEN, Depletion.GENTLE, 0.5D, 50D, 0.75D, 1845D, 0.1D, 1000D, 500D);
			case "rbmk_fuel_thmeu" -> fuel(1.0E8D, 20D, 0D, Curve.PLATEAU, Depletion.BOOSTED, 0.65D, 3350D);
			case "rbmk_fuel_lep" -> fuel(1.0E8D, 35D, 0D, Curve.LOG_TEN, Depletion.RAISING, 0.75D, 2744D);
			case "rbmk_fuel_mep" -> fuel(1.0E8D, 35D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1D, 2744D);
			// Two ids share one identical parameter set.
			case "rbmk_fuel_hep", "rbmk_fuel_hep239" -> fuel(1.0E8D, 30D, 0D, Curve.LINEAR, Depletion.GENTLE, 1.25D, 2744D);
			case "rbmk_fuel_hep241" -> fuel(1.0E8D, 40D, 0D, Curve.LINEAR, Depletion.GENTLE, 1.75D, 2744D);
			case "rbmk_fuel_lea" -> fuel(1.0E8D, 60D, 10D, Curve.SQUARE_ROOT, Depletion.RAISING, 1.5D, 2386D);
			case "rbmk_fuel_mea" -> fuel(1.0E8D, 35D, 20D, Curve.ARCH, Depletion.GENTLE, 1.75D, 2386D);
			case "rbmk_fuel_hea241" -> fuel(1.0E8D, 65D, 15D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1.85D, 2386D);
			case "rbmk_fuel_hea242" -> fuel(1.0E8D, 45D, 0D, Curve.LINEAR, Depletion.GENTLE, 2D, 2386D);
			case "rbmk_fuel_men" -> fuel(1.0E8D, 30D, 0D, Curve.SQUARE_ROOT, Depletion.RAISING, 0.75D, 2800D);
			case "rbmk_fuel_hen" -> fuel(1.0E8D, 40D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1D, 2800D);
			case "rbmk_fuel_mox" -> fuel(1.0E8D, 40D, 0D, Curve.LOG_TEN, Depletion.RAISING, 1D, 2815D);
			case "rbmk_fuel_les" -> fuel(1.0E8D, 50D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1.25D, 2500D);
			case "rbmk_fuel_mes" -> fuel(1.0E8D, 75D, 0D, Curve.ARCH, Depletion.GENTLE, 1.5D, 2750D);
			case "rbmk_fuel_hes" -> fuel(1.0E8D, 90D, 0D, Curve.LINEAR, Depletion.LINEAR, 1.75D, 3000D);
			case "rbmk_fuel_leaus" -> new Stats(1.0E8D, 30D, 0D, Curve.SIGMOID, Depletion.LINEAR, 0.05D, 50D, 1.5D, 7029D, 0.02D, 0D, 0D);
			case "rbmk_fuel_heaus" -> new Stats(1.0E8D, 35D, 0D, Curve.LINEAR, Depletion.GENTLE, 0.05D, 50D, 1.5D, 5211D, 0.02D, 0D, 0D);
			case "rbmk_fuel_po210be" -> new Stats(2.5E7D, 0D, 50D, Curve.PASSIVE, Depletion.LINEAR, 0D, 50D, 0.1D, 1287D, 0.05D, 0D, 0D);
			case "rbmk_fuel_ra226be" -> new Stats(1.0E8D, 0D, 20D, Curve.PASSIVE, Depletion.LINEAR, 0D, 50D, 0.035D, 700D, 0.5D, 0D, 0D);
			case "rbmk_fuel_pu238be" -> new Stats(5.0E7D, 40D, 40D, Curve.SQUARE_ROOT, Depletion.GENTLE, 0.5D, 50D, 0.1D, 1287D, 0.05D, 0D, 0D);
			case "rbmk_fuel_balefire_gold" -> new Stats(1.0E8D, 50D, 10D, Curve.ARCH, Depletion.LINEAR, 0D, 50D, 1D, 2000D, 0.02D, 0D, 0D);
			case "rbmk_fuel_flashlead" -> new Stats(2.5E8D, 40D, 50D, Curve.ARCH, Depletion.LINEAR, 0D, 50D, 1D, 2050D, 0.02D, 0D, 0D);
			case "rbmk_fuel_balefire" -> new Stats(1.0E8D, 100D, 35D, Curve.LINEAR, Depletion.GENTLE, 0D, 50D, 3D, 3652D, 0.02D, 0D, 0D);
			case "rbmk_fuel_zfb_bismuth" -> fuel(5.0E7D, 20D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1.75D, 2744D);
			case "rbmk_fuel_zfb_pu241" -> fuel(5.0E7D, 20D, 0D, Curve.SQUARE_ROOT, Depletion.GENTLE, 1D, 2865D);
			case "rbmk_fuel_zfb_am_mix" -> fuel(5.0E7D, 20D, 0D, Curve.LINEAR, Depletion.GENTLE, 1.75D, 2744D);
			case "rbmk_fuel_drx" -> fuel(1.0E7D, 1000D, 10D, Curve.QUADRATIC, Depletion.GENTLE, 0.1D, 100_000D);
			case "rbmk_fuel_test" -> fuel(1.0E6D, 100D, 0D, Curve.EXPERIMENTAL, Depletion.GENTLE, 1D, 100_000D);
			default -> null;
		};
	}
}
