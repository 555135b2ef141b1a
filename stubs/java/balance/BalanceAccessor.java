// Stand-in for a mediation adapter's ad configuration (ad SDK code, not served here).
package balance;

public class BalanceAccessor {
}
