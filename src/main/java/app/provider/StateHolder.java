package app.provider;

import app.appcompat.JsonConverter;

/**
 * Holds one JsonConverter in a public mutable field; null until assigned.
 */
public final class StateHolder {
    public JsonConverter state;
}
