// Stand-in for an SDK internal that the first commit names app.task2.X_2 (not served here): a type only.
package app.task2;

public class X_2 {
}
