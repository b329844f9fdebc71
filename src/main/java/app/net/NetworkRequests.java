/*
 * Runs one NoHttp request off the main thread and hands the outcome to the caller's subscriber on
 * the main thread. The request runs synchronously on an RxJava io thread. A successful response
 * goes to onNext, followed by onCompleted, and a failed one goes to onError with the exception
 * held in the response.
 */
package app.net;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.IParserRequest;
import com.yolanda.nohttp.rest.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetworkRequests {

    public static <T> void execute(final Context context, final IParserRequest<T> request, final Subscriber<? super Response<T>> observer) {
        Observable.create(new Observable.OnSubscribe<Response<T>>() {
            @Override
            public void call(Subscriber<? super Response<T>> subscriber) {

                // Blocks the current thread until the request finishes, which is why the work is
                // subscribed on Schedulers.io.
                Response<T> response = NoHttp.startRequestSync(request);
                if (response.isSucceed()) {
                    subscriber.onNext(response);
                } else {
                    subscriber.onError(response.getException());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<T>>() {
                    @Override
                    public void onCompleted() {
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        observer.onError(throwable);
                    }

                    @Override
                    public void onNext(Response<T> tResponse) {
                        deliver(tResponse);
                    }

                    public void deliver(Response<T> response) {
                        observer.onNext(response);
                    }
                });
    }


}
