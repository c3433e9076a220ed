package com.selnera.handler.ability;

/** Any tool or weapon ability. */
public interface IBaseAbility {
}
