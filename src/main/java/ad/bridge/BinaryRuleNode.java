/*
 * Conditional rule node. When the condition resolves true, the left branch runs. Otherwise the
 * right branch runs if there is one, and this node is recorded in the scope's active statements.
 * Without a right branch the result is FALSE. The two counting methods mirror that structure, and
 * countMatches reports a count only for a node that took its else branch in the given scope.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import ad.exec.ExecResult;

public final class BinaryRuleNode extends BaseRule {

    public final BaseExpression left;

    public final BaseExpression right;

    public final Node condition;

    public BinaryRuleNode(Node condition, BaseExpression left, BaseExpression right, byte type) {
        super(type);
        this.condition = condition;
        this.left = left;
        this.right = right;
    }

    /**
     * The branch counts are summed, minus one when both branches exist and left is an Expression.
     * For example, an Expression left with 3 and a right with 2 give 4, and a left with 3 and no
     * right gives 3.
     */
    @Override
    public final int getRuleCount() {
        int result = this.left.getRuleCount();
        if (this.right != null) {
            result += this.right.getRuleCount();
            if (this.left instanceof Expression) {
                result--;
            }
        }
        return result;
    }

    @Override
    public final int countMatches(Scope scope) {
        // This node is present in activeStatements only after evaluate took the else branch in
        // this scope, so nodes that never ran their else branch count 0.
        if (!scope.activeStatements.contains(this)) {
            return 0;
        }

        int result = this.left.getRuleCount();
        if (this.left instanceof Expression) {
            result--;
        }
        return result;
    }

    @Override
    public final ExecResult evaluate(Scope scope, AdEventBridge adEventBridge) {
        if (this.condition.resolve(scope, adEventBridge).isTrue()) {
            return this.left.execute(scope, adEventBridge);
        } else if (this.right != null) {
            // remember that the else branch ran
            scope.activeStatements.add(this);
            return this.right.execute(scope, adEventBridge);
        } else {
            // With no else branch, a false condition still yields an ExecResult holding
            // Boolean.FALSE, never null.
            return new ExecResult(Boolean.FALSE);
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (this == paramObject)
            return true;
        // The cast to BinaryRuleNode is reached only after super.equals accepts the object. The
        // condition, left and right are then compared, and a null part equals only a null part.
        if (!super.equals(paramObject))
            return false;
        BinaryRuleNode other = (BinaryRuleNode) paramObject;
        if (this.condition != null ? !this.condition.equals(other.condition) : other.condition != null)
            return false;
        if (this.left != null ? !this.left.equals(other.left) : other.left != null)
            return false;
        if (this.right != null)
            return this.right.equals(other.right);
        return other.right == null;
    }

    @Override
    public final int hashCode() {
        // Condition, left and right are combined with factor 31, and a null part counts as 0. For
        // example, hashes 1, 2 and null give (31*1+2)*31 = 1023.
        int i = (this.condition != null) ? this.condition.hashCode() : 0;
        i = 31 * i + ((this.left != null) ? this.left.hashCode() : 0);
        return 31 * i + ((this.right != null) ? this.right.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = stringBuilder.append(StringFog.decrypt("", ""));
        stringBuilder2.append(this.condition);
        stringBuilder2 = stringBuilder2.append(StringFog.decrypt("", ""));
        stringBuilder2.append(this.left);
        // An Expression left keeps the else part on the same line after a space. Any other left
        // starts a new line indented by two spaces for each level of type, so type 2 gives four
        // spaces.
        if (this.right != null) {
            if (this.left instanceof Expression) {
                stringBuilder.append(" ");
            } else {
                stringBuilder.append("\n");
                for (int i = 0; i < this.type; i++)
                    stringBuilder.append("  ");
            }
            stringBuilder2 = stringBuilder.append(StringFog.decrypt("", ""));
            stringBuilder2.append(this.right);
        }
        return stringBuilder.toString();
    }
}
