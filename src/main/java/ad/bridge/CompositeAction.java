/*
 * Tree node for a named call. Evaluation runs every child node in order to collect argument
 * values, then acts on the name. A name equal to ROOT_NAME logs the handler's session key with the
 * first value and yields a null result. Any other name is dispatched through the lookup chain in
 * evaluate. Equality, hashing and toString all use the normalized name and the child array.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import eval.ExecResult;

import java.util.ArrayList;
import java.util.Arrays;

public class CompositeAction extends Node {
   public static final String ROOT_NAME = StringFog.decrypt("", "");
   public final String name;
   public final Node[] children;

   public CompositeAction(String name, ArrayList children) {
      // The name is normalized once here, so dispatch, the ROOT_NAME check, equals and hashCode
      // all see the normalized form.
      this.name = KeyUtils.normalize(name);
      this.children = new Node[children.size()];
      children.toArray(this.children);
   }

   @Override
   public ExecResult evaluate(Scope scope, AdEventBridge handler) {
      ArrayList values = new ArrayList();
      Node[] nodes = this.children;
      int count = nodes.length;
      int index = 0;

      // Children run left to right, so argument order matches child order; only each child's
      // ExecResult value is kept.
      while (index < count) {
         values.add(nodes[index].run(scope, handler).value);
         ++index;
      }

      String functionName = name;
      if (functionName.equals(ROOT_NAME)) {
         // A root call with no children makes values.get(0) throw IndexOutOfBoundsException.
         Logger.log(StringFog.decrypt("", ""),
                 handler.getSessionKey() + StringFog.decrypt("", "") + values.get(0), null, null);
         return new ExecResult(null);
      } else {
         // Resolve the call: scope function first, then a configured function, then the SDK context.
         DispatchHub scoped = null;

         // Any exception from the lookup is swallowed and treated as no scoped function, including
         // a ClassCastException when the bound value is not a DispatchHub.
         try {
            scoped = (DispatchHub) scope.lookup(functionName);
         } catch (Exception ignored){
         }

         if (scoped != null) {
            // Only the value is carried into a fresh ExecResult, and a null result from the scoped
            // function becomes a null value.
            ExecResult result = scoped.invoke(scope, scope.root, handler, values);
            if (result != null) {
               Object value = result.value;
               return new ExecResult(value);
            } else {
               return new ExecResult(null);
            }
         } else {
            DispatchHub configured = handler.config.findFunction(functionName);
            if (configured != null) {
               ExecResult result = configured.invoke(scope, scope.root, handler, values);
               // The returned flag on the configured function's result is cleared before it is
               // passed up, so the caller gets it as an ordinary value.
               result.returned = false;
               return result;
            } else {
               functionName = this.name;
               // The SDK context receives the handler, the name, the collected values, the
               // handler's ad listener and the scope; whatever it returns becomes the result
               // value.
               return new ExecResult(handler.sdkContext.call(handler, functionName, values, handler.adListener, scope));
            }
         }
      }
   }

   /**
    * Builds the name, a StringFog separator and the output of formatArgs; toString passes the
    * child nodes as the values.
    */
   public String format(Object[] values) {
      StringBuilder builder = new StringBuilder();
      builder.append(name).append(StringFog.decrypt("", ""));
      builder.append(formatArgs(values));
      return StringUtils.buildString("", "", builder);
   }

   @Override
   public boolean equals(Object object) {
      // Identity returns true at once; otherwise super.equals must hold before the names and the
      // children are compared element by element.
      if (this != object) {
         if (!super.equals(object)) {
            return false;
         } else {
            CompositeAction action = (CompositeAction)object;
            return !this.name.equals(action.name) ? false : Arrays.equals(this.children, action.children);
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // A null name contributes 0, so the hash reduces to Arrays.hashCode of the children.
      return (this.name != null ? this.name.hashCode() : 0) * 31 + Arrays.hashCode(this.children);
   }

   @Override
   public String toString() {
      return this.format(this.children);
   }
}
