package com.cynelor.library.eventbus;

/**
 * Events posted on the default EventBus. Lang: the app language was switched.
 */
public enum BusEvent {
    Lang
}
