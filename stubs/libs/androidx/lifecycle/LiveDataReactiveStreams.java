// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (not served):
// a LiveData fed by a Reactive Streams Publisher while it has active observers.
package androidx.lifecycle;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Feeds a LiveData from a Publisher while it is observed: it subscribes when active and cancels
 * when inactive.
 */
public final class LiveDataReactiveStreams {
    private LiveDataReactiveStreams() {
    }

    public static <T> LiveData<T> fromPublisher(Publisher<T> publisher) {
        return new PublisherLiveData<>(publisher);
    }

    private static final class PublisherLiveData<T> extends LiveData<T> {
        private final Publisher<T> publisher;
        private final AtomicReference<LiveDataSubscriber> subscriber = new AtomicReference<>();

        PublisherLiveData(Publisher<T> publisher) {
            this.publisher = publisher;
        }

        @Override
        protected void onActive() {
            super.onActive();
            LiveDataSubscriber s = new LiveDataSubscriber();
            subscriber.set(s);
            publisher.subscribe(s);
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            LiveDataSubscriber s = subscriber.getAndSet(null);
            if (s != null) {
                s.cancel();
            }
        }

        final class LiveDataSubscriber extends AtomicReference<Subscription> implements Subscriber<T> {
            @Override
            public void onSubscribe(Subscription s) {
                if (compareAndSet(null, s)) {
                    s.request(Long.MAX_VALUE);
                } else {
                    s.cancel();
                }
            }

            @Override
            public void onNext(T item) {
                postValue(item);
            }

            @Override
            public void onError(Throwable t) {
                subscriber.compareAndSet(this, null);
                // Thrown here on the publisher's thread; androidx instead posts this throw to the
                // main thread.
                throw new RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state", t);
            }

            @Override
            public void onComplete() {
                subscriber.compareAndSet(this, null);
            }

            void cancel() {
                Subscription s = get();
                if (s != null) {
                    s.cancel();
                }
            }
        }
    }
}
