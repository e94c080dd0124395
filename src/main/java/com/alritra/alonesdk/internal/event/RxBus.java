package com.alritra.alonesdk.internal.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: events published under a tag reach the subscribers of that tag at once,
 * on the publishing thread.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static RxBus get() {
        return INSTANCE;
    }

    public void publish(String tag, Object payload) {
        bus.onNext(new Object[]{tag, payload});
    }

    public Observable<Object> toObservable(final String tag) {
        return bus.filter(event -> tag.equals(event[0])).map(event -> event[1]);
    }
}
