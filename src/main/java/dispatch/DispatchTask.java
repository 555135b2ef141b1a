package dispatch;
import app.steps.StepsFragment;
public final class DispatchTask implements Runnable {
    public final int taskType; public final Object target; public final Object argument;
    public DispatchTask(int type, Object t, Object a) { taskType = type; target = t; argument = a; }
    @Override public void run() { ((StepsFragment) target).showNotice((String) argument); }
}
