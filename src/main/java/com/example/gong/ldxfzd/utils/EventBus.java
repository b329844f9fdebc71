/*
 * A process-wide singleton that wraps one RxJava subject. post pushes any object into it, and
 * toObservable filters the stream to one class, so subscribers see only events posted after they
 * subscribe.
 */
package com.example.gong.ldxfzd.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus on RxJava: post an event, and every subscriber of its type receives it.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * SerializedSubject lets post be called from several threads while keeping the calls in order;
     * PublishSubject replays nothing to late subscribers.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses of eventType.
        return bus.ofType(eventType);
    }
}
