/*
 * Stand-in for RxWorker of androidx.work:work-rxjava2. The only served version (2.11.2) needs
 * work-runtime 2.8 or later (its startWork calls TaskExecutor.getSerialTaskExecutor(), which
 * work-runtime 2.7.1 lacks), so with the app's work-runtime 2.7.1 it fails at run time. This one
 * keeps the same API the app uses: WorkManager calls startWork(), which runs createWork() on the
 * worker's background executor and completes the returned future with its result.
 */
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    public abstract Single<Result> createWork();

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> future = SettableFuture.create();
        final Disposable disposable = createWork()
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(future::set, future::setException);
        future.addListener(() -> {
            if (future.isCancelled()) {
                disposable.dispose();
            }
        }, getTaskExecutor().getBackgroundExecutor());
        return future;
    }
}
