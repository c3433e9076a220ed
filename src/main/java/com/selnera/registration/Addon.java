package com.selnera.registration;

/** An add-on mod's content, registered under its own namespace while registration is still open. */
@FunctionalInterface
public interface Addon {
    void register();
}
