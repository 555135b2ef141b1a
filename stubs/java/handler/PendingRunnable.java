// Stand-in for the block that kotlinx.coroutines' Android handler dispatcher posts to resume a delayed coroutine (an anonymous class of the served library), under the name the first commit gives it.
package handler;

public interface PendingRunnable extends Runnable {
}
