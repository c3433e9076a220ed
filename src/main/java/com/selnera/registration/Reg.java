package com.selnera.registration;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;

/** The project's concrete {@link Registrar}. */
public final class Reg extends Registrar {

    private Reg(DeferredRegister<?>... registers) {
        super(registers);
    }

    /**
     * Callers build a registrar through this factory, since the constructor is private.
     */
    public static Reg of(DeferredRegister<?>... registers) {
        return new Reg(registers);
    }
}
