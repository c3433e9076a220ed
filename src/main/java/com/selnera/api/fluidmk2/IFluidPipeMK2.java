package com.selnera.api.fluidmk2;

/**
 * Implemented on MK2 pipes. The fluid network never treats a pipe as a fluid user.
 *
 * @see IFluidConnectorMK2
 *
 */
public interface IFluidPipeMK2 extends IFluidConnectorMK2 {
}
