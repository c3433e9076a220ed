package com.selnera.api.fluidmk2;

/**
 * A user that both receives into its receiving tanks and provides from its sending tanks.
 */
public interface IFluidStandardTransceiverMK2 extends IFluidStandardReceiverMK2, IFluidStandardSenderMK2 {
}
