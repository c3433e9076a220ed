package com.selnera.tileentity.machine;

/**
 * Static geometry for one Assembly Factory arm.
 *
 * @param part model part index (1..4)
 * @param pivotZ support-pivot Z offset
 * @param headZ head Z offset
 * @param rotationSign rotation-angle sign used with the headZ term
 * @param saw whether the arm carries a saw
 * @param bladeZ saw blade local Z in blocks
 * @param bladeSign saw up/down sign where the saw exists
 */
public record AssemblyFactoryArmLayout(
		int part,
		float pivotZ,
		float headZ,
		float rotationSign,
		boolean saw,
		float bladeZ,
		float bladeSign
) {
	/**
	 * Arms 1 and 4 share the negative pivot and head side, 2 and 3 the positive side; only arms 2
	 * and 4 carry saws, with mirrored blade offset and sign.
	 */
	public static AssemblyFactoryArmLayout forArm(final int arm) {
		return switch (arm) {
			case 1 -> new AssemblyFactoryArmLayout(1, -15f / 16f, -7f / 16f, -1f, false, 0f, 0f);
			case 2 -> new AssemblyFactoryArmLayout(2, 15f / 16f, 7f / 16f, 1f, true, 5f / 16f, -1f);
			case 3 -> new AssemblyFactoryArmLayout(3, 15f / 16f, 7f / 16f, 1f, false, 0f, 0f);
			case 4 -> new AssemblyFactoryArmLayout(4, -15f / 16f, -7f / 16f, -1f, true, -5f / 16f, 1f);
			// Any other arm number is rejected rather than mapped to a default layout.
			default -> throw new IllegalArgumentException("Assembly Factory arm must be 1..4: " + arm);
		};
	}
}
