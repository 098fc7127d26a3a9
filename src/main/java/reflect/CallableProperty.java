package reflect;

import functions.ActionHandler;

/**
 * A property that can also be used as an ActionHandler.
 */
public interface CallableProperty extends KProperty, ActionHandler {}
