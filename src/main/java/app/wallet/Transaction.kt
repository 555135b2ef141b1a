/*
 * Wraps one WalletRecord as a transaction row for TransactionAdapter.
 */
package app.wallet

data class Transaction(val record: WalletRecord) : ListItem()
