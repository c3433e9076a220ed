package com.selnera.client.render;

/**
 * The LPW2's animation table, shared by {@link LPW2Poses} on the CPU and the instances on the GPU:
 * the model's groups in pose order, and for each an 11-value record of how it moves.
 *
 * <p>A record holds the motion kind, the two motion slots it reads, four arguments and four extras
 * (see {@link LPW2Poses}). Slot 0 never moves, so a kind 0 record reading slot 0 stands still.
 */
public final class LPW2AnimationData {

    public static final String[] GROUPS = {
            "Center",
            "Rotor",
            "TurbineFront",
            "TurbineBack",
            "Piston",
            "Engine",
            "ShroudH",
            "ShroudV",
            "Flap1",
            "Flap2",
            "Flap3",
            "Flap4",
            "Flap5",
            "Flap6",
            "Flap7",
            "Flap8",
            "SuspensionLeft",
            "SuspensionRight",
            "SuspensionTop",
            "SuspensionBottom",
            "WireLeft",
            "WireRight",
            "Cover",
            "SuspensionCoverFront",
            "SuspensionCoverBack",
            "SuspensionBackOuter",
            "SuspensionBackCenter",
            "Server1",
            "Server2",
            "Server3",
            "Server4",
            "Monitor",
            "Screen",
    };

    public static final double[] PARTS = {
            0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Center
            1.0D, 6.0D, 0.0D, 0.05D, 360.0D, 2.5D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Rotor
            1.0D, 7.0D, 0.0D, 0.05D, 1.0D, 2.5D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // TurbineFront
            1.0D, 7.0D, 0.0D, 0.05D, -1.0D, 2.5D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // TurbineBack
            2.0D, 0.0D, 0.0D, 0.05D, 0.25D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Piston
            0.0D, 4.0D, 1.0D, 0.0625D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Engine
            3.0D, 0.0D, 0.0D, 0.05D, 2.5D, -1.0D, 2.0D, 1.0D, 0.0D, 0.0D, 0.0D, // ShroudH
            3.0D, 0.0D, 0.0D, 0.05D, 2.5D, -1.0D, -2.0D, -1.0D, 0.0D, 0.0D, 0.0D, // ShroudV
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 0.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap1
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 45.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap2
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 90.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap3
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 135.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap4
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 180.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap5
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 225.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap6
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 270.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap7
            4.0D, 4.0D, 3.0D, 0.0D, 0.0D, 315.0D, 0.0D, 10.0D, 2.5D, 3.75D, -2.0D, // Flap8
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionLeft
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionRight
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionTop
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionBottom
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // WireLeft
            5.0D, 1.0D, 0.0D, -2.0D, 1.0D, 0.05D, 2.0D, 0.0D, 0.0D, 0.0D, 0.0D, // WireRight
            0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Cover
            0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionCoverFront
            0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionCoverBack
            0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionBackOuter
            0.0D, 1.0D, 1.0D, 0.0D, 0.0D, 0.05D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // SuspensionBackCenter
            0.0D, 8.0D, 0.0D, 0.0D, 0.01D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Server1
            0.0D, 9.0D, 0.0D, 0.0D, 0.01D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Server2
            0.0D, 8.0D, 0.0D, 0.0D, 0.01D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Server3
            0.0D, 9.0D, 0.0D, 0.0D, 0.01D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Server4
            0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Monitor
            0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, // Screen
    };

    private LPW2AnimationData() {}
}
