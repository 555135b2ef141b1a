package ad.bridge;

import android.text.TextUtils;

import app.exec.ExecResult;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StatementBlock extends BaseExpression {
  public final ArrayList statements;

  public StatementBlock(ArrayList nodes) {
    statements = nodes;
  }

  @Override
  public final ExecResult execute(Scope scope, AdEventBridge managedClasses) {
    for (Node node : (ArrayList<Node>) statements) {
      KeyHolder keyHolder = null;
      if (node instanceof KeyHolder) {
        keyHolder = (KeyHolder) node;
      } else if (node instanceof WrapperNode) {
        WrapperNode nodeWrapper = (WrapperNode) node;
        keyHolder = nodeWrapper.inner;
      }
      if (keyHolder != null) {
        List list = Arrays.asList(new String[]{keyHolder.name});
        if (list != null) {
          for (Object key : list) {
            scope.variables.put((String) key,null);
          }
        }
      }
      node.evaluate(scope, managedClasses);
    }
    return new ExecResult(null);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)return true;
    if(!super.equals(obj))return false;
    return statements.equals(((StatementBlock)obj).statements);
  }

  @Override
  public final int hashCode() {
    return StatementBlock.class.hashCode() * 31 + statements.hashCode();
  }

  @Override
  public final String toString() {
    return StringUtils.toStringWith("", "", new StringBuilder().append(StringFog.decrypt("","")).append(TextUtils.join(StringFog.decrypt("",""), statements)));
  }
}
