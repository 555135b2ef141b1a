/*
 * Declares one argumentless operation whose execute call returns an untyped Object.
 */
package app.task;

public interface Task2 {
    Object execute();
}
