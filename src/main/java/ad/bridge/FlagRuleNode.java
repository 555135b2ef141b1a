/*
 * Expression node whose evaluation carries no value, only a flag. Type 0 sets primaryFlag, and any
 * other type sets secondaryFlag. toString splits on the same test and picks one of two fixed
 * labels.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import ad.exec.ExecResult;

public final class FlagRuleNode extends BaseExpression {

    public final int type;

    public FlagRuleNode(int type) {
        this.type = type;
    }

    @Override
    public final ExecResult evaluate(Scope scope, AdEventBridge bridge) {
        // Each call returns a new result holding null, so flags set by one evaluation never leak
        // into another. For example, type 5 sets only secondaryFlag.
        ExecResult result = new ExecResult(null);
        switch (type) {

            case 0: {
                result.primaryFlag = true;
                break;
            }

            default: {
                result.secondaryFlag = true;
                break;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        switch (type) {

            case 0: {
                return StringFog.decrypt("", "");
            }

            default: {
                return StringFog.decrypt("", "");
            }
        }
    }
}
