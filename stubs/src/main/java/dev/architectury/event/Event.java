// Stand-in for Architectury API: an event whose invoker calls every registered listener.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
