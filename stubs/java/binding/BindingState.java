// Stand-in for an ad SDK internal that the first commit names binding.BindingState (not served here): a type only.
package binding;

public class BindingState {
}
