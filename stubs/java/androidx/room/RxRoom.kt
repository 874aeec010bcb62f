// Stand-in for Room's RxJava2 support (androidx.room:room-rxjava2, which no reachable registry serves): the query
// Observable that Room's generated DAO code builds. It emits the query's result now and after each change of its tables.
package androidx.room

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object RxRoom {
    @JvmStatic
    fun <T : Any> createObservable(database: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<T>): Observable<T> {
        val scheduler = Schedulers.from(if (inTransaction) database.transactionExecutor else database.queryExecutor)
        val query = Maybe.fromCallable(callable)
        return changes(database, tableNames).subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler).flatMapMaybe { query }
    }

    private fun changes(database: RoomDatabase, tableNames: Array<String>): Observable<Any> = Observable.create { emitter ->
        val observer = object : InvalidationTracker.Observer(tableNames) {
            override fun onInvalidated(tables: Set<String>) { emitter.onNext(Unit) }
        }
        database.invalidationTracker.addObserver(observer)
        emitter.setDisposable(Disposables.fromAction { database.invalidationTracker.removeObserver(observer) })
        emitter.onNext(Unit)
    }
}
