package ad.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class Scope {
  public final HashMap variables;
  public final Scope parent;
  public final Scope root;

  public AdEventBridge context;
  public ArrayList statements = new ArrayList<>();
  public final HashSet activeStatements = new HashSet<>();
  public int counter = 0;
  public DispatchHub owner;
  public Scope sibling;

  public Scope () {
    variables = new HashMap<>();
    parent = null;
    root = null;
  }

  public Scope (HashMap map, Scope scope, boolean isParameter) {
    this(map, scope, scope!=null?scope.owner:null, scope!=null?scope.sibling:null, isParameter);
  }

  public Scope(HashMap var, Scope scope, DispatchHub managedClasses, Scope branchScope, boolean isParameter) {
    if (var!=null) {
      variables = new HashMap<>(var);
    } else {
      variables = new HashMap<>();
    }
    parent = scope;
    if (isParameter||scope==null) {
      root = this;
    } else {
      root = scope.root;
    }
    owner = managedClasses;
    sibling = branchScope;
    context = branchScope!=null?branchScope.context:scope!=null?scope.context:null;
  }

  public final int countEntries() {
    int count = 0;
    for (BaseExpression baseExpression : (ArrayList<BaseExpression>) statements) {
      count += baseExpression.count(this);
    }
    if (parent!=null && parent.owner==owner) {
      count += parent.countEntries();
    }
    return count;
  }

  public final Object lookup (String keyName) {
    Scope scope = this;
    while(scope!=null) {
      HashMap vs = scope.variables;
      if (vs.containsKey(NameKeys.of(keyName))) {
        return vs.get(NameKeys.of(keyName));
      }
      scope = scope.parent;
    }
    StringBuilder builder = new StringBuilder();
    StringUtils.appendWith("", "", keyName, builder);
    throw new RuntimeException(StringUtils.toStringWith("", "", builder));
  }

  public final void removeStatement(BaseExpression baseExpression) {
    activeStatements.remove(baseExpression);
    int index = statements.lastIndexOf(baseExpression);
    if (index<0) {
      return;
    }
    statements = new ArrayList<>(statements.subList(0, index));
  }

  public final void assign (Object value, String keyName) {
    Scope scope = this;
    while(scope!=null) {
      HashMap hashMap = scope.variables;
      if (hashMap.containsKey(NameKeys.of(keyName))) {
        hashMap.put(NameKeys.of(keyName), value);
        return;
      }
      scope = scope.parent;
    }
    variables.put(NameKeys.of(keyName), value);
  }
}
