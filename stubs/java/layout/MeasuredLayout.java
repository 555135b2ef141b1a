// Stand-in for a Jetpack Compose layout type (Compose is not in this build), under the name the first commit gives it: a type only.
package layout;

public class MeasuredLayout {
}
