/*
 * Task that, when run, reads the controller from the TaskState held by its TaskHolder. Kind 0
 * passes it straight to TaskController.handle. Any other kind wraps it in a new TaskState with 0
 * and passes that to MainThreadDispatcher.dispatch.
 */
package ad.bridge;

public final class RunnableTask extends AsyncTask {
   public final int kind;
   public final TaskHolder target;

   public RunnableTask(TaskHolder task, int kind) {
      this.kind = kind;
      this.target = task;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            TaskController.handle(((TaskState) this.target.state).controller);
            break;
         default:
            MainThreadDispatcher.dispatch(new TaskState(((TaskState) this.target.state).controller, 0));
            break;
      }
   }
}
