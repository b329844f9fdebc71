/*
 * Adapts an RxJava Action1 so that subscribers implement onEvent instead of call; call forwards
 * each event unchanged.
 */
package callback;

import rx.functions.Action1;

/**
 * Receives the events of one type that the EventBus hands to a subscriber.
 */
public abstract class EventCallback<T> implements Action1<T> {

    @Override
    public void call(T event) {
        onEvent(event);
    }

    public abstract void onEvent(T event);
}
