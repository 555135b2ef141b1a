/*
 * Month label row that TransactionAdapter inserts before each month's records.
 */
package app.wallet

data class DateHeader(val label: String) : ListItem()
