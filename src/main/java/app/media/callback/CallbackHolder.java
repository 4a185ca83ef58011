/*
 * Wraps one callback of any type in a public final field that is set once, in the constructor.
 */
package app.media.callback;

/**
 * Holds the callback handed to its constructor.
 */
public final class CallbackHolder<T> {

    public final T callback;

    public CallbackHolder(T callback) {
        this.callback = callback;
    }
}
