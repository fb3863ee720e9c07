package com.jalleza.platform.models;

/**
 * The signed-in account, as the platform returns it.
 */
public final class Account extends Entity {
}
